// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress. No place data can be had
// here: by default every part is empty (empty texts, no roads, a street number without a number);
// the stand-in's own constructor takes the parts AMap's servers would give.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String[] mParts;

    public RegeocodeAddress() {
        this("", "", "", "");
    }

    /** The stand-in's own. */
    public RegeocodeAddress(String province, String city, String district, String township) {
        mParts = new String[]{province, city, district, township};
    }

    public String getProvince() {
        return mParts[0];
    }

    public String getCity() {
        return mParts[1];
    }

    public String getDistrict() {
        return mParts[2];
    }

    public String getTownship() {
        return mParts[3];
    }

    public String getBuilding() {
        return "";
    }

    public List<RegeocodeRoad> getRoads() {
        return new ArrayList<>();
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber();
    }
}
