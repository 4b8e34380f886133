/*
 * Multicasts each item, error or completion to the observers subscribed at that moment, and is
 * itself an observer so an upstream can feed it. Subscribers sit in an immutable array replaced by
 * compare-and-set, so emission walks a snapshot without locking. On error or completion the array
 * becomes the TERMINATED sentinel; later subscribers get the stored error, or completion, at once
 * and no items.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class BroadcastSubject<T> extends Observable2<T> {
    /**
     * Both sentinels are zero-length arrays told apart only by identity, so checks compare with ==
     * against these shared instances.
     */
    public static final Subscription[] TERMINATED = new Subscription[0];
    public static final Subscription[] EMPTY = new Subscription[0];
    /**
     * Holds EMPTY, TERMINATED, or a copy listing each live subscription.
     */
    public final AtomicReference<Subscription<T>[]> observers = new AtomicReference<>(EMPTY);
    public Throwable error;

    @Experimental
    @NonNull2
    public static <T> BroadcastSubject<T> create() {
        return new BroadcastSubject<>();
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        Subscription<T> ps = new Subscription<>(observer, this);
        observer.onSubscribe(ps);
        if (add(ps)) {
            // onSubscribe runs before add, so a dispose inside it found nothing to remove; this
            // check removes the entry just added.
            if (ps.isDisposed()) {
                remove(ps);
            }
        } else {
            Throwable ex = error;
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }

    public boolean add(Subscription<T> ps) {
        // Retries with a fresh copy whenever another thread swapped the array between the read and
        // the set.
        for (; ; ) {
            Subscription<T>[] current = observers.get();
            if (current == TERMINATED) {
                return false;
            }

            int n = current.length;

            Subscription<T>[] next = new Subscription[n + 1];
            System.arraycopy(current, 0, next, 0, n);
            next[n] = ps;

            if (observers.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void remove(Subscription<T> ps) {
        for (; ; ) {
            Subscription<T>[] current = observers.get();
            if (current == TERMINATED || current == EMPTY) {
                return;
            }

            int n = current.length;

            int index = -1;

            for (int i = 0; i < n; i++) {
                if (current[i] == ps) {
                    index = i;
                    break;
                }
            }

            if (index < 0) {
                return;
            } else {
                Subscription<T>[] next;

                if (n == 1) {
                    next = EMPTY;
                } else {

                    // Copies around the removed slot: with n = 3 and index = 1, element 0 stays
                    // and element 2 moves to slot 1, leaving two entries.
                    next = new Subscription[n - 1];

                    System.arraycopy(current, 0, next, 0, index);
                    System.arraycopy(current, index + 1, next, index, n - index - 1);
                }

                if (observers.compareAndSet(current, next)) {
                    return;
                }
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // An upstream arriving after termination is disposed, since nothing could receive its
        // values.
        if (observers.get() == TERMINATED) {
            disposable.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        ObjectsUtil.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

        for (Subscription<T> pd : observers.get()) {
            pd.onNext(t);
        }
    }

    @Override
    public void onError(Throwable t) {
        ObjectsUtil.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");

        if (observers.get() == TERMINATED) {
            ErrorPlugins.reportUndeliverable(t);
            return;
        }

        // Stored before the swap so subscribers arriving after termination find it in
        // subscribeActual.
        error = t;

        // getAndSet takes the current subscribers and terminates in one step, so each receives the
        // error at most once.
        for (Subscription<T> pd : observers.getAndSet(TERMINATED)) {
            pd.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (observers.get() == TERMINATED) {
            return;
        }

        for (Subscription<T> pd : observers.getAndSet(TERMINATED)) {
            pd.onComplete();
        }
    }

    @Override
    public boolean hasObservers() {
        // TERMINATED has length zero, so this is false after termination.
        return observers.get().length != 0;
    }

    @Override
    @Nullable2
    public Throwable getThrowable() {
        if (observers.get() == TERMINATED) {
            return error;
        }
        return null;
    }

    @Override
    public boolean hasThrowable() {
        // Terminated with a stored error means error; terminated without one means completion.
        return observers.get() == TERMINATED && error != null;
    }

    @Override
    public boolean hasComplete() {
        return observers.get() == TERMINATED && error == null;
    }

    /**
     * Links one observer to the subject; its boolean is true once disposed, after which items and
     * completion are dropped and an error is reported as undeliverable.
     */
    public static final class Subscription<T> extends AtomicBoolean implements Disposable {
        public static final long serialVersionUID = 3562861878281475070L;

        public final Observer2<? super T> downstream;
        public final BroadcastSubject<T> parent;

        public Subscription(Observer2<? super T> actual, BroadcastSubject<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        public void onNext(T t) {
            if (!get()) {
                downstream.onNext(t);
            }
        }

        public void onError(Throwable t) {
            if (get()) {
                ErrorPlugins.reportUndeliverable(t);
            } else {
                downstream.onError(t);
            }
        }

        public void onComplete() {
            if (!get()) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // compareAndSet lets only the first dispose remove the subscription.
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
