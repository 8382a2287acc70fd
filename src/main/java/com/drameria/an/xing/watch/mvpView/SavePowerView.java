/*
 * View contract that exposes three SwitchButtons to the presenter: getSavePower, getGps and
 * getDzwl.
 */
package com.drameria.an.xing.watch.mvpView;

import com.drameria.an.xing.watch.mvp.BaseMvpView;
import com.suke.widget.SwitchButton;

public interface SavePowerView extends BaseMvpView {

    SwitchButton getSavePower();

    SwitchButton getGps();

    SwitchButton getDzwl();
}
