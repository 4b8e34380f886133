package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDisposableObserver<T> implements Observer2<T>, Disposable {

    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public void onStart() {
    }

    @Override
    public final void onSubscribe(@NonNull2 Disposable d) {
        // onStart runs only when setOnce returns true. A later onSubscribe does not call it again.
        if (ObserverHelper.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

}
