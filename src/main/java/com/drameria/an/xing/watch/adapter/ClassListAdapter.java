/*
 * Drives a RecyclerView of a weekly timetable, one row per day. Each row shows the weekday label
 * from getWeekDay() and up to ten period slots. onBindViewHolder first blanks all ten slots, then
 * writes each ClassBean's subject into the slot matching its nodeorder. ViewHolder looks up the
 * eleven TextViews once, so binding only sets text.
 */
package com.drameria.an.xing.watch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.ClassBean;
import com.drameria.an.xing.watch.beans.ClassBeanList;

import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {


    /**
     * Read directly by getItemCount and onBindViewHolder. Changes made to this list need the usual
     * notify calls before the view reflects them.
     */
    public List<ClassBeanList> datas;

    public ClassListAdapter(List<ClassBeanList> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public ClassListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_item, parent, false);
        return new ClassListAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ClassListAdapter.ViewHolder holder, int position) {

        ClassBeanList classBeanList = datas.get(position);
        // weekDay runs from 1 (Monday) to 7 (Sunday). Any other value gives an empty label.
        holder.mTextDate.setText(getWeekDay(classBeanList.getWeekDay()));
        List<ClassBean> list = classBeanList.getList();
        // nodeorder 1 to 10 fills text1 to text10. Any other nodeorder is ignored. If two entries
        // share a nodeorder, the later one's subject wins. A period with no entry stays empty.
        for (TextView slot : new TextView[]{holder.mText1, holder.mText2, holder.mText3, holder.mText4, holder.mText5,
                holder.mText6, holder.mText7, holder.mText8, holder.mText9, holder.mText10}) {
            slot.setText("");
        }
        // A linear pass over the day's entries. For example, entries with nodeorder 3 and 11 fill
        // only text3, because 11 has no slot.
        for (int i=0; i<list.size(); i++) {
            ClassBean classBean = list.get(i);
            if (classBean.getNodeorder() == 1) {
                holder.mText1.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 2) {
                holder.mText2.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 3) {
                holder.mText3.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 4) {
                holder.mText4.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 5) {
                holder.mText5.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 6) {
                holder.mText6.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 7) {
                holder.mText7.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 8) {
                holder.mText8.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 9) {
                holder.mText9.setText(classBean.getSubjectName());
            } else if (classBean.getNodeorder() == 10) {
                holder.mText10.setText(classBean.getSubjectName());
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per ClassBeanList, so the list must not be null.
        return datas.size();
    }

    /**
     * Maps 1 to 7 onto the Chinese weekday names, Monday first.
     */
    private String getWeekDay(int weekDay) {
        if (weekDay == 1) {
            return "周一";
        } else if (weekDay == 2) {
            return "周二";
        } else if (weekDay == 3) {
            return "周三";
        } else if (weekDay == 4) {
            return "周四";
        } else if (weekDay == 5) {
            return "周五";
        } else if (weekDay == 6) {
            return "周六";
        } else if (weekDay == 7) {
            return "周日";
        } else {
            return "";
        }



    }

    /**
     * Holds direct references to the date label and the ten period TextViews, text1 to text10, so
     * each bind avoids repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextDate;
        private TextView mText1;
        private TextView mText2;
        private TextView mText3;
        private TextView mText4;
        private TextView mText5;
        private TextView mText6;
        private TextView mText7;
        private TextView mText8;
        private TextView mText9;
        private TextView mText10;

        /**
         * Every id looked up here must exist in item_class_item, or the field stays null and
         * binding fails.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            mTextDate = itemView.findViewById(R.id.textDate);
            mText1 = itemView.findViewById(R.id.text1);
            mText2 = itemView.findViewById(R.id.text2);
            mText3 = itemView.findViewById(R.id.text3);
            mText4 = itemView.findViewById(R.id.text4);
            mText5 = itemView.findViewById(R.id.text5);
            mText6 = itemView.findViewById(R.id.text6);
            mText7 = itemView.findViewById(R.id.text7);
            mText8 = itemView.findViewById(R.id.text8);
            mText9 = itemView.findViewById(R.id.text9);
            mText10 = itemView.findViewById(R.id.text10);
        }


    }



}
