/*
 * Turns an Observable of Result wrappers into an Observable of their data. Upstream errors are
 * first converted to ApiException by ErrorFunction. ResponseFunction then unwraps each Result:
 * code 20000 with data emits the data, 20000 with null data fails with code 115, and any other
 * code fails with that code and the server message.
 */
package com.selreren.commonlibrary.net.retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ResultTransformer {

    public static <T> ObservableTransformer<Result<T>, T> handleResult() {
        // onErrorResumeNext sits before flatMap, so it converts only upstream errors. The
        // ApiExceptions that ResponseFunction creates pass downstream unchanged.
        return upstream -> upstream.onErrorResumeNext(new ErrorFunction<>()).flatMap(new ResponseFunction<>());
    }

    public static class ResponseFunction<T> implements Function<Result<T>, ObservableSource<T>> {

        /**
         * The constructor is private, so instances are created only inside ResultTransformer, as
         * handleResult does.
         */
        private ResponseFunction() {
        }

        @Override
        public ObservableSource<T> apply(Result<T> result) throws Exception {

            int resultCode = result.getCode();
            if (resultCode == 20000) {
                if (result.getData() == null) {
                    // 115：返回数据为空
                    return Observable.error(new ApiException(115, "response bean empty"));
                } else {
                    return Observable.just(result.getData());
                }
            } else {
                // For example, code 40001 with message "x" becomes ApiException(40001, "x").
                return Observable.error(new ApiException(resultCode, result.getMsg()));
            }
        }
    }


    public static class ErrorFunction<T> implements Function<Throwable, ObservableSource<? extends Result<T>>> {

        private ErrorFunction() {
        }

        @Override
        public ObservableSource<? extends Result<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(ApiException.ExceptionHandler.handlerException(throwable));
        }
    }
}
