/*
 * Subscribes to every completable in an array at once. It completes the downstream when all of
 * them have completed, and fails it on the first error. A single MergeInnerObserver is shared by
 * all sources. The CompositeDisposable collects each source's disposable and is also the handle
 * given downstream. The AtomicBoolean once lets only one terminal event through. The counter
 * starts one above the source count, and subscribeActual releases the extra count only after the
 * loop. This way completion cannot fire while sources are still being subscribed.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subscribes to the underlying completable sources and merges their terminal events.
 */
public final class CompletableMergeArray extends Completable {

    public final CompletableSource[] sources;

    public CompletableMergeArray(CompletableSource[] sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(final CompletableObserver s) {

        final CompositeDisposable set = new CompositeDisposable();

        final AtomicBoolean once = new AtomicBoolean();

        // Example: with 3 sources the counter starts at 4. Three completions bring it to 1, and
        // the final shared.onComplete() takes it to 0. An empty array starts at 1 and completes at
        // once.
        final MergeInnerObserver shared = new MergeInnerObserver(s, once, set, sources.length + 1);

        // CompletableObserver gets the set before any source starts, so it can dispose all of them.
        s.onSubscribe(set);

        for (final CompletableSource c : sources) {
            // The set is disposed either by the downstream or by an earlier source's error, and
            // then no further sources are subscribed.
            if (set.isDisposed()) {
                return;
            }

            // A null entry disposes the sources already subscribed and fails the merge with a
            // NullPointerException.
            if (c == null) {
                NullPointerException npe = new NullPointerException("A completable source is null");
                set.dispose();
                shared.onError(npe);
                return;
            }

            c.subscribe(shared);
        }

        shared.onComplete();
    }

    public static final class MergeInnerObserver extends AtomicInteger implements CompletableObserver {

        public static final long serialVersionUID = -8360547806504310570L;

        public final CompletableObserver downstream;

        public final AtomicBoolean once;

        public final CompositeDisposable set;

        public MergeInnerObserver(CompletableObserver s, AtomicBoolean once, CompositeDisposable set, int n) {
            this.downstream = s;
            this.once = once;
            this.set = set;
            lazySet(n);
        }

        @Override
        public void onSubscribe(Disposable d) {
            set.add(d);
        }

        @Override
        public void onError(Throwable e) {
            // Every error disposes all remaining sources, even when an earlier terminal event has
            // already been delivered.
            set.dispose();
            // Only the first terminal event reaches downstream; later errors go to RxJavaPlugins.
            if (once.compareAndSet(false, true)) {
                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            // Completion is delivered only when the count reaches zero. once blocks it if an error
            // was already sent.
            if (decrementAndGet() == 0) {
                if (once.compareAndSet(false, true)) {
                    downstream.onComplete();
                }
            }
        }
    }
}
