// Stand-in for AMap's com.amap.api.maps.model.CircleOptions: what a circle is added with.
package com.amap.api.maps.model;

public class CircleOptions {
    LatLng mCenter;
    double mRadius;
    int mFillColor, mStrokeColor;
    float mStrokeWidth;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /** In metres. */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }
}
