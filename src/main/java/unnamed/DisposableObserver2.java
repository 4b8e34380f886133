/*
 * Base observer that holds its upstream subscription in an atomic reference plus a composite of
 * extra resources, and releases both through one dispose call.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserver2<T> implements Observer3<T>, Disposable{

    public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final void addDisposable(@NonNull2 Disposable resource) {
        ObjectsUtil.requireNonNull(resource, "resource is null");

        disposables.add(resource);
    }

    @Override
    public final void onSubscribe(@NonNull2 Disposable d) {
        // onStart runs only when setOnce accepts d as the upstream; any later subscription is
        // handled by ObserverHelper.
        if (ObserverHelper.setOnce(upstream, d, getClass())) {
            onStart();
        }
    }

    public void onStart() {

    }

    @Override
    public final void dispose() {
        // The added resources are disposed only when disposing upstream returns true.
        if (DisposableHelper.dispose(upstream)) {
            disposables.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(upstream.get());
    }
}
