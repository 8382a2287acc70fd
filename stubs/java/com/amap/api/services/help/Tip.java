// Stand-in for AMap's com.amap.api.services.help.Tip: one suggested place. The stand-in tips
// search makes none (no place data here): tests give them through the stand-in's own constructor.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String mName;
    private final String mDistrict;
    private final LatLonPoint mPoint;

    /** The stand-in's own. */
    public Tip(String name, String district, LatLonPoint point) {
        mName = name;
        mDistrict = district;
        mPoint = point;
    }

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
