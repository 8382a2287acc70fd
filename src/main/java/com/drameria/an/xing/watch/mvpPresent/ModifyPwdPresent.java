/*
 * Changes the account password. It checks the three password fields of ModifyPwdView in order,
 * then posts the old and new passwords with the user id and token. On success it clears the cached
 * device and the remembered password and sends the view back to login. The reply is parsed as an
 * AttendanceResponse, but only its code and message are read.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.util.Log;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.ModifyPwdView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.AttendanceResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ModifyPwdPresent extends BaseMvpPresenter<ModifyPwdView> implements IModifyPwdPresent {
	@Override
	public void modifyPwd() {
		String oldPwd = getView().getOldPwd().trim();
		String newPwd = getView().getNewPwd().trim();
		String newPwdConfirm = getView().getNewPwdC().trim();
		// The checks run in a fixed order, and the first one that fails shows a toast and stops.
		// For example, a new password "abc" with a matching confirmation fails on length before
		// equality is checked.
		if (oldPwd.isEmpty()){
			getView().ToastMsg("请输入原密码");
			return;
		}
		if (newPwd.isEmpty()){
			getView().ToastMsg("请输入新密码");
			return;
		}
		// Length is measured after trimming, so surrounding spaces do not count toward the six
		// characters.
		if (newPwd.length() < 6){
			getView().ToastMsg("新密码长度至少为6位");
			return;
		}
		if (!newPwd.equals(newPwdConfirm)){
			getView().ToastMsg("两次密码不一致");
			return;
		}
		show();
		User user = AppApplication.get().getSavedUser();
		Map<String, String> heads = new HashMap<>();
		heads.put("Authentication", AppApplication.get().getToken());
		Map<String, String> params = new HashMap<>();
		params.put("userId", String.valueOf(user.getUserId()));
		params.put("password", newPwd);
		params.put("oldPassword", oldPwd);
		PostFormBuilder builder = OkHttpUtils.post().url(UrlConfig.MODIFY);
		builder.params(params).headers(heads).build().execute(new ResponseCallBack<AttendanceResponse>
				(new JsonResponseCallback()) {
			@Override
			public void onError(Call call, Exception e, int id) {

				Log.e("TAG", "" + e.getMessage());
				dismiss();
			}

			@Override
			public void onResponse(AttendanceResponse response, int id) {
				dismiss();
				if (isPresenting()) {
					if (response.getCode() == 1) {
						getView().ToastMsg("修改成功，请重新登录");
						// Clearing the device and the stored password forces a fresh login with no
						// auto-filled password; the stored user name is left as it is.
						AppApplication.get().saveDevice(null);
						AppApplication.get().SpSave("userPwd", "");
						getView().toLogin();
					} else {
						getView().ToastMsg(response.getMessage());
					}
				}
			}
		});
	}
}
