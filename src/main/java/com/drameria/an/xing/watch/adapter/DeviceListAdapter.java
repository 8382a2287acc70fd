/*
 * Lists the user's devices so one can be chosen as current. Each row shows the avatar and student
 * name, and the badge view marks the device whose student id matches AppApplication's stored
 * device. Tapping a row saves that device in AppApplication, posts a UiEvent so other screens
 * refresh, and pops the hosting fragment.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.view.View;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.events.UiEvent;
import com.drameria.an.xing.watch.utils.ResourceUtils;

import java.util.List;

import me.listenzz.navigation.NavigationFragment;

import org.greenrobot.eventbus.EventBus;

public class DeviceListAdapter extends BaseAdapter<Device> {
    private NavigationFragment navigationFragment;


    public DeviceListAdapter(Context context, List<Device> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public DeviceListAdapter(Context context, List<Device> datas, int layoutId, NavigationFragment navigationFragment) {
        super(context, datas, layoutId);
        this.navigationFragment = navigationFragment;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, final Device item) {
        holder.setImageResource(R.id.imgHead, ResourceUtils.getImgeResourse(item.getAvatar()));
        holder.setText(R.id.textName, item.getStudentName());
        // The date view from the shared row layout has no use in this list, so it is hidden.
        holder.getView(R.id.textDate).setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> {
            // The device is saved before the UiEvent is posted, so subscribers that read
            // AppApplication see the new selection.
            AppApplication.get().saveDevice(item);
            EventBus.getDefault().post(new UiEvent());
            navigationFragment.popFragment();
        });

        // The marker is set on every bind, in both directions, so recycled rows don't keep a stale
        // mark. This needs AppApplication to already hold a device.
        if (AppApplication.get().getDevice().getStudentId() == item.getStudentId()) {
            holder.setVisible(R.id.imgIdot, true);
        } else {
            holder.setVisible(R.id.imgIdot, false);
        }
    }
}
