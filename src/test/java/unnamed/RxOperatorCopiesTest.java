/*
 * Checks classes in the unnamed package that build RxJava 2 Singles and disposables, each against
 * plain sources such as Single.just and Single.error. Each test wires one class to a source or a
 * task and subscribes through test() or subscribe. It then checks the order of callbacks, the
 * value or error passed on, the thread used, or what dispose does to a Future and to a parent
 * CompositeDisposable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * The copies of RxJava internals in unnamed: each one does what the comment in its file says.
 */
public class RxOperatorCopiesTest {

    /**
     * One shared exception, so assertSame and assertError can check the very instance passed on.
     */
    private final IllegalStateException boom = new IllegalStateException("boom");

    @Test
    public void doOnSuccessGivesTheValueToDownstreamThenToTheConsumer() {
        List<String> events = new ArrayList<>();
        new SingleDoOnSuccess<>(Single.just(1), v -> events.add("consumer " + v))
                .subscribe(v -> events.add("downstream " + v));
        // The consumer runs only after the downstream has the value.
        assertEquals(Arrays.asList("downstream 1", "consumer 1"), events);
    }

    @Test
    public void doOnErrorSeesTheErrorAndPassesItOn() {
        AtomicReference<Throwable> seen = new AtomicReference<>();
        new SingleDoOnError<>(Single.just(1), seen::set).test().assertResult(1);
        // On success the error consumer is not called.
        assertNull(seen.get());
        new SingleDoOnError<>(Single.<Integer>error(boom), seen::set).test().assertError(boom);
        assertSame(boom, seen.get());
    }

    @Test
    public void doOnEventSeesSuccessAndError() {
        List<Object> events = new ArrayList<>();
        new SingleDoOnEvent<>(Single.just(1), (v, e) -> events.add(v + "/" + e)).test().assertResult(1);
        new SingleDoOnEvent<>(Single.<Integer>error(boom), (v, e) -> events.add(v + "/" + e)).test().assertError(boom);
        // The consumer gets (value, null) on success and (null, error) on failure.
        assertEquals(Arrays.asList("1/null", "null/" + boom), events);
    }

    @Test
    public void subscribeOnSubscribesOnTheSchedulersThread() {
        // A named single thread lets the result prove where subscription ran.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "copy-scheduler"));
        try {
            new SingleSubscribeOn<>(Single.fromCallable(() -> Thread.currentThread().getName()),
                    Schedulers.from(executor))
                    .test().awaitDone(5, TimeUnit.SECONDS).assertResult("copy-scheduler");
        } finally {
            // shutdownNow stops the executor even if the wait times out.
            executor.shutdownNow();
        }
    }

    @Test
    public void callableSingleEmitsTheValueOrTheException() {
        new CallableSingle<>(() -> 42).test().assertResult(42);
        new CallableSingle<Integer>(() -> {
            throw boom;
        }).test().assertError(boom);
    }

    @Test
    public void neverSingleNeverSignals() {
        NeverSingle.INSTANCE.test().assertEmpty();
    }

    @Test
    public void futureDisposableDisposeCancelsTheFuture() {
        FutureDisposable task = new FutureDisposable(() -> { }) { };
        // The FutureTask is never run, so cancel succeeds and isCancelled becomes true.
        FutureTask<Void> future = new FutureTask<>(() -> { }, null);
        task.setFuture(future);
        task.dispose();
        assertTrue(task.isDisposed());
        assertTrue(future.isCancelled());
    }

    @Test
    public void scheduledRunnableDisposeCancelsTheFutureAndLeavesItsParent() {
        CompositeDisposable parent = new CompositeDisposable();
        ScheduledRunnable task = new ScheduledRunnable(() -> { }, parent);
        parent.add(task);
        FutureTask<Void> future = new FutureTask<>(() -> { }, null);
        task.setFuture(future);
        task.dispose();
        assertTrue(task.isDisposed());
        assertTrue(future.isCancelled());
        // Dispose also removes the task from the CompositeDisposable it was added to.
        assertEquals(0, parent.size());
    }
}
