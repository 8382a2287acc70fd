/*
 * Shows a titled notice screen with one RecyclerView and, once the view exists, asks an
 * AncnPresent built on the host activity for notice data. It inflates fragment_attendance, so that
 * layout must contain R.id.recycleView. The list is found before getNotifyData runs, so
 * getRecycleView can hand it to the presenter.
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
import com.drameria.an.xing.watch.beans.NoteRow;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.AncnPresent;
import com.drameria.an.xing.watch.mvpView.AncnView;

import java.util.List;

public class NotifyFragment extends BaseMvpFrgment<AncnPresent> implements AncnView {
    private View contentView;
    private Context context;

    private RecyclerView mRecycleView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_attendance, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before the presenter call below, so the getter never returns null during that
        // request.
        mRecycleView = view.findViewById(R.id.recycleView);
        setTitle("校园通知");
        mPresenter.getNotifyData();
    }

    @Override
    protected AncnPresent createPresenter() {
        return new AncnPresent(getActivity());
    }

    @Override
    public RecyclerView getRecycleView() {
        return mRecycleView;
    }

    @Override
    public void setData(List<NoteRow> list, int size) {

    }
}
