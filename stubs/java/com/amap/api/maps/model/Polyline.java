// Stand-in for AMap's com.amap.api.maps.model.Polyline: a line on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> mPoints;

    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<>(options.mPoints);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
