/*
 * Holds the single OkHttpClient that every RequestCall runs on and hands out fresh request
 * builders. A client set through initClient replaces whatever was stored; without it, the first
 * getOkHttpClient call creates a default client and keeps it.
 */
package com.drameria.an.xing.watch.okhttp;

import com.drameria.an.xing.watch.okhttp.builder.GetBuilder;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry of the app's HTTP layer: one shared OkHttpClient and the request builders.
 */
public class OkHttpUtils {
    private static OkHttpClient sClient;

    public static void initClient(OkHttpClient client) {
        sClient = client;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
