// Stand-in for AMap's com.amap.api.maps.UiSettings: the map's control settings, kept as given
// (the stand-in map draws no controls or logo).
package com.amap.api.maps;

public class UiSettings {
    private boolean mZoomControlsEnabled = true;
    private int mLogoLeftMargin;
    private int mLogoBottomMargin;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setLogoLeftMargin(int margin) {
        mLogoLeftMargin = margin;
    }

    public void setLogoBottomMargin(int margin) {
        mLogoBottomMargin = margin;
    }
}
