/*
 * Shows a grid of drawable resource ids as selectable images. Tapping one posts an ImgEvent with
 * that id, tagged with the constructor's tag, on the default EventBus, then pops the hosting
 * fragment, so the chosen picture returns to whichever subscriber handles it.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.events.ImgEvent;

import java.util.List;

import me.listenzz.navigation.NavigationFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Each Integer item is a drawable resource id, used both to draw the row and as the event payload.
 */
public class CmgDeviceAdapter extends BaseAdapter<Integer> {

    private NavigationFragment fragment;
    /**
     * Copied unchanged onto every posted ImgEvent.
     */
    private String tag;

    public CmgDeviceAdapter(Context context, List<Integer> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public CmgDeviceAdapter(Context context, List<Integer> datas, int layoutId, NavigationFragment fragment,String tag) {
        super(context, datas, layoutId);

        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.headImg, item);
        // The tag is set before the post, so subscribers see it on the event they receive.
        holder.itemView.setOnClickListener(v -> {
            ImgEvent imgEvent = new ImgEvent(item.intValue());
            imgEvent.setTag(tag);
            EventBus.getDefault().post(imgEvent);
            fragment.popFragment();
        });
    }
}
