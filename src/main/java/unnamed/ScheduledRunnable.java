package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Three slots each move once to a terminal marker: the parent container, the future, and the
 * thread currently running the task.
 */
public final class ScheduledRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {
    public static final long serialVersionUID = -6120223772001106981L;

    public final Runnable task;

    public static final int PARENT_INDEX = 0;
    public static final int FUTURE_INDEX = 1;
    public static final int THREAD_INDEX = 2;

    /**
     * The parent was disposed and this runnable has been removed from it.
     */
    public static final Object PARENT_DISPOSED = new Object();

    /**
     * Disposed from the thread that runs the task: the future is cancelled without interruption.
     */
    public static final Object FUTURE_DISPOSED = new Object();

    /**
     * Disposed from any other thread: the future is cancelled with interruption.
     */
    public static final Object FUTURE_DISPOSED_INTERRUPT = new Object();

    /**
     * The task has finished; the parent and future slots must not be changed any more.
     */
    public static final Object DONE = new Object();

    /**
     * Creates a ScheduledRunnable by wrapping the given action and setting
     * up the optional parent.
     * @param actual the runnable to wrap
     * @param parent the optional parent
     */
    public ScheduledRunnable(Runnable actual, DisposableContainer parent) {
        super(3);
        this.task = actual;
        this.lazySet(PARENT_INDEX, parent);
    }

    @Override
    public Object call() {
        run();
        return null;
    }

    @Override
    public void run() {
        // Recording the thread lets dispose() called from inside the task avoid interrupting its
        // own thread.
        lazySet(THREAD_INDEX, Thread.currentThread());

        Runnable r = task;
        try {
            r.run();
        } catch (Throwable t) {
            // Errors from the task go to RxJavaPlugins.onError and are not rethrown, so the
            // executor never sees them.
            RxJavaPlugins.onError(t);
        } finally {
            lazySet(THREAD_INDEX, null);

            Object o = get(PARENT_INDEX);

            // The compare-and-set ensures that either completion or dispose() removes this from
            // the parent, never both. A null parent skips the removal.
            if (o != PARENT_DISPOSED
                    && compareAndSet(PARENT_INDEX, o, DONE) && o != null) {
                ((DisposableContainer) o).delete(this);
            }

            // Retries until the future slot holds a disposed marker or DONE. After DONE, setFuture
            // ignores any later future.
            for (;;) {
                o = get(FUTURE_INDEX);

                if (o == FUTURE_DISPOSED || o == FUTURE_DISPOSED_INTERRUPT
                        || compareAndSet(FUTURE_INDEX, o, DONE)) {
                    break;
                }
            }
        }
    }

    /**
     * Associates the given Future with this ScheduledRunnable, cancelling it
     * right away if this runnable was already disposed.
     *
     * @param f the Future to associate
     */
    public void setFuture(Future<?> f) {
        // If dispose() came first, the future is cancelled at once, with interruption exactly when
        // dispose() asked for it.
        for (;;) {
            Object o = get(FUTURE_INDEX);

            if (o == DONE) {
                break;
            }
            if (o == FUTURE_DISPOSED) {
                f.cancel(false);
                break;
            }
            if (o == FUTURE_DISPOSED_INTERRUPT) {
                f.cancel(true);
                break;
            }

            if (compareAndSet(FUTURE_INDEX, o, f)) {
                break;
            }
        }
    }

    @Override
    public void dispose() {
        // First, we try to dispose the future
        for (;;) {
            Object o = get(FUTURE_INDEX);
            if (o == DONE || o == FUTURE_DISPOSED || o == FUTURE_DISPOSED_INTERRUPT) {
                break;
            }

            // Interrupts only when disposing from a thread other than the one running the task.
            boolean mayInterruptIfRunning = get(THREAD_INDEX) != Thread.currentThread();

            Object n = mayInterruptIfRunning ? FUTURE_DISPOSED_INTERRUPT : FUTURE_DISPOSED;
            if (compareAndSet(FUTURE_INDEX, o, n)) {
                // A null slot means dispose() came before setFuture; setFuture will then cancel
                // the future when it arrives.
                if (o != null) {
                    ((Future) o).cancel(mayInterruptIfRunning);
                }
                break;
            }
        }
        // Second, remove this runnable from the parent
        for (;;) {
            Object o = get(PARENT_INDEX);
            // Nothing to remove after completion or an earlier dispose, or when there was no
            // parent.
            if (o == DONE || o == PARENT_DISPOSED || o == null) {
                break;
            }
            if (compareAndSet(PARENT_INDEX, o, PARENT_DISPOSED)) {
                ((DisposableContainer) o).delete(this);
                break;
            }
        }
    }

    @Override
    public boolean isDisposed() {
        // Also true once the task has finished, not only after dispose().
        Object o = get(PARENT_INDEX);
        return o == PARENT_DISPOSED || o == DONE;
    }
}
