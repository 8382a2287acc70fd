/*
 * Adds or edits one silent-time period: four looping wheels pick a start hour and minute and an
 * end hour and minute, a row opens a week picker, and a switch sets whether the period is on. When
 * a SilentTime arrives in the arguments, its times, cycle, id and active flag fill the form.
 * Otherwise the defaults hold: 00:00 to 01:00 with cycle "1111111". Wheel listeners and the
 * WeekStr bus event keep the fields and the summary text current. Save calls the presenter, and
 * the SilentTimeView getters report the fields, switch and id as strings.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.SilentTime;
import com.drameria.an.xing.watch.events.WeekStr;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.SilentTimePresenter;
import com.drameria.an.xing.watch.mvpView.SilentTimeView;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.views.wheelview.WheelView;
import com.suke.widget.SwitchButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SilentTimeAddFragment extends BaseMvpFrgment<SilentTimePresenter> implements SilentTimeView {
    private View contentView;
    private Context context;
    private TextView mTextTime;
    private WheelView mWheelHour;
    private WheelView mWheelHour2;
    private WheelView mWheelMinte;
    private WheelView mWheelMinte2;
    private LinearLayout mLinearWheel;
    /**
     * The four time fields always hold two-digit strings taken from the wheel lists, so
     * getStartTime and getEndTime build HH:mm with no padding; the defaults give 00:00 to 01:00.
     */
    private String mHour = "00";
    private String mMiniute = "00";
    private String mHour2 = "01";
    private String mMiniute2 = "00";
    private TextView mTextWeek;
    private RelativeLayout mRelativeWeek;
    private SwitchButton mSwitchButton;
    /**
     * Seven-character cycle string, passed to WeekSelectFragment under "weekStr" and shown through
     * StringUtils.spliteTime; it is replaced whenever a WeekStr event arrives.
     */
    private String mWeekStr = "1111111";
    private String mActive = "0";
    /**
     * Stays null when adding; when editing it is the SilentTime id as a string, returned by
     * getClockId.
     */
    private String mClockId;

    @Override
    protected SilentTimePresenter createPresenter() {
        return new SilentTimePresenter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_silent_time_add, container, false);

        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Save does not read the form here; it only calls addSilentTime, and the form state is
        // exposed only through the getters below.
        setRightBarButtonItem(new ToolbarButtonItem.Builder().title("保存").listener(v -> {
            mPresenter.addSilentTime();
        }).build());
        mTextTime = view.findViewById(R.id.textTime);
        mWheelHour = view.findViewById(R.id.wheel_Hour);
        mWheelMinte = view.findViewById(R.id.wheel_minte);
        mWheelHour2 = view.findViewById(R.id.wheel_Hour2);
        mWheelMinte2 = view.findViewById(R.id.wheel_minte2);
        mLinearWheel = view.findViewById(R.id.linearWheel);
        mTextWeek = view.findViewById(R.id.textWeek);
        mRelativeWeek = view.findViewById(R.id.relativeWeek);
        mSwitchButton = view.findViewById(R.id.switchButton);
        // The picker is given the current mWeekStr to start from; this screen takes a new cycle
        // only from a WeekStr bus event, handled by getWeekStr(WeekStr).
        mRelativeWeek.setOnClickListener(v -> {
            WeekSelectFragment weekSelectFragment = new WeekSelectFragment();
            FragmentHelper.getArguments(weekSelectFragment).putString("weekStr", mWeekStr);
            getNavigationFragment().pushFragment(weekSelectFragment);
        });
        if (getArguments() != null) {
            SilentTime silentTime = (SilentTime) getArguments().getSerializable("silentTime");
            if (silentTime != null) {
                // Times are read as HH:mm, so "08:30" gives hour "08" from characters 0–2 and
                // minute "30" from 3–5; a string shorter than five characters throws.
                mHour = silentTime.getStartTime().substring(0, 2);
                mMiniute = silentTime.getStartTime().substring(3, 5);
                mHour2 = silentTime.getEndTime().substring(0, 2);
                mMiniute2 = silentTime.getEndTime().substring(3, 5);
                mWeekStr = silentTime.getCycle();
                mClockId = String.valueOf(silentTime.getId());
                mActive = silentTime.getActive();
                mTextWeek.setText(StringUtils.spliteTime(mWeekStr));
                mTextTime.setText(mHour + ":" + mMiniute + "--" + mHour2 + ":" + mMiniute2);
                // Any active value other than "0" turns the switch on; getActive later reports the
                // switch, not mActive.
                if (silentTime.getActive().equals("0")) {
                    mSwitchButton.setChecked(false);
                } else {
                    mSwitchButton.setChecked(true);
                }
                setTitle("编辑");
            }
        } else {
            setTitle("新增");
        }

        // startHours holds 00–23, endHours holds 01–24, and minutes holds 00–59. Both minute wheels
        // share minutes.
        List<String> startHours = new ArrayList<>();
        List<String> endHours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                startHours.add("0" + i);
            } else {
                startHours.add(String.valueOf(i));
            }
        }
        for (int i = 1; i < 25; i++) {
            if (i < 10) {
                endHours.add("0" + i);
            } else {
                endHours.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
        mWheelHour.setIsLoop(true);
        // In startHours and minutes a value's position equals its number, so "07" is at index 7.
        // setSelectedItem then selects by value.
        mWheelHour.setItems(startHours, Integer.parseInt(mHour));
        mWheelHour.setSelectedItem(mHour);
        // Each listener stores the picked two-digit text and rebuilds the summary from all four
        // fields, so the summary always shows both ends of the period.
        mWheelHour.setOnItemSelectedListener((index, item) -> {
            mHour = item;
            mTextTime.setText(mHour + ":" + mMiniute + " -- " + mHour2 + ":" + mMiniute2);
        });
        mWheelHour2.setIsLoop(true);
        // endHours begins at "01", so the end wheel offers hours 01 through 24 while the start
        // wheel offers 00 through 23.
        mWheelHour2.setItems(endHours, Integer.parseInt(mHour2));
        mWheelHour2.setSelectedItem(mHour2);
        mWheelHour2.setOnItemSelectedListener((index, item) -> {
            mHour2 = item;
            mTextTime.setText(mHour + ":" + mMiniute + " -- " + mHour2 + ":" + mMiniute2);
        });
        mWheelMinte.setIsLoop(true);
        mWheelMinte.setItems(minutes, Integer.parseInt(mMiniute));
        mWheelMinte.setSelectedItem(mMiniute);
        mWheelMinte.setOnItemSelectedListener((index, item) -> {
            mMiniute = item;
            mTextTime.setText(mHour + ":" + mMiniute + " -- " + mHour2 + ":" + mMiniute2);
        });
        mWheelMinte2.setIsLoop(true);
        mWheelMinte2.setItems(minutes, Integer.parseInt(mMiniute2));
        mWheelMinte2.setSelectedItem(mMiniute2);
        mWheelMinte2.setOnItemSelectedListener((index, item) -> {
            mMiniute2 = item;
            mTextTime.setText(mHour + ":" + mMiniute + " -- " + mHour2 + ":" + mMiniute2);
        });
        // Registered here and unregistered in onDestroyView, so WeekStr events reach this screen
        // only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public SwipeMenuRecyclerView getRecyclerView() {
        // This form has no list, so it returns null.
        return null;
    }

    @Override
    public String getStartTime() {
        return mHour + ":" + mMiniute;
    }

    @Override
    public String getEndTime() {
        return mHour2 + ":" + mMiniute2;
    }

    @Override
    public String getWeekStr() {
        return mWeekStr;
    }

    @Override
    public String getActive() {
        // Reports "1" when the switch is on and "0" when it is off, the same values that set the
        // switch for an edited entry.
        if (mSwitchButton.isChecked()) return "1"; else return "0";
    }

    @Override
    public String getClockId() {
        return mClockId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes to mTextWeek; it shares its name with the
     * no-argument getter getWeekStr() but takes the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeekStr(WeekStr weekStr) {
        mWeekStr = weekStr.getStr();
        mTextWeek.setText(StringUtils.spliteTime(mWeekStr));
    }
}
