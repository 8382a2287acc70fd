package com.drameria.an.xing.watch.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback that parses the JSON body into the type argument T of its anonymous subclass
 * (new ResponseCallBack&lt;XResponse&gt;(...) { ... }).
 */
public abstract class ResponseCallBack<T> extends Callback<T> {
    private final JsonResponseCallback mSerializer;

    public ResponseCallBack(JsonResponseCallback serializer) {
        mSerializer = serializer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) mSerializer.parse(response.body().string(), type);
    }
}
