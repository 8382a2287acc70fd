/*
 * View contract that exposes the screen's widgets to its presenter: a LinearLayout, two
 * MarqueeViews, a Banner and the hosting Activity.
 */
package com.drameria.an.xing.watch.mvpView;

import android.app.Activity;
import android.widget.LinearLayout;

import com.drameria.an.xing.watch.mvp.BaseMvpView;
import com.drameria.an.xing.watch.views.MarqueeView;
import com.youth.banner.Banner;

public interface HomeView extends BaseMvpView {

    LinearLayout getLinearItem();

    MarqueeView getClassView();

    MarqueeView getSchoolView();

    Banner getBanner();

    Activity getAct();
}
