/*
 * Loads and saves a student's single circular map fence, keeping the map, the radius seek bar, the
 * distance label and the active switch in step with it. getSafeArea fetches the fence list. When a
 * row exists, it fills the controls and draws the circle through addCircle; with none, it falls
 * back to startLocation, whose listener only moves the camera. mLatLng is the centre shared by the
 * server reply, the location listener and addCircle, and setSafeArea posts whatever it holds. A
 * centre must therefore come from one of those paths before saving, while mSafeArea, once loaded,
 * supplies the id sent with a save.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.graphics.Color;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.SafeArea;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.SafeAreaView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.SafeAreaResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 电子围栏控制器
 */
public class SafeAreaPresent extends BaseMvpPresenter<SafeAreaView> implements ISafeAreaPresent {
    /**
     * Camera zoom used both when centring on a loaded fence and on the phone's own fix, so both
     * views open at the same scale.
     */
    private int zoomLevel = 15;
    //点经纬度
    private LatLng mLatLng;
    //电子围栏数据
    private SafeArea mSafeArea;

    /***
     *获得当前位置
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * Registered only by startLocation, which calls show() first. The dismiss() below closes that
     * dialog. A null location leaves the dialog open.
     */
    public AMapLocationListener mLocationListener = location -> {
        if (null != location) {
            dismiss();

            // Error code 0 means a usable fix, which becomes the new centre, so a later
            // setSafeArea posts the phone's position unless addCircle replaces it first. Any other
            // code logs and leaves mLatLng as it was.
            if (location.getErrorCode() == 0) {
                // 设置定位的坐标
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                getView().getAMap().animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, zoomLevel));

            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    };
    /**
     * Rebuilt on every startLocation call, as is the client.
     */
    private AMapLocationClientOption mLocationOption = null;

    /**
     * 获取电子围栏中心点
     */
    @Override
    public void getSafeArea() {
        // The indicator opened here is closed in both callbacks, on error and on reply.
        show();
        Map<String, String> headers = new HashMap<>();
        // Every request in this class carries the app token under the Authentication header.
        headers.put("Authentication", AppApplication.get().getToken());
        Device mDevice = AppApplication.get().getDevice();
        Map<String, String> params;
        params = new HashMap<>();
        // The fence list is looked up by the student bound to the current device.
        params.put("studentId", String.valueOf(mDevice.getStudentId()));
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlConfig.GETAROUNDLIST)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<SafeAreaResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    /**
                     * 获取成功
                     */
                    @Override
                    public void onResponse(SafeAreaResponse response, int id) {
                        //获取成功关闭
                        dismiss();
                        if (isPresenting()) {
                            // Only the first row is taken when the total is above zero; any
                            // further rows are ignored.
                            if (response.getTotal() > 0) {
                                //存在一个
                                mSafeArea = response.getRows().get(0);
                                // Must run before addCircle, which reads the radius back from the
                                // seek bar rather than from mSafeArea.
                                getView().getSeekBar().setProgress(mSafeArea.getRadius());
                                // For a radius of 300 the label reads "300米".
                                getView().getDistance().setText(mSafeArea.getRadius() + "米");
                                // Only the exact string "1" turns the switch on; any other value
                                // leaves it off.
                                if (mSafeArea.getActive().equals("1")) {
                                    getView().getSw().setChecked(true);
                                } else {
                                    getView().getSw().setChecked(false);
                                }
                                //定义中心点
                                mLatLng = new LatLng(mSafeArea.getLat(), mSafeArea.getLng());
                                //添加圈
                                addCircle(mLatLng);
                            } else {
                                // With no fence on the server, the map centres on the phone's
                                // own location and nothing is drawn.
                                //没有围栏，定位当前位置
                                startLocation();
                            }
                        }
                    }
                });

    }

    /**
     * 电子围栏设置
     */
    @Override
    public void setSafeArea() {
        // Every path after this point needs a dismiss().
        show();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());
        Device mDevice = AppApplication.get().getDevice();
        Map<String, String> params;
        params = new HashMap<>();
        params.put("studentId", String.valueOf(mDevice.getStudentId()));
        params.put("aroundName", "");
        // A null mLatLng, meaning no centre came from the server, a location fix or addCircle,
        // throws here. The catch closes the indicator, shows a prompt and returns without sending
        // any request.
        try {
            params.put("lng", String.valueOf(mLatLng.longitude));
            params.put("lat", String.valueOf(mLatLng.latitude));
        } catch (NullPointerException e) {
            dismiss();
            getView().ToastMsg("请先选择好电子围栏区域");
            return;
        }
        // The active flag comes from the view's own check and is sent as "1" or "0".
        if (getView().ifActive()) {
            params.put("active", "1");
        } else {
            params.put("active", "0");
        }
        // Radius is the seek bar's current progress, the same value addCircle drew the circle
        // with.
        params.put("radius", String.valueOf(getView().getSeekBar().getProgress()));
        // The id is added only when getSafeArea loaded a fence; without one the form carries no
        // id.
        if (mSafeArea != null) {
            params.put("id", String.valueOf(mSafeArea.getId()));
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlConfig.SAFE_AROUND)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<SafeAreaResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    /**
                     * 获取成功
                     */
                    @Override
                    public void onResponse(SafeAreaResponse response, int id) {
                        //获取成功关闭
                        dismiss();
                        getView().ToastMsg(response.getMessage());
                        // Code 1 closes the screen after the toast; any other code leaves it open
                        // with the server's message shown.
                        if (response.getCode() == 1) {
                            getView().getNavigationFragment().popFragment();
                        }
                    }
                });

    }

    /**
     * 添加圆形  可设置半径
     *
     * @param mLatLng 圆心
     */
    @Override
    public void addCircle(LatLng mLatLng) {
        // Stores the centre so that a following setSafeArea posts it.
        this.mLatLng = mLatLng;
        // Clearing the map first leaves only the new circle drawn here, with no earlier one beside
        // it.
        getView().getAMap().clear();
        // Fill alpha 100 and stroke alpha 50 out of 255 keep the map visible under the circle. The
        // radius is the seek bar progress, so a progress of 500 draws a 500 m circle.
        Circle mCircle = getView().getAMap().addCircle(new CircleOptions().center(mLatLng)
                .radius(getView().getSeekBar().getProgress()).fillColor(Color.argb(100, 127, 189, 232))
                .strokeColor(Color.argb(50, 200, 1, 1))
                .strokeWidth(2));
        // Hands the new circle to the view so it holds the one currently drawn.
        getView().setCircle(mCircle);
        getView().getAMap().animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, zoomLevel));
    }

    /**
     * 开始定位当前位置
     */
    @Override
    public void startLocation() {
        // Each call builds a new client with the listener registered. With the once-only option
        // the listener fires for a single fix and closes the indicator opened here.
        show();
        //初始化定位
        mLocationClient = new AMapLocationClient(getView().getContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 高精度优先
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 开始定位
        mLocationClient.startLocation();
    }

}
