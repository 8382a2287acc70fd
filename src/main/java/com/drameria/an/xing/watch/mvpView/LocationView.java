/*
 * View contract that gives the presenter the AMap to draw on, plus the text and image views it
 * fills with address, type, battery and time.
 */
package com.drameria.an.xing.watch.mvpView;

import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.drameria.an.xing.watch.mvp.BaseMvpView;

public interface LocationView extends BaseMvpView {

    TextView getAddressTxt();

    TextView getTypeTxt();

    TextView getBattery();

    TextView getTime();

    TextView getTimeStr();

    ImageView getImageBattery();

    AMap getAMap();
}
