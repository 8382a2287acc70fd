/*
 * Fills one list row per day of attendance records. Each row gets a header with the date and its
 * weekday, then the day's times laid out in two columns: linearIn for records whose access type is
 * "1" and linearOut for all others. Records are paired as they arrive, and blank placeholder views
 * keep the two columns row-aligned when a pair lacks its in or out half. Each completed pair flips
 * between two background drawables, so neighbouring pairs look different.
 */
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

public class AttendanceAdapter extends BaseAdapter<AttendanceList> {

    /**
     * index is even when no pair is open and odd once an in-column entry is waiting for its
     * partner. useFirstBackground picks the drawable for the current pair. Both fields live across
     * calls and are reset at the start of convert.
     */
    private int index = 0;
    private boolean useFirstBackground = true;

    public AttendanceAdapter(Context context, List<AttendanceList> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
    }

    @Override
    protected void convert(final Context context, final BaseViewHolder viewHolder, AttendanceList t) {
        index = 0;
        useFirstBackground = true;
        viewHolder.setText(R.id.textDate, t.getDate() + "  " + TimeUtils.dateToWeek(t.getDate()));
        List<Attendance> list = t.getList();
        // Worked example: access types 1, 2, 1, 1, 2 give an in column of t1, t3, t4 and an out
        // column of t2, blank, t5, with backgrounds one, two, one row by row.
        for (int i = 0; i < list.size(); i++) {
            Attendance att = list.get(i);
            // Takes characters 11 to 15, which for a value shaped yyyy-MM-dd HH:mm:ss is HH:mm; a
            // string shorter than 16 characters throws.
            String times = att.getAttendanceTime().substring(11, 16);
            if (index % 2 == 0) {
                index++;
                if (att.getAccessType().equals("1")) {

                    View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    TextView textTime = view.findViewById(R.id.textTime);
                    textTime.setText(times);
                    if (useFirstBackground) {
                        textTime.setBackgroundResource(R.drawable.attendance_one);
                    } else {
                        textTime.setBackgroundResource(R.drawable.attendance_two);
                    }

                    ((LinearLayout) (viewHolder.getView(R.id.linearIn))).addView(view);
                } else {
                    // A non-"1" record with no open pair gets a blank in the in column so its time
                    // sits on its own row, and that pair is then closed.
                    View blankView = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    ((LinearLayout) (viewHolder.getView(R.id.linearIn))).addView(blankView);

                    View timeView = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    TextView textTime = timeView.findViewById(R.id.textTime);
                    textTime.setText(times);
                    if (useFirstBackground) {
                        textTime.setBackgroundResource(R.drawable.attendance_one);
                    } else {
                        textTime.setBackgroundResource(R.drawable.attendance_two);
                    }

                    ((LinearLayout) (viewHolder.getView(R.id.linearOut))).addView(timeView);

                    index = 0;
                    useFirstBackground = !useFirstBackground;
                }
            } else {
                // A second "1" while a pair is open: a blank closes the open pair in the out
                // column, the background flips, and the new record opens the next pair, so index
                // stays odd.
                if (att.getAccessType().equals("1")) {
                    View blankView = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    ((LinearLayout) (viewHolder.getView(R.id.linearOut))).addView(blankView);

                    useFirstBackground = !useFirstBackground;

                    View timeView = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    TextView textTime = timeView.findViewById(R.id.textTime);
                    textTime.setText(times);
                    if (useFirstBackground) {
                        textTime.setBackgroundResource(R.drawable.attendance_one);
                    } else {
                        textTime.setBackgroundResource(R.drawable.attendance_two);
                    }

                    ((LinearLayout) (viewHolder.getView(R.id.linearIn))).addView(timeView);
                } else {
                    // The normal out half of a pair uses the same background as its in half, then
                    // closes the pair and flips the background for the next one.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_item, null);
                    TextView textTime = view.findViewById(R.id.textTime);
                    textTime.setText(times);
                    if (useFirstBackground) {
                        textTime.setBackgroundResource(R.drawable.attendance_one);
                    } else {
                        textTime.setBackgroundResource(R.drawable.attendance_two);
                    }

                    ((LinearLayout) (viewHolder.getView(R.id.linearOut))).addView(view);

                    index = 0;
                    useFirstBackground = !useFirstBackground;
                }
            }
        }
    }
}
