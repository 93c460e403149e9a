/*
 * Builds the OkHttp clients used for network calls: a 15-second connect timeout, a 60-second read
 * timeout, retry on connection failure, a Stetho network interceptor and a caller-supplied header
 * interceptor. In debug builds, full request and response bodies are also logged.
 */
package com.selreren.commonlibrary.net.okhttp;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import unnamed.DebugUtils;

public class OkHttpProvider {

    /**
     * Delegates with a HeaderInterceptor whose createCommonHeader returns null, so this overload
     * supplies no common header map of its own.
     */
    public static OkHttpClient provideOkHttpClient() {
        return provideOkHttpClient(new HeaderInterceptor() {
            @Override
            public Map<String, String> createCommonHeader() {
                return null;
            }
        });
    }

    public static OkHttpClient provideOkHttpClient(Interceptor httpHeaderInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // connectTimeout is called twice, and the later 15-second call overwrites the 30 seconds.
        // readTimeout 1000 * 60 ms is 60 seconds.
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(1000 * 60, TimeUnit.MILLISECONDS)
                .addInterceptor(httpHeaderInterceptor);

        // 仅在调试模式下打印请求与响应内容
        if (DebugUtils.isDebug()) {
            // Added after the header interceptor, so it runs later in the application chain and
            // logs the request as that interceptor passes it on.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY logs headers and full bodies, which is why it is limited to debug builds.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);

        }

        return builder.build();
    }
}
