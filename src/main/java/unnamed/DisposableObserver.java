package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A base observer that keeps its upstream Disposable in one atomic slot, so dispose and isDisposed
 * act on what onSubscribe stored. onStart runs only when ObserverHelper.validate accepts the new
 * Disposable.
 */
public abstract class DisposableObserver<T> implements Observer4<T>, Disposable {

    /**
     * The active subscription.
     */
    public final AtomicReference<Disposable> subscription = new AtomicReference<Disposable>();

    @Override
    public final void onSubscribe(@NonNull2 Disposable d) {
        if (ObserverHelper.validate(subscription, d, getClass())) {
            onStart();
        }
    }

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
