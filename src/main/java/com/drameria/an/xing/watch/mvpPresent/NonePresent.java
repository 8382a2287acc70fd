/*
 * Empty presenter for screens that need BaseMvpPresenter behaviour but no logic of their own.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvp.BaseMvpView;

public class NonePresent extends BaseMvpPresenter<BaseMvpView> {


}
