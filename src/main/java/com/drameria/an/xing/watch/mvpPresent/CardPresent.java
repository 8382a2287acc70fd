/*
 * Sends profile updates and commands for the selected device's student: changing the avatar,
 * saving username, mobile and sex, and sending launch, hear and photo commands. Each call puts the
 * app token in an Authentication header, posts a form through OkHttpUtils, and calls show() before
 * the request and dismiss() in both callbacks. Both profile updates post to UPDATEUSER and, on
 * code 1, post a sticky DlistEvent through EventBus. The command calls toast the server message
 * whatever the code.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.util.Log;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.events.DlistEvent;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.CardView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.MenuResponse;
import com.drameria.an.xing.watch.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CardPresent extends BaseMvpPresenter<CardView> implements ICardPresent {

    /**
     * resId is final because the callback uses it. The string from ResourceUtils.getImgeId(resId)
     * is sent as the avatar, and on success the same resId is set on the head image directly,
     * without reloading.
     */
    @Override
    public void upDeviceInfo(final int resId) {
        show();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());
        Device device = AppApplication.get().getDevice();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(device.getStudentId()));
        params.put("avatar", ResourceUtils.getImgeId(resId));

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.UPDATEUSER);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(MenuResponse response, int i) {
                        dismiss();
                        // postSticky keeps the latest DlistEvent in EventBus, so subscribers that
                        // register later still receive it.
                        if (response.getCode() == 1 && isPresenting()) {
                            getView().getHeadImg().setImageResource(resId);
                            //通知列表刷新
                            EventBus.getDefault().postSticky(new DlistEvent());
                        }
                    }
                });
    }

    /**
     * Validates the form first and returns with a toast on bad input, before show() is called, so
     * rejected input sends no request.
     */
    @Override
    public void saveBabyInfo(String username, String mobile, String sex, String avatar) {
        String ssex;
        // An empty username is rejected but a whitespace-only one passes, and a null username
        // would throw NullPointerException.
        if (username.isEmpty()) {
            getView().ToastMsg("昵称不能为空");
            return;
        }
        // Only the length is checked, so any eleven characters pass, such as "12345678901", while
        // ten or twelve characters are rejected.
        if (mobile.length() != 11) {
            getView().ToastMsg("手机号位数不正确");
            return;
        }
        // Only the exact string "男" maps to "1"; every other value, including an empty one, is
        // sent as "0".
        if (sex.equals("男")) {
            ssex = "1";
        } else {
            ssex = "0";
        }
        show();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());
        Device device = AppApplication.get().getDevice();
        Map<String, String> params = new HashMap<>();
        // userId is the device's student id, not the saved user's id, so the update targets the
        // student's profile.
        params.put("userId", String.valueOf(device.getStudentId()));
        params.put("avatar", avatar);
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("ssex", ssex);

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.UPDATEUSER);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(MenuResponse response, int i) {
                        dismiss();
                        if (response.getCode() == 1 && isPresenting()) {
                            //通知列表刷新
                            EventBus.getDefault().postSticky(new DlistEvent());
                            // popFragment() runs only on code 1 and after the sticky event is
                            // posted. Otherwise the form stays open with no message.
                            getView().getNavigationFragment().popFragment();
                        }
                    }
                });
    }

    /**
     * Sends the command string cmd for the student, and the server message is toasted for every
     * response, success or not.
     */
    @Override
    public void launchOrder(String cmd) {
        show();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());
        Device device = AppApplication.get().getDevice();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(device.getStudentId()));
        params.put("cmd", cmd);

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.LAUNCH);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(MenuResponse response, int i) {
                        dismiss();
                        // There is no isPresenting() check here, unlike the profile updates.
                        getView().ToastMsg(response.getMessage());
                    }
                });
    }

    /**
     * Posts the student id together with the saved user's mobile to HEAR and toasts whatever
     * message comes back.
     */
    @Override
    public void hearOrder() {
        show();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());
        User user2 = AppApplication.get().getSavedUser();
        Device device = AppApplication.get().getDevice();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(device.getStudentId()));
        params.put("mobile", user2.getMobile());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.HEAR);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(MenuResponse response, int i) {
                        // Here the toast comes before dismiss(), the reverse of launchOrder, and
                        // neither checks the code or isPresenting().
                        getView().ToastMsg(response.getMessage());
                        dismiss();
                    }
                });
    }

    @Override
    public void photoOrder() {
        show();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());
        User user2 = AppApplication.get().getSavedUser();
        Device device = AppApplication.get().getDevice();
        Map<String, String> params = new HashMap<>();
        // This endpoint takes toUserId/fromUserId instead of userId: the device's student is the
        // target and getUser() is the sender.
        params.put("toUserId", String.valueOf(device.getStudentId()));
        params.put("fromUserId", String.valueOf(user2.getUserId()));

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.PHOTO);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(MenuResponse response, int i) {
                        // As in hearOrder, the server message is toasted whatever the code, with
                        // no isPresenting() check.
                        getView().ToastMsg(response.getMessage());
                        dismiss();
                    }
                });
    }
}
