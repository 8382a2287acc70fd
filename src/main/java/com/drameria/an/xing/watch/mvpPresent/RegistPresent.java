/*
 * Registers a new account and throttles requests for verification codes. getCode posts the phone
 * number to the code endpoint. On success it starts a 60-second countdown, which shows the
 * remaining seconds on the TextView given through setTextTime and blocks further requests until it
 * finishes. regist checks the phone, password, confirmation and code, posts them, and on success
 * pops the registration fragment off the navigation stack.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.RegistView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RegistPresent extends BaseMvpPresenter<RegistView> implements IRegistPresent {
	
	/**
	 * Goes false when a code is sent successfully and back to true in the timer's onFinish; while
	 * it is false, getCode does nothing and shows no message.
	 */
	private boolean canCode = true;

	/**
	 * May stay null. The timer checks it before each write, so the countdown and the unlock still
	 * run when setTextTime was never called.
	 */
	private TextView mTextTime = null;

	@Override
	public void setTextTime(TextView textTime) {
		this.mTextTime = textTime;
	}

	@Override
	public void regist() {
		final EditText editPhone = getView().getEditPhone();
		final EditText editPwd = getView().getEditPwd();
		final EditText editPwdC = getView().getEditPwdC();
		final EditText editCode = getView().getEditCode();
		final String phone = editPhone.getText().toString().trim();
		String pwd = editPwd.getText().toString().trim();
		String pwdConfirm = editPwdC.getText().toString().trim();
		String code = editCode.getText().toString().trim();
		// Each failed check shows a toast and returns before show(), so no progress indicator
		// appears and nothing is sent.
		if (phone.length() != 11) {
			getView().ToastMsg("请输入11位的手机号");
			return;
		}
		if (pwd.length() < 6) {
			getView().ToastMsg("密码长度至少是6位");
			return;
		}
		if (!pwd.equals(pwdConfirm)) {
			getView().ToastMsg("两次密码输入不一致");
			return;
		}
		if (code.isEmpty()) {
			getView().ToastMsg("请输入验证码");
			return;
		}

		show();
		Map<String, String> params = new HashMap<>();
		params.put("mobile", phone);
		params.put("password", pwd);
		params.put("verifyCode",code);
		PostFormBuilder builder = OkHttpUtils.post().url(UrlConfig.REGISTER);
		builder.params(params).build().execute(new ResponseCallBack<LoginResponse>(new JsonResponseCallback()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				dismiss();
			}

			@Override
			public void onResponse(LoginResponse response, int id) {
				dismiss();
				if (response.getCode() == 1) {
					getView().ToastMsg("注册成功");
					getView().getNavigationFragment().popFragment();
				} else {
					getView().ToastMsg(response.getMessage());
				}
			}

		});
	}


	/**
	 * Runs 60 000 ms in 1000 ms ticks. The label uses integer division, so 42 700 ms left shows
	 * "42s".
	 */
	CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (mTextTime != null){
				String showTime = (millisUntilFinished / 1000) + "s";
				mTextTime.setText(showTime);
			}
		}

		@Override
		public void onFinish() {
			// Re-enables code requests and puts the label text back.
			canCode = true;
			if (mTextTime!=null){
				mTextTime.setText("获取验证码");
			}
		}
	};


	@Override
	public void getCode() {

		// Requests made while the countdown runs are ignored.
		if (canCode){
			String phone = getView().getEditPhone().getText().toString().trim();
			if (phone.length() != 11) {
				getView().ToastMsg("请输入11位的手机号");
				return;
			}
			show();
			Map<String, String> params = new HashMap<>();
			params.put("mobile", phone);
			PostFormBuilder builder = OkHttpUtils.post().url(UrlConfig.SENDVERIFYCODE);
			builder.params(params).build().execute(new ResponseCallBack<LoginResponse>(new JsonResponseCallback()) {
				@Override
				public void onError(Call call, Exception e, int id) {
					dismiss();
				}

				@Override
				public void onResponse(LoginResponse response, int id) {
					dismiss();
					if (response.getCode() == 1) {
						// The countdown starts and the lock is set only after the server confirms,
						// so a failed send allows an immediate retry.
						downTimer.start();
						canCode = false;
					} else {
						getView().ToastMsg(response.getMessage());
					}
				}
			});

		}
	}
}
