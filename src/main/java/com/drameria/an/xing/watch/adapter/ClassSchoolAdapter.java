/*
 * Shows one row per School, labelled with its school name. Tapping a row posts a SchoolEvent
 * carrying that School on the default EventBus, then pops the hosting fragment, which hands the
 * selection back to any subscriber on the previous screen.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.School;
import com.drameria.an.xing.watch.events.SchoolEvent;

import java.util.List;

import me.listenzz.navigation.NavigationFragment;

import org.greenrobot.eventbus.EventBus;

public class ClassSchoolAdapter extends BaseAdapter<School> {

    /**
     * Set only by the four-argument constructor. The click handler uses it to close the list.
     */
    private NavigationFragment fragment;

    public ClassSchoolAdapter(Context context, List<School> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public ClassSchoolAdapter(Context context, List<School> datas, int layoutId, NavigationFragment fragment) {
        super(context, datas, layoutId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, School item) {
        holder.setText(R.id.textTitle,item.getSchoolName());
        // The event is posted first and the fragment popped second, so the School is sent before
        // this screen closes.
        holder.itemView.setOnClickListener(v->{
          EventBus.getDefault().post(new SchoolEvent(item));
          fragment.popFragment();
        });
    }
}
