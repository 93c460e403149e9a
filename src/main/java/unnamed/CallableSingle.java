package unnamed;

import java.util.concurrent.Callable;

public final class CallableSingle<T> extends Single<T> {

    public final Callable<? extends T> callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    /**
     * The observer gets its Disposable before the callable runs, so it can cancel first and the
     * callable is then skipped.
     */
    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        Disposable d = kv1.b();
        observer.onSubscribe(d);

        if (d.isDisposed()) {
            return;
        }

        T value;

        try {
            value = zw1.g(callable.call(), "The callable returned a null value");
        } catch (Throwable e) {
            // An error raised after disposal goes to wl2.Y instead of the observer.
            rv1.b(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                wl2.Y(e);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onSuccess(value);
        }
    }
}
