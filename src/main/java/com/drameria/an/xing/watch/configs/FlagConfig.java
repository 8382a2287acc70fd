/*
 * Keeps the push platform app id as a constant, read through getHuaweiAppId.
 */
package com.drameria.an.xing.watch.configs;

/**
 * Push platform settings.
 */
public class FlagConfig {
    private static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";

    public static String getHuaweiAppId() {
        return HUAWEI_APP_ID;
    }
}
