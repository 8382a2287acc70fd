/*
 * Shows a screen titled with today's classes. It inflates a layout holding a RecyclerView, looks
 * that list up once the view exists, and then asks an AncnPresent for the class data. The
 * presenter is built with the host activity, and the list view is handed out through
 * getRecycleView as the AncnView contract requires.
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

public class ClassFragment extends BaseMvpFrgment<AncnPresent> implements AncnView {
    private Context context;
    private View contentView;
    private RecyclerView mRecycleView;

    @Override
    protected AncnPresent createPresenter() {
        // getActivity() returns null if the fragment is not attached at the moment the base class
        // builds the presenter.
        return new AncnPresent(getActivity());
    }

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
        // The lookup runs before getClassData, so getRecycleView already returns the list when the
        // presenter is asked for data.
        mRecycleView = view.findViewById(R.id.recycleView);
        setTitle("今日课程");
        mPresenter.getClassData();
    }

    @Override
    public void setData(List<NoteRow> beanList, int code) {
    }

    @Override
    public RecyclerView getRecycleView() {
        return mRecycleView;
    }

    @Override
    protected boolean isBackInteractive() {
        return true;
    }
}
