/*
 * Implements OkHttp's Interceptor with an intercept that does not call the chain and returns null.
 */
package com.selreren.commonlibrary.net.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return null;
    }
}
