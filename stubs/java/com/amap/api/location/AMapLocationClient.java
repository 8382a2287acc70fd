// Stand-in for AMap's com.amap.api.location.AMapLocationClient. There is no AMap location
// service here: startLocation answers once, on the main thread, with the device's newest last
// known location from Android's LocationManager (any provider). With none known, or without the
// location permission, the answer has error code 1 and the reason in its error info.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context mContext;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        AMapLocation answer;
        try {
            answer = lastKnown();
        } catch (SecurityException e) {
            answer = failure("no location permission");
        }
        AMapLocation location = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        });
    }

    private AMapLocation lastKnown() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? failure("no last known location on this device") : new AMapLocation(newest);
    }

    private static AMapLocation failure(String reason) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(1);
        location.setErrorInfo(reason);
        return location;
    }
}
