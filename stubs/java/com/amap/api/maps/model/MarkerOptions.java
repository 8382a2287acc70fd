// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: what a marker is added with.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    BitmapDescriptor mIcon;
    float mAnchorU = 0.5f, mAnchorV = 1f;
    boolean mFlat;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        mFlat = flat;
        return this;
    }
}
