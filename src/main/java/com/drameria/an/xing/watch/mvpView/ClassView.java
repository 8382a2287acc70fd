/*
 * View contract that exposes only the screen's RecyclerView, through getRvView.
 */
package com.drameria.an.xing.watch.mvpView;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.mvp.BaseMvpView;

public interface ClassView extends BaseMvpView {

    RecyclerView getRvView();
}
