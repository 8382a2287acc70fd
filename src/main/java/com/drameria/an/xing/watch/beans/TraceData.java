/*
 * One track point: latitude, longitude and its thenDate time string, all read-only.
 */
package com.drameria.an.xing.watch.beans;

public class TraceData {
    private double lat;
    private double lng;
    private String thenDate;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getThenDate() {
        return thenDate;
    }
}
