package com.drameria.an.xing.watch.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of the request callbacks. parseNetworkResponse runs on the worker thread, onError and
 * onResponse on the main thread. Subclasses are used as anonymous classes inside presenters, so
 * this class declares no other public or protected member.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
