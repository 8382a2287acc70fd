/*
 * Sends an edited nickname and avatar for the current device's student to the contact-edit
 * endpoint, authenticated with the saved token. On a code-1 reply it copies the same values onto
 * the cached Device, saves it, and posts a UiEvent on the default EventBus so subscribers can
 * refresh. Any other code shows the server's message.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.util.Log;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.HeadInfo;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.events.UiEvent;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvp.BaseMvpView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.BaseResponse;
import com.drameria.an.xing.watch.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MePresent extends BaseMvpPresenter<BaseMvpView> implements IMePresent {

	@Override
	public void updateUserInfo(final HeadInfo headInfo){
		show();
		User user = AppApplication.get().getSavedUser();
		final Device device = AppApplication.get().getDevice();
		Map<String, String> heads = new HashMap<>();
		heads.put("Authentication", AppApplication.get().getToken());
		Map<String, String> params = new HashMap<>();
		params.put("studentId", String.valueOf(device.getStudentId()));
		params.put("customerId", String.valueOf(user.getUserId()));
		// The pic id is converted through ResourceUtils.getImgeId, and the same conversion is
		// stored on the device after success, so the local copy matches what was sent.
		params.put("pic", ResourceUtils.getImgeId(headInfo.getPicId()));
		params.put("nickname", headInfo.getName());
		PostFormBuilder builder = OkHttpUtils.post().url(UrlConfig.EDITCONTACT);
		builder.params(params).headers(heads).build().execute(new ResponseCallBack<BaseResponse>(new JsonResponseCallback()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("TAG", "" + e.getMessage());
				dismiss();
			}

			@Override
			public void onResponse(BaseResponse response, int id) {
				dismiss();
				// isPresenting() gates both the cache update and the toast, so a reply that
				// arrives after the view detaches changes nothing locally, even on success.
				if (isPresenting()){
					if (response.getCode() == 1){
						device.setNickname(headInfo.getName());
						device.setPic(ResourceUtils.getImgeId(headInfo.getPicId()));
						AppApplication.get().saveDevice(device);
						// The event is posted after saveDevice, so subscribers that read the
						// device see the new nickname and pic.
						EventBus.getDefault().post(new UiEvent());
					} else {
						getView().ToastMsg(response.getMessage());
					}
				}
			}
		});
	}

}
