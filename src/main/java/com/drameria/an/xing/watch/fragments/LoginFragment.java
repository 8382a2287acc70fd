/*
 * Handles login. It inflates activity_login, fills the user and password fields from values saved
 * in the app's storage, and lets LoginPresent read the fields and the remember-password checkbox
 * through the LoginView getters. When a device is already stored in the application, login starts
 * by itself as soon as the fields are filled. The login button calls the presenter, and the
 * register text pushes RegistFragment.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.LoginPresent;
import com.drameria.an.xing.watch.mvpView.LoginView;

import me.listenzz.navigation.AwesomeToolbar;

public class LoginFragment extends BaseMvpFrgment<LoginPresent> implements LoginView, View.OnClickListener {

    private View contentView;
    private EditText mEditUser;
    private EditText mEditPwd;
    private CheckBox mEheckPwd;
    private Button mTextLogin;
    private TextView mTextForget;
    private TextView mTextRegist;
    private Context context;

    @Override
    protected LoginPresent createPresenter() {
        // The cast requires this fragment to be hosted by MainActivity; any other host throws
        // ClassCastException.
        return new LoginPresent((MainActivity) getActivity());
    }

    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View view) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_login, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditUser = view.findViewById(R.id.editUser);
        mEditPwd = view.findViewById(R.id.editPwd);
        mEheckPwd = view.findViewById(R.id.eheckPwd);
        mTextLogin = view.findViewById(R.id.textLogin);
        mTextForget = view.findViewById(R.id.textForget);
        mTextRegist = view.findViewById(R.id.textRegist);
        mTextLogin.setOnClickListener(this);
        mTextForget.setOnClickListener(this);
        mTextRegist.setOnClickListener(this);
        // Both values are read under the keys "userName" and "userPwd", and the checks below treat
        // an empty string as nothing saved.
        String mUserName = AppApplication.get().SpGet("userName");
        String mUserPwd = AppApplication.get().SpGet("userPwd");
        if (!mUserName.isEmpty()) {
            mEditUser.setText(mUserName);
        }
        // The checkbox is ticked only when a non-empty password was stored, so it shows whether
        // the password was remembered.
        if (!mUserPwd.isEmpty()) {
            mEditPwd.setText(mUserPwd);
            mEheckPwd.setChecked(true);
        } else {
            mEheckPwd.setChecked(false);
        }
        setStatusBarTranslucent(true);
        // Runs after the fields are filled, because the presenter reads the user name and password
        // from them. Logging out clears the device, which stops this automatic login.
        if (AppApplication.get().getDevice() != null) {
            mPresenter.login();
        }
    }

    @Override
    public EditText getEditUser() {
        return mEditUser;
    }

    @Override
    public EditText getEditPwd() {
        return mEditPwd;
    }

    @Override
    public CheckBox getCheckPwd() {
        return mEheckPwd;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textLogin) {
            mPresenter.login();
        } else if (v.getId() == R.id.textRegist) {
            RegistFragment fragment = new RegistFragment();
            getNavigationFragment().pushFragment(fragment);
        }
    }
}
