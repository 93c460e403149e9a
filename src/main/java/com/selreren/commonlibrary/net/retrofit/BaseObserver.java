/*
 * Receives results from an RxJava Observable and hands them to a ResponseResultListener on the
 * Android main thread by posting through one shared main-looper Handler. onNext passes each value
 * to success. onError turns code 115 into success(null), shows a tip dialog for four specific
 * codes before calling failure, and converts any non-ApiException through
 * ApiException.ExceptionHandler. onComplete and onSubscribe do nothing, so the Disposable is not
 * kept.
 */
package com.selreren.commonlibrary.net.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selreren.commonlibrary.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.AppContextHolder;
import unnamed.DialogUtils;

/**
 * @Des 针对 okhttp 回调结果的线程转发封装，主要是将结果的接收由Rx线程转为主线程
 */
public class BaseObserver<T> implements Observer<T> {

    public ResponseResultListener<T> listener;
    /**
     * Static and bound to the main Looper, so every instance shares it and each callback runs on
     * the UI thread.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseObserver(ResponseResultListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The context and class arguments are ignored, and only the listener is stored.
     */
    public BaseObserver(ResponseResultListener<T> listener, Context context, Class clazz) {
        this.listener = listener;
    }


    private ResponseResultListener<T> getListener() {
        return listener;
    }

    @Override
    public void onNext(final T t) {
        if (listener != null) {
            // The listener is read again when the posted task runs, after onNext has returned, so
            // a listener assigned in between receives the value.
            mainHandler.post(() -> getListener().success(t));
        }
    }

    @Override
    public void onError(final Throwable e) {
        if (getListener() != null) {
            mainHandler.post(() -> {
                if (e instanceof ApiException) {
                    ApiException ex = (ApiException) e;
                    // 115：请求成功但返回数据为空，按成功回调
                    if (ex.getCode() == 115) {
                        getListener().success(null);
                    } else {

                        // Replacing null with an empty string means the dialog and failure in this
                        // branch always get a non-null message.
                        if (ex.getDisplayMessage() == null) {
                            ex.setDisplayMessage("");
                        }
                        // 这些错误码需要弹窗提示用户
                        if (ex.getCode() == 70214 ||
                                ex.getCode() == 70139 ||
                                ex.getCode() == 70210 || ex.getCode() == 70168) {
                            // Uses the context held by AppContextHolder rather than a caller
                            // context. The empty lambda means closing the dialog triggers nothing
                            // more.
                            DialogUtils.Companion.showTipDialog(AppContextHolder.getInstance().getContext(), AppContextHolder.getInstance().getContext().getString(R.string.tip), ex.getDisplayMessage(), () -> {
                            });
                        }
                        getListener().failure(ex);
                    }
                } else {
                    // Errors that are not ApiException are converted by
                    // ApiException.ExceptionHandler, so failure always receives an ApiException.
                    getListener().failure(ApiException.ExceptionHandler.handlerException(e));
                }
            });
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
