/*
 * Searches schools by name. Tapping tv_next takes the trimmed text of the query field and, if
 * anything is left, passes it to ClassPresent.getSchoolList. The RecyclerView for the results is
 * exposed through getRvView under the ClassView contract.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.ClassPresent;
import com.drameria.an.xing.watch.mvpView.ClassView;

/**
 * 选择学校
 */

public class ClassSchoolFragment extends BaseMvpFrgment<ClassPresent> implements ClassView {
    private Context context;
    private View contentView;
    private CardView mCardView;
    private EditText mEditQuery;
    private RecyclerView mRecycleView;
    private TextView mTvNext;

    @Override
    protected ClassPresent createPresenter() {
        return new ClassPresent();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_class_school, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("选择学校");
        mCardView = view.findViewById(R.id.cardView);
        mEditQuery = view.findViewById(R.id.editQuery);
        mRecycleView = view.findViewById(R.id.recycleView);
        mTvNext = view.findViewById(R.id.tv_next);
        // Only an explicit tap starts a search; typing alone sends nothing.
        mTvNext.setOnClickListener(v -> {
            // Because of the trim, input such as "  ab " searches for "ab". Input of only spaces
            // becomes empty and is skipped below.
            String value = mEditQuery.getText().toString().trim();
            if (value.length() > 0) {
                mPresenter.getSchoolList(value);
            }
        });

    }

    @Override
    public RecyclerView getRvView() {
        // The list is assigned in onViewCreated, so this returns null before that point.
        return mRecycleView;
    }
}
