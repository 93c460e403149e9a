package com.selreren.orderproject.net;

import com.selreren.commonlibrary.net.okhttp.HeaderInterceptor;
import com.selreren.commonlibrary.net.okhttp.OkHttpProvider;
import com.selreren.commonlibrary.net.retrofit.BaseObserver;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.commonlibrary.net.retrofit.Result;
import com.selreren.commonlibrary.net.retrofit.ResultTransformer;
import com.selreren.commonlibrary.net.retrofit.RetrofitClient;
import com.selreren.orderproject.App;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;
import unnamed.PreferenceStore;

/**
 * The central server's API: set up once by App, then every screen calls getApiService() and
 * subscribe(...).
 */
public class NetUtils {
    /** The system property that points the app at another central server. */
    public static final String SERVER_URL_PROPERTY = "selreren.server.url";
    /**
     * Used when SERVER_URL_PROPERTY is not set.
     */
    public static final String DEFAULT_SERVER_URL = "http://server.example/api/";

    private static ApiService apiService;

    public static void init() {
        // The property is read only here, so a change after init has no effect until init runs
        // again.
        String baseUrl = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        RetrofitClient.getInstance().init(baseUrl, OkHttpProvider.provideOkHttpClient(new HeaderInterceptor() {
            @Override
            public Map<String, String> createCommonHeader() {
                // The token that login stored; read on each call, so a new login takes effect at once.
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", PreferenceStore.getInstance(App.getInstance(), "selreren.xml")
                        .getString("authorization"));
                return headers;
            }
        }));
        // apiService stays null until init has run.
        apiService = RetrofitClient.getInstance().createService(ApiService.class);
    }

    /**
     * Returns null if init has not run yet.
     */
    public static ApiService getApiService() {
        return apiService;
    }

    public static <T> void subscribe(Observable<Result<T>> observable, ResponseResultListener<T> listener) {
        // Identity transformer: the call is not tied to any screen and runs until it completes or
        // fails.
        subscribe(observable, upstream -> upstream, listener);
    }

    /**
     * lifecycle is the screen's bindUntilEvent(...), which ends the call when the screen goes.
     */
    public static <T> void subscribe(Observable<Result<T>> observable, ObservableTransformer<T, T> lifecycle,
                                     ResponseResultListener<T> listener) {
        // handleResult turns Result<T> into T, so it must come before lifecycle, which is typed on
        // T.
        observable.subscribeOn(Schedulers.io())
                .compose(ResultTransformer.handleResult())
                .compose(lifecycle)
                .subscribe(new BaseObserver<>(listener));
    }
}
