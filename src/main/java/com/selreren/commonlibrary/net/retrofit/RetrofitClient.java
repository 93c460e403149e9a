/*
 * Holds one shared Retrofit instance, built by init with a base URL, an OkHttp client, a Gson
 * converter and an RxJava2 call adapter, which createService then uses to build API interfaces.
 * init must run before createService, because retrofit is null until then, and a later init
 * replaces it for subsequent calls.
 */
package com.selreren.commonlibrary.net.retrofit;

import com.selreren.commonlibrary.net.okhttp.OkHttpProvider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static RetrofitClient getInstance() {
        return instance;
    }

    public <T> T createService(Class<T> service){
        return retrofit.create(service);
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static RetrofitClient instance = new RetrofitClient();

    public Retrofit retrofit;

    public RetrofitClient init(String baseUrl){
        // Uses the default client from OkHttpProvider, whose header interceptor supplies no common
        // header map.
        return init(baseUrl, OkHttpProvider.provideOkHttpClient());
    }

    public RetrofitClient init(String baseUrl, OkHttpClient httpClient){
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Returns this so init can be chained with createService.
        return this;
    }
}
