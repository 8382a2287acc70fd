// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeRoad: a road near the point.
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
    public String getName() {
        return "";
    }
}
