// Stand-in for AMap's com.amap.api.maps.MapView: a plain view holding its AMap (there is no map
// renderer here, so it draws nothing of the map). The lifecycle calls are accepted. A long press
// on it (View.performLongClick(x, y), as the view's own touch handling calls it) hands the
// position under the press to the map's long-click listener.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(true);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    public boolean performLongClick(float x, float y) {
        if (mMap.mLongClickListener == null) {
            return super.performLongClick(x, y);
        }
        mMap.mLongClickListener.onMapLongClick(mMap.fromScreenLocation(x, y, getWidth(), getHeight()));
        return true;
    }
}
