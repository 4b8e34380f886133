/*
 * Base class for a CompletableObserver that keeps its upstream Disposable in an atomic reference,
 * so the observer itself can be disposed. Subclasses supply onComplete and onError.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserverBase2 implements CompletableObserver, Disposable {

    public final AtomicReference<Disposable> subscription = new AtomicReference<>();

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        // setOnce accepts only the first Disposable; a second one is disposed and reported, so
        // onStart runs at most once.
        if (EndConsumerHelper.setOnce(subscription, disposable, getClass())) {
            onStart();
        }
    }

    /**
     * 订阅成功后调用
     */
    public void onStart() {

    }

    @Override
    public final boolean isDisposed() {
        return subscription.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(subscription);
    }
}
