/*
 * Runs one completable source and, only after it completes, subscribes to a second one. The
 * downstream completes when the second one completes. ResumeMainObserver watches the first source
 * and is itself the Disposable handed downstream. On completion it subscribes an InnerObserver to
 * next, passing itself as the shared AtomicReference. InnerObserver swaps the second source's
 * disposable into that reference, so the one downstream handle disposes whichever source is
 * running. An error from the first source reaches the downstream directly, and next is then never
 * subscribed.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableAndThenCompletable extends Completable {
    public final CompletableSource source;

    public final CompletableSource next;

    public CompletableAndThenCompletable(CompletableSource source, CompletableSource next) {
        this.source = source;
        this.next = next;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new ResumeMainObserver(observer, next));
    }

    public static final class InnerObserver implements CompletableObserver {
        public final AtomicReference<Disposable> parent;

        public final CompletableObserver downstream;

        public InnerObserver(AtomicReference<Disposable> parent, CompletableObserver downstream) {
            this.parent = parent;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // replace is used because the reference already holds the first source's disposable.
            // If the reference was disposed in the meantime, the new disposable is disposed as
            // well.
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
            implements CompletableObserver, Disposable {
        public static final long serialVersionUID = -4101678820158072998L;

        public final CompletableObserver actualObserver;

        public final CompletableSource next;

        public ResumeMainObserver(CompletableObserver actualObserver, CompletableSource next) {
            this.actualObserver = actualObserver;
            this.next = next;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first disposable. Only in that case is the downstream given
            // this observer as its handle.
            if (DisposableHelper.setOnce(this, d)) {
                actualObserver.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            actualObserver.onError(e);
        }

        @Override
        public void onComplete() {
            // Subscribing here, and not in subscribeActual, makes the second source start strictly
            // after the first completes.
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
