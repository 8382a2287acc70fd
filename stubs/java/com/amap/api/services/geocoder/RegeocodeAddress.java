// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress. No place data can be had
// here: every part is empty (empty texts, no roads, a street number without a number).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getTownship() {
        return "";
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
