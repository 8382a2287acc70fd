/*
 * Handles password change with old, new and confirm fields. The button asks ModifyPwdPresent to
 * run modifyPwd, and the presenter reads the three values through the getters. toLogin lets the
 * presenter send the app back to the login view.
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

import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.ModifyPwdPresent;
import com.drameria.an.xing.watch.mvpView.ModifyPwdView;

public class ModifyPwdFragment extends BaseMvpFrgment<ModifyPwdPresent> implements ModifyPwdView {

    private View contentView;
    private EditText mEditOld;
    private EditText mEditNew;
    private EditText mEditNewC;
    private TextView mTextBtn;
    private Context context;

    @Override
    protected ModifyPwdPresent createPresenter() {
        return new ModifyPwdPresent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_modify_pwd, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("密码修改");
        mEditOld = view.findViewById(R.id.editOld);
        mEditNew = view.findViewById(R.id.editNew);
        mEditNewC = view.findViewById(R.id.editNewC);
        mTextBtn = view.findViewById(R.id.textBtn);
        mTextBtn.setOnClickListener(v -> {
                    mPresenter.modifyPwd();
                }
        );
    }

    @Override
    public String getOldPwd() {
        // Reads the field's current text on each call without trimming, so leading and trailing
        // spaces stay part of the value.
        return mEditOld.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return mEditNew.getText().toString();
    }

    @Override
    public String getNewPwdC() {
        return mEditNewC.getText().toString();
    }

    /**
     * The cast requires this fragment to be hosted by MainActivity, whose toLoginView shows the
     * login screen.
     */
    @Override
    public void toLogin() {
        ((MainActivity) getActivity()).toLoginView();
    }
}
