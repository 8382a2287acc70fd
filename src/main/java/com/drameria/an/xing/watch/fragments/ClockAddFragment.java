/*
 * Edits one alarm passed in as the serializable "clockBean" argument, changing that ClockBean in
 * place as the user works. Two looping wheels set the hour and minute and rewrite the bean's
 * timing as "HH:MM". A text dialog renames the alarm, and the week row pushes WeekSelectFragment,
 * whose WeekStr event sets the cycle. Nothing is sent until the toolbar save button hands the bean
 * to ClockListPresent.setClock.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.ClockBean;
import com.drameria.an.xing.watch.dialogs.EditDialog;
import com.drameria.an.xing.watch.events.WeekStr;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.ClockListPresent;
import com.drameria.an.xing.watch.mvpView.ClockListView;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockAddFragment extends BaseMvpFrgment<ClockListPresent> implements View.OnClickListener, ClockListView {
    private Context context;
    private View contentView;
    private RecyclerView mRecycleView;
    private LinearLayout mLinearWheel;
    private WheelView mWheelHour;
    private WheelView mWheelMinte;
    /**
     * Two-digit strings kept in step with the wheels. Both are overwritten from the bean's timing
     * in onViewCreated.
     */
    private String mHour = "00";
    private String mMiniute = "00";
    private TextView mTextName;
    private TextView mTextWeek;
    private ImageView mImgWeek;
    private RelativeLayout mRelativeName;
    private RelativeLayout mRelativeWeek;
    private ClockBean mClockBean;
    private TextView mTextTime;

    @Override
    protected ClockListPresent createPresenter() {
        return new ClockListPresent(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_clock_add, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = view.findViewById(R.id.recycleView);
        setTitle("闹钟修改");
        setRightBarButtonItem(new ToolbarButtonItem.Builder().title("保存")
                .listener(v -> {
                    // Sends the whole edited bean at once. With no edits, it goes out exactly as
                    // it arrived.
                    mPresenter.setClock(mClockBean, true);
                }).build());
        mLinearWheel = view.findViewById(R.id.linearWheel);
        mWheelHour = view.findViewById(R.id.wheel_Hour);
        mWheelMinte = view.findViewById(R.id.wheel_minte);
        mRelativeName = view.findViewById(R.id.relativeName);
        mTextName = view.findViewById(R.id.textName);
        mRelativeWeek = view.findViewById(R.id.relativeWeek);
        mTextWeek = view.findViewById(R.id.textWeek);
        mImgWeek = view.findViewById(R.id.imgWeek);
        mTextTime = view.findViewById(R.id.textTime);

        mRelativeName.setOnClickListener(this);
        mRelativeWeek.setOnClickListener(this);
        // A missing argument leaves this null, and the next line throws, so callers must always
        // supply the bean.
        mClockBean = (ClockBean) getArguments().getSerializable("clockBean");
        mTextWeek.setText(StringUtils.spliteTime(mClockBean.getCycle()));
        // Timing is read at fixed positions: "07:30" gives hour "07" and minute "30", and a
        // shorter string throws.
        mHour = mClockBean.getTiming().substring(0, 2);
        mMiniute = mClockBean.getTiming().substring(3, 5);
        mTextTime.setText(mHour + ":" + mMiniute);
        mTextName.setText(mClockBean.getClockText());
        List<String> listHour = new ArrayList<>();
        List<String> listHourW = new ArrayList<>();
        List<String> listMin = new ArrayList<>();
        // Index i holds i padded to two digits (5 becomes "05"), so an hour string parses straight
        // back to its own index.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                listHour.add("0" + i);
            } else {
                listHour.add(String.valueOf(i));
            }

        }
        for (int i = 1; i < 25; i++) {
            if (i < 10) {
                listHourW.add("0" + i);
            } else {
                listHourW.add(String.valueOf(i));
            }

        }
        // Minutes get the same padding from 00 to 59, so "30" sits at index 30.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                listMin.add("0" + i);
            } else {
                listMin.add(String.valueOf(i));
            }
        }
        mWheelHour.setIsLoop(true);
        // Integer.parseInt("07") is 7, the index of "07", so the wheel opens on the stored hour.
        mWheelHour.setItems(listHour, Integer.parseInt(mHour));
        mWheelHour.setSelectedItem(mHour);
        mWheelHour.setOnItemSelectedListener((index, item) -> {
            // The bean's timing is rebuilt from the label, so it keeps the "HH:MM" form that the
            // parsing above expects.
            mHour = item;
            mTextTime.setText(mHour + ":" + mMiniute);
            mClockBean.setTiming(mTextTime.getText().toString());
        });
        mWheelMinte.setIsLoop(true);
        mWheelMinte.setItems(listMin, Integer.parseInt(mMiniute));
        mWheelMinte.setSelectedItem(mMiniute);
        // Mirrors the hour listener and leaves the hour half of the time unchanged.
        mWheelMinte.setOnItemSelectedListener((index, item) -> {
            mMiniute = item;
            mTextTime.setText(mHour + ":" + mMiniute);
            mClockBean.setTiming(mTextTime.getText().toString());
        });
        // Registered after the bean is set, because getWeekStr writes to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeName:
                new EditDialog(getActivity())
                        .builder()
                        .setTitle("请输入闹钟名称")
                        .setNegativeButton("取消", view -> {
                        })
                        .setPositiveButton("确定", view -> {
                            EditText editText = (EditText) view;
                            // Blank or all-space names are ignored; an accepted name is stored
                            // untrimmed.
                            if (editText.getText().toString().trim().isEmpty()) {
                                return;
                            }
                            mClockBean.setClockText(editText.getText().toString());
                            mTextName.setText(mClockBean.getClockText());
                        })
                        .show();
                break;
            case R.id.relativeWeek:
                WeekSelectFragment weekSelectFragment = new WeekSelectFragment();
                Bundle bundle = FragmentHelper.getArguments(weekSelectFragment);
                // Hands the current cycle to the week screen. The changed value comes back only
                // through getWeekStr, not as a return value.
                bundle.putString("weekStr", mClockBean.getCycle());

                getNavigationFragment().pushFragment(weekSelectFragment);

                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so a fragment whose view is gone stops
        // receiving WeekStr events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeekStr(WeekStr weekStr) {
        mClockBean.setCycle(weekStr.getStr());
        mTextWeek.setText(StringUtils.spliteTime(weekStr.getStr()));
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

}
