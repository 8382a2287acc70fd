/*
 * Fluent base shared by GetBuilder and PostFormBuilder. url and headers store their arguments and
 * return the concrete builder type T so calls can chain, and newRequest copies them into an OkHttp
 * Request.Builder that the subclass's build finishes.
 */
package com.drameria.an.xing.watch.okhttp.builder;

import com.drameria.an.xing.watch.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * Common part of the request builders: url and headers (null header values are left out).
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String mUrl;
    protected Map<String, String> mHeaders;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        mUrl = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        mHeaders = headers;
        return (T) this;
    }

    public abstract RequestCall build();

    protected Request.Builder newRequest() {
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mHeaders != null) {
            for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                // Null values are skipped because OkHttp's header call rejects a null value.
                if (e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return builder;
    }
}
