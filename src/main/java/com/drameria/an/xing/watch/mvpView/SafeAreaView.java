/*
 * View contract that gives the presenter the map, SeekBar, distance label and switch, tells
 * whether the area is active, and offers a setter that stores the drawn Circle.
 */
package com.drameria.an.xing.watch.mvpView;

import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.drameria.an.xing.watch.mvp.BaseMvpView;
import com.suke.widget.SwitchButton;

public interface SafeAreaView extends BaseMvpView {

    SeekBar getSeekBar();

    TextView getDistance();

    AMap getAMap();

    boolean ifActive();

    SwitchButton getSw();

    void setCircle(Circle circle);
}
