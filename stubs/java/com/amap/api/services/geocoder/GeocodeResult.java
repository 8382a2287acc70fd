// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult: the addresses found for a
// name. The stand-in search makes none (the app asks for reverse geocodes only).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> mAddresses = new ArrayList<>();

    public List<GeocodeAddress> getGeocodeAddressList() {
        return mAddresses;
    }
}
