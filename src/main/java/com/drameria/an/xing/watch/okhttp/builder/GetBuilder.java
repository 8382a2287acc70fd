/*
 * Turns the url and headers gathered by the base builder into a GET request wrapped in a
 * RequestCall.
 */
package com.drameria.an.xing.watch.okhttp.builder;

import com.drameria.an.xing.watch.okhttp.request.RequestCall;

/**
 * Builds a GET request.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(newRequest().get().build());
    }
}
