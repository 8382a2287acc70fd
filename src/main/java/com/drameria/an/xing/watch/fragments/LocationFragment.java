/*
 * Shows the watch's latest position on an AMap MapView, together with address, location type,
 * battery and time fields that LocationPresent fills through the LocationView getters. The
 * fragment forwards its onResume, onPause and onSaveInstanceState calls to the MapView, and
 * creates the map with the view and destroys it with the view. A location is requested once when
 * the view is created and again from the locate button, which shows a progress bar. A
 * LocationEvent from EventBus hides the bar, copies the pushed data into a LocationBean and hands
 * it to the presenter. The other buttons push the trace screen or toggle between normal and
 * satellite map types.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.LocationBean;
import com.drameria.an.xing.watch.beans.PushPara;
import com.drameria.an.xing.watch.events.LocationEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.LocationPresent;
import com.drameria.an.xing.watch.mvpView.LocationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationFragment extends BaseMvpFrgment<LocationPresent> implements View.OnClickListener, LocationView {
    private View contentView;
    private MapView mMapview;

    /**
     * 地图对象类
     */
    private AMap mABMap = null;
    private Context context;
    /**
     * Must always match the type actually set on the map; it starts false to match the map's
     * default normal type.
     */
    private boolean ifSatellite = false; //是否为卫星地图
    private int zoomLevel = 15;//定点时缩放等级

    private ImageView mIvLocationType;
    private TextView mTvLocationType;
    private TextView mTvAddress;
    private ImageView mIvBattery;
    private TextView mTvBattery;
    private RelativeLayout mRlBottom;
    private ImageView mBtnLocation;
    private ImageView mBtnTrajectory;
    private ImageView mBtnMapType;
    private ProgressBar mProgressBar;
    private TextView mTextStrTime;
    private TextView mTvLocationTime;

    @Override
    protected LocationPresent createPresenter() {
        return new LocationPresent(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_location, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("定位");
        mMapview = view.findViewById(R.id.mapview);
        mIvLocationType = view.findViewById(R.id.iv_location_type);
        mTvLocationType = view.findViewById(R.id.tv_location_type);
        mTvAddress = view.findViewById(R.id.tv_address);
        mIvBattery = view.findViewById(R.id.iv_battery);
        mTvBattery = view.findViewById(R.id.tv_battery);
        mRlBottom = view.findViewById(R.id.rl_bottom);
        mBtnLocation = view.findViewById(R.id.btn_location);
        mBtnTrajectory = view.findViewById(R.id.btn_trajectory);
        mBtnMapType = view.findViewById(R.id.btn_map_type);
        mProgressBar = view.findViewById(R.id.progressBar);
        mTextStrTime = view.findViewById(R.id.textStrTime);  //定位时间日期
        mTvLocationTime = view.findViewById(R.id.tv_location_time); //定位时间
        mBtnLocation.setOnClickListener(this);
        mBtnTrajectory.setOnClickListener(this);
        mBtnMapType.setOnClickListener(this);
        // Has to run before getMap and receives the saved state, so the map can restore itself
        // after the view is recreated.
        mMapview.onCreate(savedInstanceState);
        // Each new view has its own map, so the field follows the current MapView.
        mABMap = mMapview.getMap();
        UiSettings mUiSettings = mABMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        // The negative margins of -200 shift the map logo past the left and bottom edges of the
        // view.
        mUiSettings.setLogoLeftMargin(-200);
        mUiSettings.setLogoBottomMargin(-200);
        // Requested only after mABMap is set, because the presenter reaches the map through
        // getAMap.
        mPresenter.getLocation();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapview.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapview.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed with the view rather than the fragment, matching onCreate in
        // onViewCreated, so every new view starts a fresh map.
        mMapview.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location:
                // The bar stays visible until onLocationEvent hides it.
                mProgressBar.setVisibility(View.VISIBLE);
                mPresenter.getLocation();
                break;
            case R.id.btn_trajectory:  //轨迹
                TraceFragment fragment = new TraceFragment();
                getNavigationFragment().pushFragment(fragment);
                break;
            case R.id.btn_map_type:
                // Starting from false, a click sets the satellite type and the satellite icon,
                // then the flag becomes true; the next click restores the normal type and the
                // plane icon.
                if (ifSatellite) {
                    mABMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    mBtnMapType.setImageResource(R.mipmap.plane_map);
                } else {
                    mABMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    mBtnMapType.setImageResource(R.mipmap.satellite_map);
                }
                ifSatellite = !ifSatellite;
                break;
        }
    }

    @Override
    public TextView getAddressTxt() {
        return mTvAddress;
    }

    @Override
    public TextView getTypeTxt() {
        return mTvLocationType;
    }

    @Override
    public TextView getBattery() {
        return mTvBattery;
    }

    @Override
    public TextView getTime() {
        return mTvLocationTime;
    }

    @Override
    public TextView getTimeStr() {
        return mTextStrTime;
    }

    @Override
    public ImageView getImageBattery() {
        return mIvBattery;
    }

    @Override
    public AMap getAMap() {
        return mABMap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        // Runs for every LocationEvent, including pushes that arrive without a button press, so
        // the bar is hidden whether or not it was showing.
        mProgressBar.setVisibility(View.GONE);
        PushPara.Data data = event.getData();
        // Copies the pushed latitude, longitude, power, date and type into a LocationBean, so
        // pushed positions reach the map through the presenter's setLocationInfo.
        LocationBean locationBean = new LocationBean();
        locationBean.setLat(data.getLat());
        locationBean.setLng(data.getLng());
        locationBean.setPower(data.getPower());
        locationBean.setThen_date(data.getThenDate());
        locationBean.setType(data.getType());
        mPresenter.setLocationInfo(locationBean);
    }
}
