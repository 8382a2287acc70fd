// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: a marker icon, kept as the view
// or the image resource it was made from (there is no map renderer to draw it).
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {
    final View mView;
    final int mResourceId;

    BitmapDescriptor(View view, int resourceId) {
        mView = view;
        mResourceId = resourceId;
    }
}
