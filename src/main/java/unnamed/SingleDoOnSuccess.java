/*
 * A Single operator that delivers the upstream value downstream and then passes the same value to
 * a consumer. subscribeActual wraps each observer in a DoOnSuccessObserver and subscribes it to
 * the source. The wrapper forwards onSubscribe as itself, passes onError through unchanged, and
 * routes dispose and isDisposed to the upstream Disposable. Because the consumer runs after
 * downstream has already finished, any error it throws goes to RxJavaPlugins.onError rather than
 * downstream.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleDoOnSuccess<T> extends Single<T> {
    public final SingleSource<T> source;
    public final Consumer<? super T> onSuccessConsumer;

    public SingleDoOnSuccess(SingleSource<T> source, Consumer<? super T> onSuccessConsumer) {
        super();
        this.source = source;
        this.onSuccessConsumer = onSuccessConsumer;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        // Each subscription gets its own wrapper, so no state is shared between subscribers.
        this.source.subscribe(new SingleDoOnSuccess.DoOnSuccessObserver<>(observer, this.onSuccessConsumer));
    }


    public static final class DoOnSuccessObserver<T> implements SingleObserver<T>, Disposable {
        public final SingleObserver<? super T> downstream;
        public final Consumer<? super T> onSuccessConsumer;
        public Disposable upstream;

        public DoOnSuccessObserver(SingleObserver<? super T> downstream, Consumer<? super T> onSuccessConsumer) {
            super();
            this.downstream = downstream;
            this.onSuccessConsumer = onSuccessConsumer;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onError(Throwable error) {
            // Errors skip the consumer, which runs only for a successful value.
            this.downstream.onError(error);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Only the first Disposable is accepted; validate refuses any repeat call, and that
            // call is not forwarded downstream.
            if(DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // Passing this wrapper lets a downstream dispose reach the upstream through
                // dispose().
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Downstream is signalled before the consumer runs, so a failing consumer cannot
            // change what downstream already received.
            this.downstream.onSuccess(value);
            try {
                this.onSuccessConsumer.accept(value);
            }
            catch(Throwable error) {
                // Fatal errors are rethrown; all others are reported to the global RxJava error
                // handler.
                Exceptions.throwIfFatal(error);
                RxJavaPlugins.onError(error);
            }
        }
    }

}
