/*
 * Shows today's attendance: it inflates the attendance layout, finds its RecyclerView, sets the
 * title and then asks AncnPresent to load the data. The presenter reaches the list through
 * getRecycleView, which returns null until onViewCreated has stored the view.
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

public class AncnFragment extends BaseMvpFrgment<AncnPresent> implements AncnView {

    private View contentView;
    private Context context;

    private RecyclerView mRecycleView;

    @Override
    protected AncnPresent createPresenter() {
        // Binds the presenter to the host activity, which getActivity returns only while the
        // fragment is attached.
        return new AncnPresent(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_attendance,container,false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RecyclerView is stored before the data request below, so getRecycleView already
        // returns it if the presenter asks for it while loading.
        mRecycleView = view.findViewById(R.id.recycleView);
        setTitle("今日考勤");
        mPresenter.getAttendanceData();
    }

    @Override
    public void setData(List<NoteRow> data, int attendanceCount) {

    }

    @Override
    public RecyclerView getRecycleView() {
        return mRecycleView;
    }
}
