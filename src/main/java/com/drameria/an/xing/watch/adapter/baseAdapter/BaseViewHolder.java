/*
 * Row holder that looks up each child view by id through getView and keeps it, so the setters
 * search the row once per id and then cast the view to TextView, ImageView or CompoundButton.
 */
package com.drameria.an.xing.watch.adapter.baseAdapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that finds each child view once and keeps it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to its child view; filled lazily by getView.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        // A miss searches itemView and stores the result even when it is null; SparseArray returns
        // null for a stored null and for a missing key alike, so an id absent from the row is
        // searched again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * An id whose view is not a TextView throws ClassCastException here; the other typed setters
     * behave the same way for their types.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they also give up their layout space rather than keep it.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
    }
}
