/*
 * Holds the Future of a scheduled task in an atomic reference, so that disposal and the later
 * arrival of that Future can race without losing a cancellation. Two shared sentinel futures mark
 * the finished and disposed states. Both setFuture and dispose change the reference only by
 * compare-and-set.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.SchedulerRunnableIntrospection;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable, SchedulerRunnableIntrospection {

    public static final long serialVersionUID = 1811839108042568751L;
    public final Runnable task;
    public Thread runner;
    /**
     * These sentinels are only compared by identity, so a real Future is never mistaken for either
     * state.
     */
    public static final FutureTask<Void> FINISHED = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
    public static final FutureTask<Void> DISPOSED = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);

    public FutureDisposable(Runnable task) {
        this.task = task;
    }

    @Override public Runnable getWrappedRunnable() { return task; }

    public final void setFuture(Future<?> future) {
        // Retries when another thread changed the reference between get and compareAndSet.
        for (; ; ) {
            Future<?> getFuture = get();
            if (getFuture == FINISHED) {
                return;
            }
            if (getFuture == DISPOSED) {
                // Disposal came first, so the arriving future is cancelled at once. It interrupts
                // only when the caller is not the runner thread itself.
                future.cancel(runner != Thread.currentThread());
                return;
            }
            if (compareAndSet(getFuture, future)) {
                return;
            }
        }
    }

    @Override public final void dispose() {
        Future<?> f = get();
        if (f != FutureDisposable.FINISHED && f != DISPOSED) {
            if (compareAndSet(f, DISPOSED)) {
                // Null means no Future was stored yet; once it arrives, setFuture sees DISPOSED
                // and cancels it.
                if (f != null) {
                    f.cancel(runner != Thread.currentThread());
                }
            }
        }
    }

    @Override public final boolean isDisposed() {
        Future<?> f = get();
        return f == FutureDisposable.FINISHED || f == DISPOSED;
    }
}
