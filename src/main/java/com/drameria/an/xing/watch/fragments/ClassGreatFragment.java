/*
 * Lists the entries under one school. The school id arrives as an int argument, is turned into a
 * String and passed to ClassPresent.getGreatList. The RecyclerView is exposed through getRvView
 * for the ClassView contract.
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

public class ClassGreatFragment extends BaseMvpFrgment<ClassPresent> implements ClassView {
    private Context context;
    private View contentView;
    private RecyclerView mRecycleView;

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
        setTitle("选择年级");
        // ClassInfoFragment stores the chosen school's id under this key. A missing key yields 0,
        // and absent arguments make this call throw.
        int id = getArguments().getInt("id");
        // Looked up before getGreatList, so getRvView is ready when the presenter runs.
        mRecycleView = view.findViewById(R.id.recycleView);
        mPresenter.getGreatList(String.valueOf(id));
    }

    @Override
    public RecyclerView getRvView() {
        return mRecycleView;
    }


}
