/*
 * Shows the alarm list. The layout's RecyclerView is found once in onViewCreated and exposed
 * through getRecyclerView. ClockListPresent.getList is asked for the data each time the screen
 * appears.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.ClockListPresent;
import com.drameria.an.xing.watch.mvpView.ClockListView;

public class ClockListFragment extends BaseMvpFrgment<ClockListPresent> implements ClockListView {

    private Context context;
    private View contentView;
    private RecyclerView mRecycleView;


    @Override
    protected ClockListPresent createPresenter() {
        // Built with the host activity, which getActivity returns as null if the fragment is
        // detached at that moment.
        return new ClockListPresent(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_clock_list, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = view.findViewById(R.id.recycleView);
        setTitle("宝贝闹铃");

    }

    @Override
    protected void onViewAppear() {
        // Fetching here rather than in onViewCreated repeats the request on every appearance. For
        // example, when a screen pushed on top is popped, the list is requested again and changes
        // made there show up.
        super.onViewAppear();
        mPresenter.getList();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecycleView;
    }
}
