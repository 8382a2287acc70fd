/*
 * Declares presenter calls for location, safe-area get and set, and circle drawing.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.amap.api.maps.model.LatLng;

public interface ISafeAreaPresent {

	void startLocation();

	void setSafeArea();

	void getSafeArea();

	void addCircle(LatLng latLng);
}
