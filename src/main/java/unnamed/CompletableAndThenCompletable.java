package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableAndThenCompletable extends BaseObservable {
    public final SourceSingle source;

    public final SourceSingle next;

    public CompletableAndThenCompletable(SourceSingle source, SourceSingle next) {
        this.source = source;
        this.next = next;
    }

    @Override
    public void subscribeActual(Downstream observer) {
        // The first source runs alone; next is subscribed only after it completes.
        source.subscribe(new ResumeMainObserver(observer, next));
    }

    public static final class InnerObserver implements Downstream {
        public final AtomicReference<Disposable> parent;

        public final Downstream downstream;

        public InnerObserver(AtomicReference<Disposable> parent, Downstream downstream) {
            this.parent = parent;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Uses the main observer's own reference, so one dispose reaches whichever source is
            // active.
            DisposableHelper.replace(parent, d);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }

    public static final class ResumeMainObserver extends AtomicReference<Disposable>
            implements Downstream, Disposable {
        public static final long serialVersionUID = -4101678820158072998L;

        public final Downstream actualObserver;

        public final SourceSingle next;

        public ResumeMainObserver(Downstream actualObserver, SourceSingle next) {
            this.actualObserver = actualObserver;
            this.next = next;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first disposable is accepted; downstream gets this observer as its handle.
            if (DisposableHelper.setOnce(this, d)) {
                actualObserver.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error from the first source skips next entirely.
            actualObserver.onError(e);
        }

        @Override
        public void onComplete() {
            // Next is subscribed only here, so it never starts if the first source errors.
            next.subscribe(new InnerObserver(this, actualObserver));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
