/*
 * One safe area: a centre at lat and lng, an int radius and a string active flag, all read-only.
 */
package com.drameria.an.xing.watch.beans;

public class SafeArea {
    private int id;
    private int radius;
    private String active;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public int getRadius() {
        return radius;
    }

    public String getActive() {
        return active;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
