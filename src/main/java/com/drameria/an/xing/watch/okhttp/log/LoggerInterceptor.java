package com.drameria.an.xing.watch.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response; a text or JSON body is logged from a peeked copy,
 * so the body stays unread for the callback.
 */
public class LoggerInterceptor implements Interceptor {
    private final String mTag;

    public LoggerInterceptor(String tag) {
        mTag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(mTag, "request: " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        MediaType type = response.body() == null ? null : response.body().contentType();
        String body = "";
        if (type != null && ("text".equals(type.type()) || "json".equals(type.subtype()))) {
            body = response.peekBody(1024 * 1024).string();
        }
        Log.d(mTag, "response: " + response.code() + " " + request.url() + " " + body);
        return response;
    }
}
