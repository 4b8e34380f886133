/*
 * Relays the main source's items to a serialized downstream, but drops them until the other source
 * emits an item or completes. Both upstream disposables share a two-slot composite: slot 0 holds
 * the main source and slot 1 the other. An error from either source, or main completion, disposes
 * both and ends the downstream.
 */
package unnamed;

/**
 * Skips elements until the other ObservableSource signals an item.
 *
 * @param <T> the main source's value type
 * @param <U> the other source's value type
 */
public final class ObservableSkipUntil<T, U> extends Observable3<T, T> {
    /**
     * The first item or the completion of this source opens the gate.
     */
    public final ObservableSource<U> otherSource;

    public ObservableSkipUntil(ObservableSource<T> source, ObservableSource<U> other) {
        super(source);
        this.otherSource = other;
    }

    @Override
    public void subscribeActual(Observer2<? super T> t) {

        // Wrapped because the other observer's onError and the main observer's signals can reach
        // downstream from different threads.
        final SerializedObserver<T> serial = new SerializedObserver<T>(t);

        ArrayCompositeDisposable frc = new ArrayCompositeDisposable(2);

        // Handed over before either source is subscribed, so downstream can cancel both at once.
        serial.onSubscribe(frc);

        final SkipUntilMainObserver<T> sFilter = new SkipUntilMainObserver<T>(serial, frc);

        // Subscribed before the main source, so a synchronous other source can open the gate
        // before the first main item arrives.
        otherSource.subscribe(new OtherObserver(frc, sFilter, serial));

        source.subscribe(sFilter);
    }

    public final class OtherObserver implements Observer2<U> {

        public Disposable upstream;

        public final ArrayCompositeDisposable resources;
        public final SerializedObserver<T> downstream;
        public final SkipUntilMainObserver<T> mainObserver;

        public OtherObserver(ArrayCompositeDisposable resources, SkipUntilMainObserver<T> mainObserver,
                      SerializedObserver<T> downstream) {
            this.resources = resources;
            this.mainObserver = mainObserver;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                resources.setResource(1, s);
            }
        }

        @Override
        public void onNext(U t) {
            // Only the other subscription is cancelled; the gate stays open for the rest of the
            // main stream.
            upstream.dispose();
            mainObserver.gate = true;
        }

        @Override
        public void onError(Throwable t) {
            resources.dispose();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Completing without any item also opens the gate.
            mainObserver.gate = true;
        }
    }

    public static final class SkipUntilMainObserver<T> implements Observer2<T> {

        public Disposable upstream;

        public final Observer2<? super T> downstream;

        public final ArrayCompositeDisposable resources;

        /**
         * Volatile because the other observer writes it, possibly on another thread, while the
         * main onNext reads it.
         */
        public volatile boolean gate;

        /**
         * Touched only in onNext; once true, the volatile gate is no longer read.
         */
        public boolean notSkipping;

        public SkipUntilMainObserver(Observer2<? super T> downstream, ArrayCompositeDisposable resources) {
            this.downstream = downstream;
            this.resources = resources;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;
                resources.setResource(0, s);
            }
        }

        @Override
        public void onNext(T t) {

            // Example: main emits 1 and 2, other emits, then main emits 3 and 4; downstream
            // receives only 3 and 4.
            if (notSkipping) {
                downstream.onNext(t);
            } else
                if (gate) {
                notSkipping = true;
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            resources.dispose();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Also disposes slot 1, ending the other subscription if it is still active.
            resources.dispose();
            downstream.onComplete();
        }
    }
}
