/*
 * Passes on a source's items after dropping the first n of them. Each subscription gets its own
 * SkipSubscriber, which counts down remaining on every onNext and forwards items only once it
 * reaches zero. For example, with n = 2 and items a, b, c, only c arrives downstream. Errors and
 * completion go straight through at any point, and dispose calls reach the upstream.
 */
package unnamed;

public final class SkipOperator<T> extends Observable3<T, T> {
    public final long count;

    public SkipOperator(ObservableSource<T> source, long n) {
        super(source);
        this.count = n;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        // The count is copied into each new subscriber, so separate subscriptions skip
        // independently.
        source.subscribe(new SkipSubscriber<T>(observer, count));
    }

    public static final class SkipSubscriber<T> implements Observer2<T>, Disposable {
        public final Observer2<? super T> downstream;
        public Disposable upstream;
        public long remaining;

        public SkipSubscriber(Observer2<? super T> actual, long n) {
            this.downstream = actual;
            this.remaining = n;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first valid upstream is accepted, and the subscriber registers itself
            // downstream so that disposal goes through it.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Items are dropped while remaining is nonzero; once it hits zero, every later item is
            // forwarded.
            if (this.remaining != 0L) {
                --remaining;
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Assumes onSubscribe has already set upstream; before that, this would throw
            // NullPointerException.
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
