package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.Attendance;
import com.drameria.an.xing.watch.beans.AttendanceList;
import com.drameria.an.xing.watch.utils.TimeUtils;

import java.util.List;

/**
 * Lays out one day's records as rows across an in column (linearIn) and an out column (linearOut).
 * Each in/out pair shares one background.
 */
public class AttendanceAdapter extends BaseAdapter<AttendanceList> {

    private int index = 0;
    private boolean imgId = true;

    public AttendanceAdapter(Context context, List<AttendanceList> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
    }

    @Override
    protected void convert(final Context context, final BaseViewHolder viewHolder, AttendanceList t) {
        // These are fields but are reset for every bound item, so pairing state never carries over
        // from another day.
        index = 0;
        imgId = true;
        viewHolder.setText(R.id.textDate, t.getDate() + "  " + TimeUtils.dateToWeek(t.getDate()));
        List<Attendance> list = t.getList();
        // index 1 means an in record (accessType "1") is waiting for its out. index 0 means no
        // pair is open.
        for (int i = 0; i < list.size(); i++) {
            Attendance att = list.get(i);
            // Needs at least 16 characters with HH:mm at positions 11–15. For example, "yyyy-MM-dd
            // HH:mm:ss" yields "HH:mm". Shorter values throw StringIndexOutOfBoundsException.
            String times = att.getAttendanceTime().substring(11, 16);
            if (index % 2 == 0) {
                index++;
                if (att.getAccessType().equals("1")) {

                    // A null parent means the item root's layout params are not applied.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    TextView textTime = view.findViewById(R.id.textTime);
                    textTime.setText(times);
                    if (imgId) {
                        textTime.setBackgroundResource(R.drawable.attendance_one);
                    } else {
                        textTime.setBackgroundResource(R.drawable.attendance_two);
                    }

                    ((LinearLayout) (viewHolder.getView(R.id.linearIn))).addView(view);
                } else {
                    // An out record with no open in gets a blank in cell, so both columns stay
                    // aligned.
                    View view1 = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    ((LinearLayout) (viewHolder.getView(R.id.linearIn))).addView(view1);

                    View view2 = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    TextView textTime = view2.findViewById(R.id.textTime);
                    textTime.setText(times);
                    if (imgId) {
                        textTime.setBackgroundResource(R.drawable.attendance_one);
                    } else {
                        textTime.setBackgroundResource(R.drawable.attendance_two);
                    }

                    ((LinearLayout) (viewHolder.getView(R.id.linearOut))).addView(view2);

                    index = 0;
                    // Flipping once per completed pair alternates the backgrounds between pairs.
                    imgId = !imgId;
                }
            } else {
                if (att.getAccessType().equals("1")) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    ((LinearLayout) (viewHolder.getView(R.id.linearOut))).addView(view);

                    // A second in closes the open pair with a blank out. The flip happens before
                    // styling, so the new in starts the next pair's background, and index stays 1.
                    imgId = !imgId;

                    View view1 = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    TextView textTime = view1.findViewById(R.id.textTime);
                    textTime.setText(times);
                    if (imgId) {
                        textTime.setBackgroundResource(R.drawable.attendance_one);
                    } else {
                        textTime.setBackgroundResource(R.drawable.attendance_two);
                    }

                    ((LinearLayout) (viewHolder.getView(R.id.linearIn))).addView(view1);
                } else {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    TextView textTime = view.findViewById(R.id.textTime);
                    textTime.setText(times);
                    if (imgId) {
                        textTime.setBackgroundResource(R.drawable.attendance_one);
                    } else {
                        textTime.setBackgroundResource(R.drawable.attendance_two);
                    }

                    ((LinearLayout) (viewHolder.getView(R.id.linearOut))).addView(view);

                    index = 0;
                    imgId = !imgId;
                }
            }
        }
    }
}
