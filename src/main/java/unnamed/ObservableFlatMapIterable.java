/*
 * Turns each upstream item into an iterable through the mapper and emits that iterable's elements
 * downstream in order, synchronously inside the upstream onNext. Subscribing wraps the downstream
 * observer in an inner observer and hands that to the source. The inner observer also serves as
 * the downstream's Disposable. Its upstream field doubles as the terminal flag: once it holds
 * DISPOSED, later items and completions are dropped and later errors go to the global error
 * reporter.
 */
package unnamed;

import java.util.Iterator;

public final class ObservableFlatMapIterable<T, R> extends Observable3<T, R> {
    public final Mapper<? super T, ? extends Iterable<? extends R>> mapper;

    public ObservableFlatMapIterable(ObservableSource<T> source,
                                     Mapper<? super T, ? extends Iterable<? extends R>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer2<? super R> observer) {
        source.subscribe(new FlatMapIterableObserver<T, R>(observer, mapper));
    }

    public static final class FlatMapIterableObserver<T, R>
            implements Observer2<T>, Disposable {
        public final Observer2<? super R> downstream;
        public final Mapper<? super T, ? extends Iterable<? extends R>> mapper;

        /**
         * Set once in onSubscribe and replaced by DISPOSED on termination or dispose; every
         * callback checks it against DISPOSED.
         */
        public Disposable upstream;

        public FlatMapIterableObserver(Observer2<? super R> actual,
                                Mapper<? super T, ? extends Iterable<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Items that arrive after termination or dispose are ignored.
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }

            Iterator<? extends R> it;
            boolean itHasNext;
            try {
                it = mapper.apply(t).iterator();

                // The first hasNext sits inside the same try, so a failing mapper, iterable or
                // iterator ends the stream before anything is emitted.
                itHasNext = it.hasNext();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Cancels the upstream before signaling the error. The field still holds the live
                // Disposable, so onError forwards the error instead of reporting it.
                upstream.dispose();
                onError(ex);
                return;
            }

            Observer2<? super R> a = downstream;

            for (; ; ) {
                if (!itHasNext) {
                    break;
                }

                R v;

                try {
                    // A null element becomes an error and ends the stream, so downstream never
                    // receives null.
                    v = ObjectsUtil.requireNonNull(it.next(), "The iterator returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    upstream.dispose();
                    onError(ex);
                    return;
                }

                a.onNext(v);

                try {
                    itHasNext = it.hasNext();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    upstream.dispose();
                    onError(ex);
                    return;
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal signal is not forwarded; the error goes to the global handler
            // instead.
            if (upstream == DisposableHelper.DISPOSED) {
                ErrorPlugins.reportError(t);
                return;
            }
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }
            upstream = DisposableHelper.DISPOSED;
            downstream.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            // Marking the field DISPOSED after disposing makes later onNext and onComplete calls
            // no-ops.
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }
    }
}
