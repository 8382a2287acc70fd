/*
 * Three mode settings, power, GPS and around, each a string with no setter and no check on its
 * value.
 */
package com.drameria.an.xing.watch.beans;

public class PowerBean {
    private String powerModel;
    private String gpsModel;
    private String aroundModel;

    public String getPowerModel() {
        return powerModel;
    }

    public String getGpsModel() {
        return gpsModel;
    }

    public String getAroundModel() {
        return aroundModel;
    }
}
