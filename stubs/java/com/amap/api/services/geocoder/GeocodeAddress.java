// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeAddress.
package com.amap.api.services.geocoder;

public class GeocodeAddress {
    public String getFormatAddress() {
        return "";
    }
}
