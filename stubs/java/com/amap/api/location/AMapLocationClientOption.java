// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption: the options, kept as given.
// The stand-in client answers from the device's last known location whatever they say.
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode mLocationMode;
    private boolean mNeedAddress;
    private boolean mOnceLocation;
    private boolean mWifiActiveScan;
    private boolean mMockEnable;
    /**
     * Starts at 0, where AMap's option defaults to 2000 ms.
     */
    private long mInterval;

    /**
     * Holds only Hight_Accuracy; AMap's enum also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
        mWifiActiveScan = wifiActiveScan;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        mMockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }
}
