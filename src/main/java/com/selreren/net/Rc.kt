package com.selreren.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.selreren.commonlibrary.net.retrofit.ApiException
import com.selreren.commonlibrary.net.retrofit.BaseObserver
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener
import com.selreren.commonlibrary.net.retrofit.Result
import com.selreren.commonlibrary.net.retrofit.ResultTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs restaurant server calls for the order screens: the envelope is unwrapped as NetUtils does,
 * the answer arrives on the main thread while its screen is started (a screen in the back stack has
 * no views to show it), and the call is dropped when its screen is destroyed.
 */
class Rc {
    /**
     * JvmStatic lets Java call Rc.Rs(...) without going through Companion.
     */
    companion object {
        @JvmStatic
        fun <T> Rs(observable: Observable<Result<T>>, api: ResponseApi<in T>, owner: LifecycleOwner) {
            // An answer that arrives while the screen is below STARTED is dropped, not queued, so
            // it never reaches that screen.
            val observer = object : BaseObserver<T>(object : ResponseResultListener<T> {
                override fun success(t: T) {
                    if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) api.success(t)
                }

                override fun failure(e: ApiException) {
                    if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) api.fail("${e.code} ${e.displayMessage}")
                }
            }) {
                // This runs on the thread that subscribes, and addObserver needs the main thread,
                // so Rs must be called there. BaseObserver's own onSubscribe is not called.
                override fun onSubscribe(d: Disposable) {
                    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) d.dispose()
                    })
                }
            }
            // The request itself runs on an io thread.
            observable.subscribeOn(Schedulers.io())
                    .compose(ResultTransformer.handleResult())
                    .subscribe(observer)
        }
    }
}
