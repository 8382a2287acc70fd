/*
 * Holds the registration form: phone, password, password confirmation and verification-code fields
 * plus two clickable text views. All input handling is delegated to a RegistPresent, which reaches
 * the fields through the RegistView getters. This class only wires clicks to getCode or regist
 * and, each time the view appears, hands the code text view to setTextTime.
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

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.RegistPresent;
import com.drameria.an.xing.watch.mvpView.RegistView;

public class RegistFragment extends BaseMvpFrgment<RegistPresent> implements RegistView, View.OnClickListener{
    
    private View contentView;
    private Context context;

    private EditText mEditPhone;
    private EditText mEditPwd;
    private EditText mEditPwdC;
    private EditText mEditCode;
    private TextView mTextCode;
    private TextView mTextBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_regist, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("注册");

        mEditPhone = view.findViewById(R.id.editPhone);
        mEditPwd = view.findViewById(R.id.editPwd);
        mEditPwdC = view.findViewById(R.id.editPwdC);
        mEditCode = view.findViewById(R.id.editCode);
        mTextCode = view.findViewById(R.id.textCode);
        mTextBtn = view.findViewById(R.id.textBtn);
        // Both clickable views share this fragment as listener; onClick tells them apart by id.
        mTextBtn.setOnClickListener(this);
        mTextCode.setOnClickListener(this);
    }

    @Override
    protected void onViewAppear() {
        super.onViewAppear();
        // Runs on every appearance, not only the first, so the presenter receives the code view
        // again whenever the user returns to this screen.
        mPresenter.setTextTime(mTextCode);
    }

    @Override
    protected RegistPresent createPresenter() {
        return new RegistPresent();
    }

    @Override
    public void onClick(View view) {
        // Any other id falls through both branches and is ignored.
        if(view.getId() == R.id.textCode) {
            mPresenter.getCode();
        } else if(view.getId() == R.id.textBtn) {
            mPresenter.regist();
        }
    }

    /**
     * The getters return the live widgets, so the presenter sees the current text at the moment it
     * calls them, not a snapshot.
     */
    @Override
    public EditText getEditPhone() {
        return mEditPhone;
    }

    @Override
    public EditText getEditPwd() {
        return mEditPwd;
    }

    @Override
    public EditText getEditPwdC() {
        return mEditPwdC;
    }

    @Override
    public EditText getEditCode() {
        return mEditCode;
    }

    @Override
    public TextView getTextCode() {
        return mTextCode;
    }



}
