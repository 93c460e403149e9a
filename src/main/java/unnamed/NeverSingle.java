/*
 * A Single that hands each observer EmptyDisposable.NEVER and then never signals success or error.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class NeverSingle extends Single<Object> {

    public static final Single<Object> INSTANCE = new NeverSingle();

    @Override
    public void subscribeActual(SingleObserver<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
