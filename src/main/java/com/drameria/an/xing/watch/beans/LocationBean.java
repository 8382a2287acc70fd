/*
 * One reported location: latitude and longitude as doubles, a type string, a power level and the
 * time string then_date, all with setters.
 */
package com.drameria.an.xing.watch.beans;

public class LocationBean {
    private double lat;
    private double lng;
    private String type;
    private int power;
    /**
     * Named then_date with an underscore, unlike thenDate in TraceData and PushPara.Data, so the
     * three are filled and read under different names.
     */
    private String then_date;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getThen_date() {
        return then_date;
    }

    public void setThen_date(String then_date) {
        this.then_date = then_date;
    }
}
