package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Relays one terminal event, error or completion, to all current subscribers. It replays that
 * event to anyone subscribing later.
 */
public final class CompletionSubject extends BaseObservable implements Downstream {

    /**
     * Both markers are empty arrays compared by identity. TERMINATED_INNERS means terminated, so
     * never swap one for the other or for a fresh empty array.
     */
    public static final InnerSubscription[] EMPTY_INNERS = new InnerSubscription[0];
    public static final InnerSubscription[] TERMINATED_INNERS = new InnerSubscription[0];

    public final AtomicBoolean done = new AtomicBoolean();
    public Throwable error;

    public final AtomicReference<InnerSubscription[]> inners = new AtomicReference<InnerSubscription[]>(EMPTY_INNERS);

    /**
     * Creates a new CompletionSubject.
     *
     * @return the new CompletionSubject
     */
    @CheckReturnValue
    @NonNull
    public static CompletionSubject create() {
        return new CompletionSubject();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Before termination the incoming Disposable is neither stored nor disposed.
        if (inners.get() == TERMINATED_INNERS) {
            d.dispose();
        }
    }

    @Override
    public void onError(Throwable t) {
        ObjectsUtil.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        // done lets only the first terminal event through. error is written before the volatile
        // getAndSet, so a reader that sees TERMINATED_INNERS also sees error.
        if (done.compareAndSet(false, true)) {
            error = t;

            for (InnerSubscription inner : inners.getAndSet(TERMINATED_INNERS)) {
                inner.downstream.onError(t);
            }
        } else {
            // Errors after termination are reported to ErrorPlugins instead of being lost.
            ErrorPlugins.reportUndeliverable(t);
        }
    }

    @Override
    public void onComplete() {
        // A second onComplete, or one after onError, is ignored.
        if (done.compareAndSet(false, true)) {
            for (InnerSubscription inner : inners.getAndSet(TERMINATED_INNERS)) {
                inner.downstream.onComplete();
            }
        }
    }

    @Override
    public void subscribeActual(Downstream observer) {
        InnerSubscription shrs = new InnerSubscription(observer, this);
        // onSubscribe runs before the add so the observer may dispose early. A dispose at that
        // point finds nothing to remove, so the check below removes it after the add.
        observer.onSubscribe(shrs);
        if (addInner(shrs)) {
                if (shrs.isDisposed()) {
                    removeInner(shrs);
                }
        } else {
            // addInner returning false means the subject has terminated, so the stored event is
            // replayed directly.
            Throwable ex = error;
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }

    /**
     * Tries to add the given inner CompletionSubject subscriber to the subscribers array atomically
     * or returns false if the CompletionSubject has terminated.
     *
     * @param inner the subscriber to add
     * @return true if successful, false if the CompletionSubject has terminated
     */
    public boolean addInner(InnerSubscription inner) {
        // Copy-on-write with CAS, retried when another thread changed the array. For example, [a,
        // b] becomes [a, b, c].
        for (;;) {
            InnerSubscription[] a = inners.get();
            if (a == TERMINATED_INNERS) {
                return false;
            }

            int n = a.length;
            InnerSubscription[] b = new InnerSubscription[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = inner;

            if (inners.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    /**
     * Atomically removes the given inner CompletionSubject subscriber if it is subscribed to this CompletionSubject.
     *
     * @param inner the inner CompletionSubject subscriber to remove
     */
    public void removeInner(InnerSubscription inner) {
        for (;;) {
            InnerSubscription[] a = inners.get();
            int n = a.length;
            // Length 0 covers both markers, so removal never overwrites TERMINATED_INNERS.
            if (n == 0) {
                return;
            }

            int j = -1;

            for (int i = 0; i < n; i++) {
                if (a[i] == inner) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            InnerSubscription[] b;
            // Removing the last subscriber reuses the shared EMPTY_INNERS. For n = 4 and j = 1,
            // a[0] is copied to b[0] and a[2..3] to b[1..2].
            if (n == 1) {
                b = EMPTY_INNERS;
            } else {
                b = new InnerSubscription[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (inners.compareAndSet(a, b)) {
                return;
            }
        }
    }

    /**
     * Returns the terminal error if the subject has been terminated or null if no such
     * event happened yet.
     *
     * @return the terminal error or null
     */
    @Nullable
    public Throwable getError() {
        // Returns null until terminated, even if error is already written.
        if (inners.get() == TERMINATED_INNERS) {
            return error;
        }
        return null;
    }

    /**
     * Returns true if the subject has terminated with an error.
     *
     * @return true if the subject has terminated with an error
     */
    public boolean hasError() {
        return inners.get() == TERMINATED_INNERS && error != null;
    }

    /**
     * Returns true if the subject has been completed.
     *
     * @return true if the subject has been completed
     */
    public boolean hasComplete() {
        return inners.get() == TERMINATED_INNERS && error == null;
    }

    /**
     * This also returns false after termination, because TERMINATED_INNERS is empty.
     */
    public boolean hasObservers() {
        return inners.get().length != 0;
    }

    public int observerCount() {
        return inners.get().length;
    }

    /**
     * Wraps a CompletionSubject subscriber, exposes it as a Disposable and handles removing
     * itself from the host CompletionSubject once disposed.
     */
    public static final class InnerSubscription extends AtomicReference<CompletionSubject> implements Disposable {
        public static final long serialVersionUID = -7650903191002190468L;
        public final Downstream downstream;

        public InnerSubscription(Downstream actual, CompletionSubject parent) {
            this.downstream = actual;
            lazySet(parent);
        }

        @Override
        public void dispose() {
            CompletionSubject s = getAndSet(null);
            if (s != null) {
                s.removeInner(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == null;
        }
    }
}
