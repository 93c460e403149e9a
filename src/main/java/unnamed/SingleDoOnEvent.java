/*
 * Single operator that runs a BiConsumer on the source's terminal event before passing that event
 * downstream. Each subscription wraps the downstream observer in an OnEventObserver, which
 * forwards the Disposable unchanged and calls the callback first.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiConsumer;

/**
 * Calls the shared {@link BiConsumer} with the success value and a null Throwable
 * or a null value and the Throwable for the respective terminal event.
 *
 * @param <T> the value type of the source
 */
public final class SingleDoOnEvent<T> extends Single<T> {

    public final SingleSource<T> source;

    public final BiConsumer<? super T, ? super Throwable> onResultAction;

    public SingleDoOnEvent(SingleSource<T> source,
                           BiConsumer<? super T, ? super Throwable> onResultAction) {
        this.source = source;
        this.onResultAction = onResultAction;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        // Each subscriber gets its own wrapper around the same source and callback.
        source.subscribe(new OnEventObserver(observer));
    }

    public final class OnEventObserver implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public OnEventObserver(SingleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onError(Throwable throwable) {
            try {
                onResultAction.accept(null, throwable);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // When the callback itself throws, downstream receives both errors in one
                // CompositeException, the original first.
                throwable = new CompositeException(throwable, ex);
            }

            downstream.onError(throwable);
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            try {
                onResultAction.accept(value, null);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A throwing callback turns success into an error: downstream gets the callback's
                // exception, and the value is never delivered.
                downstream.onError(ex);
                return;
            }

            downstream.onSuccess(value);
        }

    }

}
