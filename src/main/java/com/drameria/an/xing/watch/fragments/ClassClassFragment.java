/*
 * Lets the user pick a class: it reads a school id and a grade from the fragment arguments and
 * asks ClassPresent for the matching class list. The presenter fills the RecyclerView returned by
 * getRvView.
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
import com.drameria.an.xing.watch.mvpPresent.ClassPresent;
import com.drameria.an.xing.watch.mvpView.ClassView;

public class ClassClassFragment extends BaseMvpFrgment<ClassPresent> implements ClassView {
    private RecyclerView mRecycleView;
    private View contentView;
    private Context context;


    @Override
    protected ClassPresent createPresenter() {
        return new ClassPresent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_recycleview, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("选择班级");

        // getInt returns 0 when the "id" argument is missing; the grade is passed on as the string
        // it was stored as.
        int schoolId = getArguments().getInt("id");
        String gradeId = getArguments().getString("grade");
        mRecycleView = view.findViewById(R.id.recycleView);
        // Called after mRecycleView is assigned, because the presenter gets the list through
        // getRvView.
        mPresenter.getClassList(String.valueOf(schoolId), gradeId);

    }

    @Override
    public RecyclerView getRvView() {
        return mRecycleView;
    }
}
