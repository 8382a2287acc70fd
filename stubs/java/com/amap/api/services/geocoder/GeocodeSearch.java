// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch. AMap's address servers can't
// be reached and no place data is at hand, so a reverse geocode answers, on the main thread as
// the SDK does, with the success code and the address in sAddress (the stand-in's own hook,
// standing in for the servers' answer: all parts empty unless a test sets it).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static RegeocodeAddress sAddress = new RegeocodeAddress();

    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onRegeocodeSearched(new RegeocodeResult(sAddress),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
