package com.drameria.an.xing.watch.okhttp.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The JSON serializer handed to ResponseCallBack: turns a body into the given type with Gson.
 */
public class JsonResponseCallback<T> {
    private final Gson mGson = new Gson();

    public T parse(String json, Type type) {
        return mGson.fromJson(json, type);
    }
}
