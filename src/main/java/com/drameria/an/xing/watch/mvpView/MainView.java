/*
 * View contract of MainPresent: three navigation actions that the host activity implements.
 */
package com.drameria.an.xing.watch.mvpView;

import com.drameria.an.xing.watch.mvp.BaseMvpView;

public interface MainView extends BaseMvpView {

    void toMainView();

    void toLoginView();

    void toBindView();
}
