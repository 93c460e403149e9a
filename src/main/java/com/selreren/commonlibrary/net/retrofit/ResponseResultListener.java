/*
 * Callbacks BaseObserver calls on the main thread: success with data or null, failure with
 * ApiException.
 */
package com.selreren.commonlibrary.net.retrofit;

public interface ResponseResultListener<T> {
    void success(T t);

    void failure(ApiException e);


}
