/*
 * Folds every item of a source into one value, starting from a seed, and emits it once as a Single
 * when the source completes. subscribeActual gives each subscriber its own ReduceSeedObserver,
 * which holds the running accumulator in current and doubles as the downstream's Disposable. A
 * null current marks the observer as finished, so later items are dropped, a second completion is
 * ignored and a late error goes to ErrorPlugins.
 */
package unnamed;

public final class ReduceSeedObservable<T, R> extends Single<R> {

    public final ObservableSource<T> source;

    public final R seed;

    public final BiFunction<R, ? super T, R> reducer;

    public ReduceSeedObservable(ObservableSource<T> source, R seed,
                         BiFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.seed = seed;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(Observer3<? super R> observer) {
        source.subscribe(new ReduceSeedObserver<T, R>(observer, reducer, seed));
    }

    public static final class ReduceSeedObserver<T, R> implements Observer2<T>, Disposable {

        public final Observer3<? super R> downstream;

        public final BiFunction<R, ? super T, R> reducer;

        public Disposable upstream;

        public R current;

        public ReduceSeedObserver(Observer3<? super R> observer, BiFunction<R, ? super T, R> reducer, R seed) {
            this.downstream = observer;
            this.current = seed;
            this.reducer = reducer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            // Example: seed 0, a summing reducer and items 1, 2, 3 give current 1, 3, then 6, and
            // onComplete emits 6.
            R c = current;
            if (c != null) {
                try {
                    current = ObjectsUtil.requireNonNull(reducer.apply(c, value), "The reducer returned a null value");
                } catch (Throwable ex) {
                    // A reducer failure, including a null result, disposes the upstream and ends
                    // the Single with that error; fatal errors are rethrown before that.
                    Exceptions.throwIfFatal(ex);
                    upstream.dispose();
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            R c = current;
            if (c != null) {
                current = null;
                downstream.onError(e);
            } else {
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            // With a null seed current starts null, so items are skipped and completion emits
            // nothing.
            R c = current;
            if (c != null) {
                current = null;
                downstream.onSuccess(c);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

    }
}
