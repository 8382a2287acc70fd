/*
 * View contract that supplies a swipe-menu list and, as strings, the start and end times, weekday
 * string, active flag and clock id.
 */
package com.drameria.an.xing.watch.mvpView;

import com.drameria.an.xing.watch.mvp.BaseMvpView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public interface SilentTimeView extends BaseMvpView {

    SwipeMenuRecyclerView getRecyclerView();

    String getStartTime();

    String getEndTime();

    String getWeekStr();

    String getActive();

    String getClockId();
}
