// Stand-in for AMap's com.amap.api.services.help.Tip: one suggested place. The stand-in tips
// search makes none (no place data here).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String mName;
    private String mDistrict;
    private LatLonPoint mPoint;

    public String getName() {
        return mName;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
