/*
 * View contract that exposes the registration form's phone, password, repeated password and code
 * fields, and the code TextView.
 */
package com.drameria.an.xing.watch.mvpView;

import android.widget.EditText;
import android.widget.TextView;

import com.drameria.an.xing.watch.mvp.BaseMvpView;

public interface RegistView extends BaseMvpView {

    EditText getEditPhone();

    EditText getEditPwd();

    EditText getEditPwdC();

    EditText getEditCode();

    TextView getTextCode();
}
