/*
 * Shows a plain list of strings as selectable rows. Tapping one posts a GreatEvent with that
 * string on the default EventBus and pops the hosting fragment, returning the picked value to
 * whichever subscriber listens for the event.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.events.GreatEvent;

import java.util.List;

import me.listenzz.navigation.NavigationFragment;

import org.greenrobot.eventbus.EventBus;

public class ClassGreatAdapter extends BaseAdapter<String> {


    /**
     * Set only by the four-argument constructor. The click handler calls popFragment on it.
     */
    private NavigationFragment fragment;

    public ClassGreatAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public ClassGreatAdapter(Context context, List<String> datas, int layoutId, NavigationFragment fragment) {
        super(context, datas, layoutId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, String item) {
        holder.setText(R.id.textTitle,item);
        // The event is posted before the pop, so the selected text is sent out before this screen
        // leaves the stack.
        holder.itemView.setOnClickListener(v->{
            EventBus.getDefault().post(new GreatEvent(item));
            fragment.popFragment();
        });
    }
}
