/*
 * View contract that only exposes the screen's head ImageView to its presenter.
 */
package com.drameria.an.xing.watch.mvpView;

import android.widget.ImageView;

import com.drameria.an.xing.watch.mvp.BaseMvpView;

public interface CardView extends BaseMvpView {

    ImageView getHeadImg();
}
