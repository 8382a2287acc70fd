/*
 * Reads and writes the device's power-saving settings, mirroring them onto three switches: power
 * saving, GPS and fence. getSets looks the settings up by the device IMEI and sets the switches
 * when the reply code is 1; while power saving is on, GPS and fence are forced off and disabled.
 * setSets builds its form from the current switch states, forcing gpsModel to "0" whenever power
 * saving is checked, and closes the screen on code 1. Both calls open an indicator with show() and
 * close it in each callback.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.util.Log;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.PowerBean;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.SavePowerView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.SavePowerResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 省电设置控制器
 */
public class SavePowerPresent extends BaseMvpPresenter<SavePowerView> implements ISavePowerPresent {
    /**
     * 获取省电设置信息
     */
    @Override
    public void getSets() {
        show();
        Device mDevice = AppApplication.get().getDevice();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());
        Map<String, String> params = new HashMap<>();
        // The read is keyed by the device IMEI, whereas setSets identifies the device by its
        // student id.
        params.put("imei", mDevice.getImei());
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlConfig.GET_POWER)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<SavePowerResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    /**
                     * 获取成功
                     */
                    @Override
                    public void onResponse(SavePowerResponse response, int id) {
                        //获取成功关闭
                        dismiss();
                        if (isPresenting()) {
                            // Any code other than 1 leaves the switches as they were.
                            if (response.getCode() == 1) {
                                PowerBean bean = response.getData();
                                //PowerModel
                                if (bean.getPowerModel().equals("1")) {
                                    getView().getSavePower().setChecked(true);
                                    getView().getGps().setChecked(false);
                                    getView().getGps().setEnabled(false);
                                    getView().getDzwl().setChecked(false);
                                    getView().getDzwl().setEnabled(false);

                                } else {
                                    // Only in this branch are the GPS and fence values read, and
                                    // each is checked only for the exact string "1".
                                    getView().getSavePower().setChecked(false);
                                    //GpsModel
                                    if (bean.getGpsModel().equals("1")) {
                                        getView().getGps().setChecked(true);
                                    } else {
                                        getView().getGps().setChecked(false);
                                    }
                                    //AroundModel
                                    if (bean.getAroundModel().equals("1")) {
                                        getView().getDzwl().setChecked(true);
                                    } else {
                                        getView().getDzwl().setChecked(false);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置省电信息
     */
    @Override
    public void setSets() {
        show();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());
        Map<String, String> params;
        params = new HashMap<>();
        // The student id is sent under the key userId.
        params.put("userId", String.valueOf(AppApplication.get().getDevice().getStudentId()));
        //省电模式
        String powerMode;
        if (getView().getSavePower().isChecked()) {
            powerMode = "1";
        } else {
            powerMode = "0";
        }
        params.put("powerModel", powerMode);
        // With power saving on, gpsModel is sent as "0" whatever the GPS switch shows. For
        // example, power saving on with GPS checked gives powerModel=1 and gpsModel=0.
        if (powerMode.equals("1")) {
            params.put("gpsModel", "0");
        } else {
            params.put("gpsModel", getView().getGps().isChecked() ? "1" : "0");
        }
        //电子围栏
        params.put("aroundModel", getView().getDzwl().isChecked() ? "1" : "0");
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlConfig.SET_POWER)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<SavePowerResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    /**
                     * 获取成功
                     */
                    @Override
                    public void onResponse(SavePowerResponse response, int id) {
                        //获取成功关闭
                        dismiss();
                        getView().ToastMsg(response.getMessage());
                        // Code 1 closes the screen; otherwise only the server's message is shown.
                        if (response.getCode() == 1) {
                            getView().getNavigationFragment().popFragment();
                        }
                    }
                });
    }
}
