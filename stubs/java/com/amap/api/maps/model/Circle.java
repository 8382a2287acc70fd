// Stand-in for AMap's com.amap.api.maps.model.Circle: a circle on the map.
package com.amap.api.maps.model;

public class Circle {
    private final LatLng mCenter;
    private double mRadius;

    public Circle(CircleOptions options) {
        mCenter = options.mCenter;
        mRadius = options.mRadius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    /** In metres. */
    public void setRadius(double radius) {
        mRadius = radius;
    }
}
