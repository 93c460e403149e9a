/*
 * Adds shared headers to each outgoing OkHttp request. intercept asks createCommonHeader for a
 * fresh map on every call, puts each entry onto a copy of the request, and sends that copy on down
 * the chain.
 */
package com.selreren.commonlibrary.net.okhttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers that createCommonHeader gives to every request; null adds none.
 */
public abstract class HeaderInterceptor implements Interceptor {

    public abstract Map<String, String> createCommonHeader();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Map<String, String> headers = createCommonHeader();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // OkHttp's header() rejects a null value, so such entries are skipped.
                if (header.getValue() != null) {
                    // header() replaces any earlier value of that name instead of adding a second
                    // one.
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
