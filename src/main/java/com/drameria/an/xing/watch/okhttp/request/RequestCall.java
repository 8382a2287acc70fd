/*
 * Wraps one OkHttp Request and runs it asynchronously on the shared client from OkHttpUtils.
 * Parsing happens on OkHttp's worker thread through the callback's parseNetworkResponse. Every
 * outcome is posted to the main looper, so the callback receives exactly one onResponse or
 * onError.
 */
package com.drameria.an.xing.watch.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute() runs it off the main thread and hands the result (or the error)
 * to the callback on the main thread.
 */
public class RequestCall {
    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status, such as 404, is turned into an IOException so that it
                    // reaches onError instead of being parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    handler.post(() -> callback.onResponse(result, 0));
                } catch (final Exception e) {
                    handler.post(() -> callback.onError(call, e, 0));
                } finally {
                    // Closing here frees the connection, so parseNetworkResponse must finish
                    // reading the body before it returns.
                    response.close();
                }
            }
        });
    }
}
