/*
 * Base observer that holds a single upstream Disposable, runs onStart once that upstream is set,
 * and lets callers cancel or query cancellation through the same atomic reference; subclasses
 * supply onNext, onError and onComplete.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDisposableObserver<T> implements Observer<T>, Disposable {

    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public void onStart() {
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // setOnce stores d only while the reference is still empty; on a second call it disposes d
        // instead, so onStart runs at most once.
        if (EndConsumerHelper.setOnce(this.upstream, d, getClass())) {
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
