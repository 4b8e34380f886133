/*
 * Turns a source into one that emits no items and passes on only its completion or error.
 * subscribeActual wraps each downstream in a WrapperObserver, which hands itself to the downstream
 * as its Disposable and delegates dispose and isDisposed to the upstream it receives in
 * onSubscribe. fuseToObservable builds an IgnoreElementsObservable over the same source, passed
 * through ErrorPlugins.onAssembly.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.internal.fuseable.FuseToObservable;

public final class ObservableWrapper<T> extends BaseObservable implements FuseToObservable<T> {

    public final ObservableSource<T> source;

    public ObservableWrapper(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Downstream observer) {
        source.subscribe(new WrapperObserver<>(observer));
    }

    @Override
    public Observable<T> fuseToObservable() {
        return ErrorPlugins.onAssembly(new IgnoreElementsObservable<>(source));
    }

    public static final class WrapperObserver<T> implements Observer2<T>, Disposable {

        public final Downstream downstream;
        /**
         * Set in onSubscribe; dispose and isDisposed depend on it, so they are only usable after
         * the source has subscribed.
         */
        public Disposable upstream;

        public WrapperObserver(Downstream downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T value) {
            // Items are ignored; only termination is forwarded.
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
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
