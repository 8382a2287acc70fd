/*
 * View contract that lets a chat presenter reach the list, its pull-to-refresh layout and the
 * MasonryAdapter, and read the id returned by getToId.
 */
package com.drameria.an.xing.watch.mvpView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drameria.an.xing.watch.adapter.MasonryAdapter;
import com.drameria.an.xing.watch.mvp.BaseMvpView;

public interface ChatView extends BaseMvpView {

    RecyclerView getRecycleView();

    SwipeRefreshLayout getRefreshLayout();

    MasonryAdapter getAdapter();

    String getToId();
}
