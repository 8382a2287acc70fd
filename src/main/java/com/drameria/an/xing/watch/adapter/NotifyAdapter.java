/*
 * Binds each notification's title, creation date and content into a list row, with no click
 * handling.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.Notify;

import java.util.List;

public class NotifyAdapter extends BaseAdapter<Notify> {

    public NotifyAdapter(Context ctx, List<Notify> datas, int layoutId) {
        super(ctx, datas, layoutId);
    }

    @Override
    protected void convert(Context ctx,BaseViewHolder holder, Notify d) {
        holder.setText(R.id.textTitle, d.getTitle());
        // The date is shown exactly as stored, without any reformatting.
        holder.setText(R.id.textDate, d.getCreateDate());
        holder.setText(R.id.textContent, d.getContent());
    }
}
