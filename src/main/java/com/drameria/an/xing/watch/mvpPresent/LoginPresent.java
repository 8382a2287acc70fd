/*
 * Logs a user in from the login form. It checks the phone and password fields locally and posts
 * them to the login endpoint. On success it stores the user, the token and the credentials, then
 * asks MainActivity to switch to the main view. A failure reported by the server is shown as a
 * toast; a network error only closes the progress indicator.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.widget.CheckBox;
import android.widget.EditText;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.LoginView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginPresent extends BaseMvpPresenter<LoginView> implements ILoginPresent {

	MainActivity mAct;

	public LoginPresent(MainActivity activity) {
		this.mAct = activity;
	}

	@Override
	public void login() {
		final EditText editUser = getView().getEditUser();
		final EditText editPwd = getView().getEditPwd();
		final CheckBox mEheckPwd = getView().getCheckPwd();
		final String user = editUser.getText().toString().trim();
		final String pwd = editPwd.getText().toString().trim();
		// The phone must be exactly 11 characters after trimming, so a 10-character entry is
		// rejected and no request is sent.
		if (user.length() != 11) {
			getView().ToastMsg("请输入11位的手机号");
			return;
		}
		if (pwd.length() < 6) {
			getView().ToastMsg("密码至少是六位");
			return;
		}
		// Progress is shown only after both checks pass, and each callback dismisses it.
		show();

		Map<String, String> params = new HashMap<>();
		params.put("mobile", user);
		params.put("password", pwd);
		PostFormBuilder builder = OkHttpUtils.post().url(UrlConfig.LOGIN);
		builder.params(params).build().execute(new ResponseCallBack<LoginResponse>(new JsonResponseCallback()) {


			@Override
			public void onError(Call call, Exception e, int id) {
				dismiss();
			}

			@Override
			public void onResponse(LoginResponse response, int id) {
				dismiss();
				if (response.getCode() == 1) {
					// The user name is always saved. The password is saved only when the remember
					// box is checked; otherwise it is overwritten with an empty string, which
					// clears one remembered earlier.
					AppApplication.get().SpSave("userName", user);
					if (mEheckPwd.isChecked()){
						AppApplication.get().SpSave("userPwd", pwd);
					} else {
						AppApplication.get().SpSave("userPwd", "");
					}
					// The user and token are stored before toMainView so the next screens can read
					// them through AppApplication, for example for the Authentication header.
					AppApplication.get().saveUser(response.getData().getUser());
					AppApplication.get().saveToken(response.getData().getToken());
					mAct.toMainView();
				} else {
					getView().ToastMsg(response.getMessage());
				}
			}
		});
	}


}
