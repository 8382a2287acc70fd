/*
 * Shows one row per Grade, labelled with its class name. Tapping a row posts a GradeEvent carrying
 * that Grade on the default EventBus, then pops the hosting fragment, so the choice reaches
 * whichever subscriber is listening on the previous screen.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.Grade;
import com.drameria.an.xing.watch.events.GradeEvent;

import java.util.List;

import me.listenzz.navigation.NavigationFragment;

import org.greenrobot.eventbus.EventBus;

public class ClassGradeAdapter extends BaseAdapter<Grade> {

    /**
     * Set only by the four-argument constructor and needed by the click handler to close the
     * picker.
     */
    private NavigationFragment fragment;

    public ClassGradeAdapter(Context context, List<Grade> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public ClassGradeAdapter(Context context, List<Grade> datas, int layoutId, NavigationFragment fragment) {
        super(context, datas, layoutId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, Grade item) {
        holder.setText(R.id.textTitle,item.getClassname());
        // The event is posted before popping, so the Grade is already delivered when the picker
        // closes.
        holder.itemView.setOnClickListener(v->{
            EventBus.getDefault().post(new GradeEvent(item));
            fragment.popFragment();
        });
    }
}
