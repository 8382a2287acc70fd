/*
 * Fetches the watch's last reported position from the server and shows it on the location screen
 * as a map marker with the student's avatar and name, a reverse-geocoded address, the location
 * type, the battery level and the report time. getLocation posts the saved device and user ids
 * with the stored token. On a code-1 reply it hands the LocationBean to setLocationInfo, but only
 * while isPresenting() holds. setLocationInfo drives getAddress, which fills the address text
 * asynchronously, and addMark, which replaces everything on the map with one marker and moves the
 * camera there. All view access goes through getView(), so these methods need a bound
 * LocationView.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.geocoder.StreetNumber;
import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.LocationBean;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.LocationView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.LocationResponse;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LocationPresent extends BaseMvpPresenter<LocationView> implements ILocationPresent {

	/**
	 * Activity used for three things: the context of the geocoder, the layout inflater for the
	 * marker view, and the resources for the battery string.
	 */
	private Activity mAct;
	/**
	 * Zoom level for the camera in addMark; each new marker animates the map to this level.
	 */
	private int zoomLevel = 15;

	public LocationPresent(Activity activity) {
		this.mAct = activity;

	}

	@Override
	public void getLocation() {
		// Every request shows the progress indicator, and both callbacks call dismiss() first, so
		// it closes on success and on failure alike.
		show();
		User user = AppApplication.get().getSavedUser();
		final Device device = AppApplication.get().getDevice();
		Map<String, String> heads = new HashMap<>();
		// The saved token goes in an Authentication header, and the ids come from the cached user
		// and device, so a user must already be logged in and a device chosen.
		heads.put("Authentication", AppApplication.get().getToken());
		Map<String, String> params = new HashMap<>();
		params.put("imei", String.valueOf(device.getImei()));
		params.put("userId", String.valueOf(user.getUserId()));
		params.put("stuId", String.valueOf(device.getStudentId()));
		PostFormBuilder builder = OkHttpUtils.post().url(UrlConfig.LASTPOINT);
		builder.params(params).headers(heads).build().execute(new ResponseCallBack<LocationResponse>
				(new JsonResponseCallback()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("TAG", "" + e.getMessage());
				dismiss();
			}

			@Override
			public void onResponse(LocationResponse response, int id) {
				dismiss();
				// Only code 1 is handled; any other code leaves the screen unchanged and shows no
				// message.
				if (response.getCode() == 1) {
					// The reply arrives asynchronously, so this check keeps it from writing to a
					// view that has been detached.
					if (isPresenting()) {
						LocationBean bean = response.getData();
						setLocationInfo(bean);
					}
				}
			}
		});
	}

	@Override
	public void setLocationInfo(LocationBean bean) {
		if (bean != null) {
			// A positive latitude counts as a usable fix; zero or a negative value skips both the
			// geocode and the marker, and the old address and marker stay.
			if (bean.getLat() > 0) {
				getAddress(new LatLonPoint(bean.getLat(), bean.getLng()));
				addMark(new LatLng(bean.getLat(), bean.getLng()));
			}
			if (bean.getType() != null) {
				getView().getTypeTxt().setText(StringUtils.getLocationType(bean.getType()));
			}
			// The power value is formatted into the watch_battery string resource, and it also
			// picks the battery icon below.
			getView().getBattery().setText(String.format(mAct.getResources().getString(R.string.watch_battery), bean
					.getPower()));
			getView().getImageBattery().setImageResource(StringUtils.getPowerImg(bean.getPower()));
			// then_date feeds both the relative-time label and the raw timestamp, so both stay as
			// they were when it is null.
			if (bean.getThen_date() != null) {
				getView().getTimeStr().setText(StringUtils.getTimeRange(bean.getThen_date()));
				getView().getTime().setText(bean.getThen_date());
			}
		}
	}

	@Override
	public void getAddress(LatLonPoint latLonPoint) {
		// A new GeocodeSearch is made for each call, and its result comes back only through the
		// listener set below.
		GeocodeSearch geocoderSearch = new GeocodeSearch(mAct);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
				// Only the success code updates the address; on any other code the text keeps its
				// previous value.
				if (AMapException.CODE_AMAP_SUCCESS == i) {
					try {
						String addressStr = "";
						RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
						StringBuffer sb = new StringBuffer();
						String province = regeocodeAddress.getProvince();
						String city = regeocodeAddress.getCity();
						String area = regeocodeAddress.getDistrict();//区
						String township = regeocodeAddress.getTownship();
						List<RegeocodeRoad> roads = regeocodeAddress.getRoads();
						String road = null;
						// Only the first road in the list is used; an empty or null list leaves
						// road null.
						if (roads != null && roads.size() > 0) {
							RegeocodeRoad regeocodeRoad = roads.get(0);
							if (regeocodeRoad != null) {
								road = regeocodeRoad.getName();
							}
						}
						String streetNum = null;
						StreetNumber streetNumer = regeocodeAddress.getStreetNumber();
						if (streetNumer != null) {
							streetNum = streetNumer.getNumber();
						}
						String formatAdress = regeocodeAddress.getBuilding();
						if (province != null) {
							sb.append(province);
							addressStr += province;
						}
						// The city is skipped when it equals the province, so a province "X" with
						// city "X" yields "X" once rather than "XX".
						if (city != null && !province.equals(city)) {
							sb.append(city);
							addressStr += city;
						}
						if (area != null) {
							sb.append(area);
							addressStr += area;
						}
						if (township != null) {
							sb.append(township);
						}
						if (road != null) {
							sb.append(road);
						}
						// The building name, with a "nearby" suffix, is added only when there is
						// neither a road nor a street number, and only when it differs from the
						// district.
						if (streetNum == null) {
							if (road == null && streetNum == null){
								if (formatAdress!=null && !area.equals(formatAdress)){
									sb.append(formatAdress+"附近");
								}
							}
						}
						// Any exception thrown while building the string is swallowed by the
						// catch, which leaves the address text as it was.
						getView().getAddressTxt().setText(sb.toString());
					}catch (Exception e) {}
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
				try {
					GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
					String formatAddress = geocodeAddress.getFormatAddress();
					getView().getAddressTxt().setText(formatAddress);
				} catch (Exception e) {
				}
			}
		});
		// Reverse query around the point with a 200 m radius, in AMap coordinates; the answer
		// arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void addMark(LatLng latLng) {

		// Clearing removes all overlays, so repeated calls leave a single marker on the map.
		getView().getAMap().clear();
		Device device = AppApplication.get().getDevice();
		// The inflated layout is never attached to the screen; BitmapDescriptorFactory.fromView
		// renders it into the marker's icon bitmap.
		View view = LayoutInflater.from(mAct).inflate(R.layout.mark_view_location, null);
		CircleImageView circleImg_m = view.findViewById(R.id.circleImg_m);
		circleImg_m.setImageResource(ResourceUtils.getImgeResourse(device.getAvatar()));

		TextView text_content_m = view.findViewById(R.id.text_content_m);
		text_content_m.setText(device.getStudentName());
		MarkerOptions options = new MarkerOptions();
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromView(view);
		options.icon(icon);

		options.position(latLng);
		getView().getAMap().addMarker(options);
		getView().getAMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,zoomLevel));
	}
}
