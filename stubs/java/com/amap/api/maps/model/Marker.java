// Stand-in for AMap's com.amap.api.maps.model.Marker: a marker on the map, holding a copy of its
// options as they were when it was added (callers reuse one MarkerOptions).
package com.amap.api.maps.model;

public class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private float mRotateAngle;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }
}
