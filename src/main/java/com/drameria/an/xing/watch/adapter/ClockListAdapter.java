/*
 * Lists alarm-clock entries, showing each entry's time, label and repeat days, plus an on/off
 * switch. Flipping the switch writes the new state into the ClockBean and sends it through
 * ClockListPresent.setClock. Tapping the row opens ClockAddFragment with the same bean for
 * editing.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.os.Bundle;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.ClockBean;
import com.drameria.an.xing.watch.fragments.ClockAddFragment;
import com.drameria.an.xing.watch.mvpPresent.ClockListPresent;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.NavigationFragment;

public class ClockListAdapter extends BaseAdapter<ClockBean> {


    /**
     * Receives every switch change through setClock.
     */
    ClockListPresent clockListPresent;
    NavigationFragment navigationFragment;

    public ClockListAdapter(Context context, List<ClockBean> datas, int layoutId,ClockListPresent clockListPresent, NavigationFragment navigationFragment) {
        super(context, datas, layoutId);
        this.clockListPresent = clockListPresent;
        this.navigationFragment = navigationFragment;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, ClockBean item) {
        // Keeps the first five characters of the timing, e.g. "07:30:00" becomes "07:30". The
        // timing must therefore hold at least five characters.
        holder.setText(R.id.textTime, item.getTiming().substring(0, 5));
        holder.setText(R.id.textWeek,item.getClockText()+" "+ StringUtils.spliteTime(item.getCycle()));

        SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switchButton);
        // Only the exact string "1" counts as active. Any other value shows the switch off.
        if (item.getActive().equals("1")) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }

        // The bean is updated before setClock is called, so the presenter receives the new active
        // value, "1" or "0".
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {

            if (isChecked) {
                item.setActive("1");
            } else {
                item.setActive("0");
            }
            clockListPresent.setClock(item,false);

        });

        // The bean goes into the fragment's argument bundle under "clockBean" before the push.
        holder.itemView.setOnClickListener(v -> {
            ClockAddFragment clockAddFragment = new ClockAddFragment();
            Bundle bundle = FragmentHelper.getArguments(clockAddFragment);
            bundle.putSerializable("clockBean",item);
            navigationFragment.pushFragment(clockAddFragment);
        });
    }
}
