package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A base Observer implementation that allows cancellation of its Disposable and
 * tracks one or more resources with the help of an internal CompositeDisposable
 * ({@link #addResource(Disposable)}).
 */
public abstract class ResourceObserver2<T> implements Observer4<T>, Disposable {

    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public final CompositeDisposable resources = new CompositeDisposable();

    /**
     * Adds the given resource to the internal CompositeDisposable so that
     * it gets disposed when this Observer gets disposed.
     *
     * @param resource the resource to add, not null
     */
    public final void addResource(@NonNull2 Disposable resource) {
        ObjectsUtil.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    @Override
    public final void onSubscribe(@NonNull2 Disposable d) {
        // setOnce accepts only the first upstream, so onStart runs at most once.
        if (ObserverHelper.setOnce(upstream, d, getClass())) {
            onStart();
        }
    }

    /**
     * Called once the single upstream Disposable is set via onSubscribe.
     */
    public void onStart() {

    }

    @Override
    public final void dispose() {
        // Added resources are disposed only when DisposableHelper.dispose reports true for the
        // upstream.
        if (DisposableHelper.dispose(upstream)) {
            resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        // The disposed state depends only on the upstream, not on the added resources.
        return DisposableHelper.isDisposed(upstream.get());
    }
}
