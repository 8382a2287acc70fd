/*
 * Carries out the main screen's server and setup work. bindAction posts the admin's decision with
 * the stored token in the Authentication header, videoLogin signs the video client in when a user
 * is saved, and turnOnNotificationPermissions creates the notification channel from the attached
 * view's context. The methods share no state besides the attached view, so they can run in any
 * order, though the last one needs a view to be attached.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.util.Log;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.MainView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.LocationResponse;
import com.drameria.an.xing.watch.utils.NotificationUtils;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Presenter of MainActivity: answers bind requests, logs the video client in and sets up the
 * notification channel.
 */
public class MainPresent extends BaseMvpPresenter<MainView> implements IMainPresent {

    /**
     * Sends the admin's decision on a bind request: status "1" agrees, "0" refuses.
     */
    @Override
    public void bindAction(String msgId, String contactId, String status) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());

        Map<String, String> params = new HashMap<>();
        params.put("msgId", msgId);
        params.put("contactId", contactId);
        params.put("status", status);

        OkHttpUtils
                .post()
                .url(UrlConfig.BINDCHECK)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<LocationResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "bindAction", e);
                    }

                    @Override
                    public void onResponse(LocationResponse response, int id) {

                    }
                });
    }

    /**
     * Logs the video client in with the id derived from the logged-in user.
     */
    @Override
    public void videoLogin() {
        User user = AppApplication.get().getSavedUser();
        // A missing user or a non-positive id skips the login entirely and leaves the video client
        // untouched.
        if (user != null && user.getUserId() > 0) {
            // The numeric user id is turned into a string and passed through
            // StringUtils.splitVideoId to form the login id.
            String videoId = StringUtils.splitVideoId(String.valueOf(user.getUserId()));
            JCManager.getInstance().client.login(videoId, "1");
            JCManager.getInstance().mediaDevice.setAecMode(2);
            JCManager.getInstance().mediaDevice.setVideoMode(2, null);
        }
    }

    /**
     * Creates the "systemmsg" channel that NotificationUtils.sendNotify posts to.
     */
    @Override
    public void turnOnNotificationPermissions() {
        // getView() returns null once the view is detached, so this call needs an attached view.
        NotificationUtils.init().createNotificationChannel(getView().getContext());
    }
}
