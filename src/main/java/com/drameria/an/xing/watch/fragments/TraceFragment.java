/*
 * Shows one device's location trace for a chosen day on a map. onViewCreated wires the three date
 * views, starts the map and loads the current date, and each date change stores the new day in
 * mStrToday and calls getTraceList again. getTraceList clears the map, posts the device imei and
 * the date with the login token, and on success hands the points to addOriginTrace. addOriginTrace
 * draws the polyline, fits the camera, places start, end and midway markers, and turns midway
 * markers toward the next point through getAngle and getSlope. The MapView lifecycle is forwarded
 * from the fragment's own callbacks.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.TraceData;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.dialogs.DateDialog;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.AncnPresent;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.TraceResponse;
import com.drameria.an.xing.watch.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description: 宝贝轨迹
 */
public class TraceFragment extends BaseMvpFrgment<AncnPresent> implements View.OnClickListener{
    private Context context;
    private View contentView;
    private MapView mMapview;
    private AMap mMap;

    private TextView mTextBefore;
    private TextView mTextToday;
    private TextView mTextAfter;

    /**
     * Set to the polyline of the most recently drawn trace; mMap.clear in getTraceList removes it
     * from the map, but this field is not reset there.
     */
    private Polyline mOriginPolyline;
    /**
     * Holds whichever marker was added last, so inside the drawing loop it refers to the current
     * point's marker.
     */
    private Marker mMidwayPointMarker;
    private Marker mOriginRoleMarker;

    /**
     * The selected date, not necessarily today: the arrows and the date dialog change it, and the
     * same string is shown in mTextToday and sent as the query date.
     */
    private String mStrToday ;


    @Override
    protected AncnPresent createPresenter() {
        return new AncnPresent(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        contentView = inflater.inflate(R.layout.fragment_trace, container,false);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("宝贝轨迹");
        mMapview = view.findViewById(R.id.map);
        mTextBefore = view.findViewById(R.id.text_before);
        mTextToday =  view.findViewById(R.id.text_today);
        mTextAfter =  view.findViewById(R.id.text_after);
        mTextBefore.setOnClickListener(this);
        mTextToday.setOnClickListener(this);
        mTextAfter.setOnClickListener(this);

        //创建地图
        mMapview.onCreate(savedInstanceState);
        // The map object is fetched only when none is held yet.
        if (mMap == null) {
            mMap = mMapview.getMap();
        }
        UiSettings settings = mMap.getUiSettings();
        //设置缩放控件不可见
        settings.setZoomControlsEnabled(false);
        //设置Logo的位置
        settings.setLogoLeftMargin(-200);
        settings.setLogoBottomMargin(-200);

        // The first load always asks for the current date as TimeUtils.getToday formats it.
        mStrToday = TimeUtils.getToday();
        mTextToday.setText(mStrToday);
        getTraceList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_before:
               // The allowed window is always computed from the real current date (seven days back
               // to one day ahead), not from mStrToday, so stepping back stops once beforeDay
               // falls outside what checkDateInScope accepts; on refusal nothing changes and only
               // a dialog is shown.
               String beforeDay = TimeUtils.getNextDay(mStrToday, "-1");
               boolean beforeInScope = TimeUtils.checkDateInScope(TimeUtils.getNextDay(TimeUtils.getToday(), "-7"), TimeUtils.getNextDay(TimeUtils.getToday(), "1"), beforeDay);
                if (beforeInScope){
                    mStrToday = beforeDay;
                    mTextToday.setText(mStrToday);
                    getTraceList();
                } else {
                    showMsg("只能查询7天之内的数据!");
                }
                break;
            case R.id.text_today:
                // On confirm the date is read back from the text of mTextToday, which was passed
                // to the dialog, and this path applies no window check before loading.
                new DateDialog(getActivity(), mTextToday).builder().setTitle("提示").setPositiveButton("确定", view1 -> {
                    mStrToday = mTextToday.getText().toString();
                    getTraceList();
                }).setNegativeButton("取消", view1 -> {
                } ).show();
                break;
            case R.id.text_after:
                // Uses the same seven-days-back to one-day-ahead window as the back arrow, so the
                // "tomorrow" message appears whenever afterDay falls outside it.
                String afterDay = TimeUtils.getNextDay(mStrToday, "1");
                boolean ok = TimeUtils.checkDateInScope(TimeUtils.getNextDay(TimeUtils.getToday(), "-7"), TimeUtils.getNextDay(TimeUtils.getToday(), "1"), afterDay);
                if (ok){
                    mStrToday = afterDay;
                    mTextToday.setText(mStrToday);
                    getTraceList();
                } else {
                    showMsg("明天还未到!");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //实现地图生命周期管理
        mMapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //实现地图生命周期管理
        mMapview.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the same bundle that onViewCreated passes to
        // mMapview.onCreate.
        mMapview.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the map's teardown to the view's, not to the fragment's.
        mMapview.onDestroy();
    }

    /**
     * 获取轨迹链表
     */
    private void getTraceList(){
        // The loading indicator is dismissed in both onError and onResponse.
        mPresenter.show();
        // Clears the previous day's polyline and markers first, so traces never stack and a failed
        // or empty load leaves a blank map.
        mMap.clear();
        Map<String, String> headerContentMap = new HashMap<>();
        headerContentMap.put("Authentication", AppApplication.get().getToken());

        // The device from AppApplication is dereferenced directly; its imei goes out as text
        // through String.valueOf.
        Device device = AppApplication.get().getDevice();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("imei", String.valueOf(device.getImei()));
        paramMap.put("date", mStrToday);

        OkHttpUtils.post().url(UrlConfig.GETPOINTLIST)
                .params(paramMap)
                .headers(headerContentMap)
                .build()
                .execute(new ResponseCallBack<TraceResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the user sees no message and the map stays
                        // cleared.
                        Log.e("TAG", "" + e.getMessage());
                        mPresenter.dismiss();
                    }

                    @Override
                    public void onResponse(TraceResponse response, int id) {
                                mPresenter.dismiss();
                                // Nothing is drawn once the screen has been left.
                                if (getActivity() == null) return;
                                // A code of 1 is treated as success; any other code shows the
                                // server's message, and success with a null or empty list shows a
                                // no-trace toast.
                                if (response.getCode() == 1){
                                    List<TraceData> traceDataList = response.getData();
                                    if (traceDataList != null && traceDataList.size() > 0){
                                        addOriginTrace(traceDataList);
                                    } else {
                                        ToastMsg("当前没有轨迹信息!");
                                    }
                                } else {
                                    ToastMsg(response.getMessage());
                                }
                            }
                });

    }

    /**
     * 显示轨迹
     */
    private void addOriginTrace(List<TraceData> traceDataList) {
        // Builds points in list order, so latLngs index i matches traceDataList index i, which the
        // marker titles rely on.
        List<LatLng> latLngs = new ArrayList();
        for (int i=0; i<traceDataList.size(); i++){
            TraceData traceData = traceDataList.get(i);
            latLngs.add(new LatLng(traceData.getLat(), traceData.getLng()));
        }

        PolylineOptions polylineOptions;
        mOriginPolyline = null;
        // 通过AMap类的addPolyline方法进行添加，代表一条绿色的路线
        polylineOptions = new PolylineOptions().width(8).color(Color.rgb(23, 199, 110)).addAll(latLngs);
        mOriginPolyline = mMap.addPolyline(polylineOptions);

        // One MarkerOptions object is reused for every marker, so each branch sets anchor, icon,
        // position and title again before each addMarker; flat is set once and applies to all.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);

        // Any exception from building the bounds or moving the camera (with 50 px padding) is only
        // printed, so the markers are still drawn.
        try {
            LatLngBounds bounds = getBounds(latLngs);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //只有一个点时只显示终点图标
        if (latLngs.size() == 1){
            View endView = LayoutInflater.from(getActivity()).inflate(R.layout.mark_view_end, null);
            // An anchor is a fraction of the icon's width and height; 0.45, 0.9 puts the point
            // near the bottom centre of the pin view.
            markerOptions.anchor(0.45f, 0.9f);//锚点位置
            markerOptions.icon(BitmapDescriptorFactory.fromView(endView));
            markerOptions.position(latLngs.get(0));
            markerOptions.title(String.valueOf(traceDataList.get(0).getThenDate()));
            mMidwayPointMarker = mMap.addMarker(markerOptions);
        } else {
            //地图绘制自定义图标，最后一个为终点，第一个为起点，其余为中间点
            for (int index = 0; index < latLngs.size(); index++) {
                // Each marker icon is built from a freshly inflated view; index 0 gets the start
                // layout, the last index the end layout, and any other index the trackpoint image
                // centred on its point (anchor 0.5, 0.5).
                View startView = LayoutInflater.from(getActivity()).inflate(R.layout.mark_view_start, null);
                if (index == 0){
                    markerOptions.anchor(0.45f, 0.9f);//锚点位置
                    markerOptions.icon(BitmapDescriptorFactory.fromView(startView));
                } else if (index == latLngs.size()-1){
                    markerOptions.anchor(0.45f, 0.9f);//锚点位置
                    View endView = LayoutInflater.from(getActivity()).inflate(R.layout.mark_view_end, null);
                    markerOptions.icon(BitmapDescriptorFactory.fromView(endView));
                } else {
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.trackpoint));
                }
                markerOptions.position(latLngs.get(index));
                markerOptions.title(String.valueOf(traceDataList.get(index).getThenDate()));
                mMidwayPointMarker = mMap.addMarker(markerOptions);

                // Rotation is applied only for traces of four or more points; each midway marker
                // at index i turns toward point i+1, so with three points no marker is rotated.
                if ( latLngs.size() > 3){
                    if (index > 0 && index < latLngs.size()-1 ){
                        double angle = getAngle(latLngs.get(index), latLngs.get((index + 1)));
                        float result = (float) angle;
                        if (mMidwayPointMarker != null) {
                            mMidwayPointMarker.setRotateAngle(result);
                        }
                    }

                    if (index == latLngs.size() - 1) {
                        // The end marker is explicitly kept at 0 degrees.
                        mMidwayPointMarker.setRotateAngle(0);
                    }
                }

            }

        }
    }

    /**
     * 得到包含所有点的范围
     */
    private LatLngBounds getBounds(List<LatLng> points) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        // With null input, the builder is built with no points; any exception from that is caught
        // by the try in addOriginTrace.
        if (points == null) {
            return b.build();
        }
        for (int i = 0; i < points.size(); i++) {
            b.include(points.get(i));
        }

        return b.build();
    }

    /**
     * 根据两点获取图标旋转的角度
     */
    private double getAngle(LatLng fromLatLng, LatLng toLatLng) {
        // Treats latitude as y and longitude as x. Equal longitudes give 0 when heading to higher
        // latitude, otherwise 180. Example: from (0,0) to (1,1) the slope is 1, atan gives 45
        // degrees, 45 + 0 - 90 = -45; from (0,0) to (-1,-1) the slope is also 1 but the product
        // below is negative, so 45 + 180 - 90 = 135.
        double slope = getSlope(fromLatLng, toLatLng);
        if (slope == Double.MAX_VALUE) {
            if (toLatLng.latitude > fromLatLng.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // Because dLat times slope equals dLat squared over dLng, the product is negative only
        // when the target lies at smaller longitude with a different latitude; adding 180 then
        // separates directions that atan alone maps to the same angle.
        if ((toLatLng.latitude - fromLatLng.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radian = Math.atan(slope);
        double angle = 180 * (radian / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * 计算两点连线的斜率，经度相同时返回Double.MAX_VALUE
     */
    private double getSlope(LatLng fromLatLng, LatLng toLatLng) {
        // Exact double equality; Double.MAX_VALUE acts as a marker value that getAngle checks
        // before using the slope.
        if (toLatLng.longitude == fromLatLng.longitude) {
            return Double.MAX_VALUE;
        }
        double slope = ((toLatLng.latitude - fromLatLng.latitude) / (toLatLng.longitude - fromLatLng.longitude));
        return slope;

    }




    private void showMsg(String msg){
        // The confirm handler is empty, so the dialog only informs; TraceFragment uses it for the
        // date window refusals.
        new AlertDialog(getActivity()).builder().setMsg(msg).setTitle("提示").setPositiveButton("确定", view -> {

        }).show();
    }

}
