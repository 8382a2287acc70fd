/*
 * Lets the user pick the weekdays on which a setting repeats. A "weekStr" argument, if present,
 * gives the starting choice, which is passed to WeeksAdapter along with a fixed Sunday-first list
 * of seven day names. The toolbar save button posts the adapter's getWeeks result as a WeekStr
 * event on the default EventBus and then pops this fragment, so the choice reaches only
 * subscribers registered on that bus.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.WeeksAdapter;
import com.drameria.an.xing.watch.events.WeekStr;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.SilentTimePresenter;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.ToolbarButtonItem;

import org.greenrobot.eventbus.EventBus;

public class WeekSelectFragment extends BaseMvpFrgment<SilentTimePresenter> {
    private Context context;
    private View contentView;
    private RecyclerView mRecycleView;
    private WeeksAdapter weeksAdapter;
    private String mWeekStr;

    @Override
    protected SilentTimePresenter createPresenter() {
        return new SilentTimePresenter(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        contentView = inflater.inflate(R.layout.fragment_recycleview, container,false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("重复");
        setRightBarButtonItem(new ToolbarButtonItem.Builder().title("保存").listener(view1 -> {
            // Posts before popping, so subscribers get the result while this fragment is still on
            // the stack; weeksAdapter is already set because the button can only be pressed after
            // onViewCreated finishes.
            EventBus.getDefault().post(new WeekStr(weeksAdapter.getWeeks()));
            getNavigationFragment().popFragment();
        }).build());
        // Without arguments mWeekStr stays null and setWeeks receives null.
        if (getArguments() != null){
           mWeekStr = getArguments().getString("weekStr");
        }
        // Sunday is position 0 and Saturday position 6; this order is what the adapter receives.
        List<String> weeks = new ArrayList<>();
        weeks.add("周日");
        weeks.add("周一");
        weeks.add("周二");
        weeks.add("周三");
        weeks.add("周四");
        weeks.add("周五");
        weeks.add("周六");
        mRecycleView = view.findViewById(R.id.recycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        weeksAdapter = new WeeksAdapter(getActivity(), weeks, R.layout.item_alarm_clock_week);
        // The initial selection is set before the adapter is attached.
        weeksAdapter.setWeeks(mWeekStr);
        mRecycleView.setAdapter(weeksAdapter);
    }

}
