/*
 * Binds note rows to a layout showing the subject, the date part of the creation time with its
 * weekday, and the note text.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.NoteRow;
import com.drameria.an.xing.watch.utils.TimeUtils;

import java.util.List;

public class NoteAdapter extends BaseAdapter<NoteRow> {

    public NoteAdapter(Context ctx, List<NoteRow> datas, int layoutId) {
        super(ctx, datas, layoutId);

    }

    @Override
    protected void convert(Context ctx,BaseViewHolder holder, NoteRow d) {

        // The first ten characters are used as the date and passed to TimeUtils.dateToWeek; a
        // createDate shorter than ten characters throws StringIndexOutOfBoundsException.
        String date = d.getCreateDate().substring(0,10);

        holder.setText(R.id.textDate, d.getSubjectName()+"  "+date+"  "+ TimeUtils.dateToWeek(date));

        holder.setText(R.id.textContent, d.getContent());
    }
}
