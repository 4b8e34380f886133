package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer base that holds one upstream subscription plus any number of extra resources, so that
 * both are disposed together. onSubscribe accepts the upstream through setOnce and calls the
 * onStart hook only when that succeeds. dispose releases the added resources only when
 * DisposableHelper.dispose returns true for the upstream.
 */
public abstract class ResourceObserver  implements Downstream, Disposable {

    public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

    public final CompositeDisposable resources = new CompositeDisposable();

    /**
     * Adds a resource to this {@code ResourceObserver}.
     *
     * @param resource the resource to add
     */
    public final void add(@NonNull Disposable resource) {
        // Null resources are rejected here, before they reach the composite.
        ObjectsUtil.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        if (ObserverHelper.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }

    /**
     * Hook that subclasses can override; it runs once, after the upstream has been accepted.
     */
    public void onStart() {
    }

    @Override
    public final void dispose() {
        if (DisposableHelper.dispose(upstream)) {
            resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(upstream.get());
    }
}
