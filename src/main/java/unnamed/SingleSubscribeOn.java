/*
 * Moves the subscription to the source onto a scheduler. The observer first receives the wrapper
 * as its Disposable. The scheduled task then subscribes the source on the scheduler's thread, and
 * results pass straight through on whatever thread the source signals from.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleSubscribeOn<T> extends Single<T> {
    public final SingleSource<? extends T> source;

    public final Scheduler scheduler;

    public SingleSubscribeOn(SingleSource<? extends T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(observer, source);
        // onSubscribe comes before scheduling so the observer can dispose even before the task
        // runs.
        observer.onSubscribe(parent);

        Disposable f = scheduler.scheduleDirect(parent);

        // The scheduled task's Disposable goes into sd, so disposing the wrapper also cancels a
        // task that has not run yet.
        parent.sd.replace(f);
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable, Runnable {
        public static final long serialVersionUID = 7000911171163930287L;

        public final SingleObserver<? super T> downstream;

        public final SequentialDisposable sd;

        public final SingleSource<? extends T> source;

        public SubscribeOnObserver(SingleObserver<? super T> actual, SingleSource<? extends T> source) {
            this.downstream = actual;
            this.source = source;
            this.sd = new SequentialDisposable();
        }

        @Override
        public void run() {
            source.subscribe(this);
        }

        @Override
        public void dispose() {
            // Disposes both the upstream Disposable held in this reference and the scheduled task
            // held in sd.
            DisposableHelper.dispose(this);
            sd.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable s) {
            // setOnce keeps only the first upstream Disposable. If this reference was already
            // disposed, the incoming one is disposed instead of stored.
            DisposableHelper.setOnce(this, s);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
