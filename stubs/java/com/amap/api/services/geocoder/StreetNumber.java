// Stand-in for AMap's com.amap.api.services.geocoder.StreetNumber (empty: no place data here).
package com.amap.api.services.geocoder;

public class StreetNumber {

    public String getNumber() {
        return "";
    }
}
