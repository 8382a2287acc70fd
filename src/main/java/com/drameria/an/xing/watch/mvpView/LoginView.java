/*
 * View contract that exposes the user and password fields and the password checkbox for the
 * presenter to read.
 */
package com.drameria.an.xing.watch.mvpView;

import android.widget.CheckBox;
import android.widget.EditText;

import com.drameria.an.xing.watch.mvp.BaseMvpView;

public interface LoginView extends BaseMvpView {

    EditText getEditUser();

    EditText getEditPwd();

    CheckBox getCheckPwd();
}
