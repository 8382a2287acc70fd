/*
 * Location presenter contract: apply a LocationBean, add a map marker at a LatLng, fetch the
 * location, and get the address for a LatLonPoint.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.drameria.an.xing.watch.beans.LocationBean;

public interface ILocationPresent {

    void setLocationInfo(LocationBean locationBean);

    void addMark(LatLng latLng);
    void getLocation();

    void getAddress(LatLonPoint latLonPoint);
}
