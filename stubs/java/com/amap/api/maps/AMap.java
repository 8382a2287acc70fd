// Stand-in for AMap's com.amap.api.maps.AMap, the map controller. There is no map renderer here:
// it keeps what it is given (markers, circles, lines, camera, map type, settings, listener), and
// its own getters let that be seen. Screen points map to positions by the Web Mercator
// projection around the camera, which starts at 0,0 zoom 10 until the app moves it.
package com.amap.api.maps;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private int mMapType = MAP_TYPE_NORMAL;
    private LatLng mCameraTarget = new LatLng(0, 0);
    private float mCameraZoom = 10;
    OnMapLongClickListener mLongClickListener;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public int getMapType() {
        return mMapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        return circle;
    }

    /** The stand-in's own: the circles on the map. */
    public List<Circle> getCircles() {
        return new ArrayList<>(mCircles);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    /** The stand-in's own: the lines on the map. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    /** Removes every marker, circle and line. */
    public void clear() {
        mMarkers.clear();
        mCircles.clear();
        mPolylines.clear();
    }

    /** Bounds centre the camera on the middle of the box; the zoom stays. */
    public void moveCamera(CameraUpdate update) {
        if (update.mBounds != null) {
            mCameraTarget = new LatLng((update.mBounds.southwest.latitude + update.mBounds.northeast.latitude) / 2,
                    (update.mBounds.southwest.longitude + update.mBounds.northeast.longitude) / 2);
        } else {
            mCameraTarget = update.mTarget;
            mCameraZoom = update.mZoom;
        }
    }

    /** There is no animation to show: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The stand-in's own: the centre of the camera. */
    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mLongClickListener = listener;
    }

    /** The position under the point x,y of a map view of the given size. */
    LatLng fromScreenLocation(float x, float y, int width, int height) {
        double world = 256 * Math.pow(2, mCameraZoom);
        double sin = Math.sin(Math.toRadians(mCameraTarget.latitude));
        double centreX = (mCameraTarget.longitude + 180) / 360 * world;
        double centreY = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double px = centreX + x - width / 2.0;
        double py = centreY + y - height / 2.0;
        double longitude = px / world * 360 - 180;
        double latitude = 90 - Math.toDegrees(2 * Math.atan(Math.exp(-(0.5 - py / world) * 2 * Math.PI)));
        return new LatLng(latitude, longitude);
    }
}
