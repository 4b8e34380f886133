/*
 * Wraps each upstream item in a TimedValue that holds the time since the previous item, or since
 * subscription for the first one, measured in the given unit by the given scheduler's clock.
 * subscribeActual inserts a TimeIntervalObserver between the source and the downstream observer.
 * That observer keeps the last timestamp and forwards errors, completion and disposal unchanged.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Emits each item together with the time elapsed since the previous item (or since subscription).
 */
public final class ObservableTimeInterval<T> extends Observable3<T, TimedValue<T>> {
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public ObservableTimeInterval(ObservableSource<T> source, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(Observer2<? super TimedValue<T>> t) {
        // Each subscription gets its own observer, so every subscriber has its own timing.
        source.subscribe(new TimeIntervalObserver<T>(t, unit, scheduler));
    }

    public static final class TimeIntervalObserver<T> implements Observer2<T>, Disposable {
        public final Observer2<? super TimedValue<T>> downstream;
        public final Scheduler scheduler;
        public final TimeUnit unit;

        public Disposable upstream;

        public long lastTime;

        public TimeIntervalObserver(Observer2<? super TimedValue<T>> actual, TimeUnit unit, Scheduler scheduler) {
            this.downstream = actual;
            this.scheduler = scheduler;
            this.unit = unit;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription. The start time is recorded here so the first
            // delta is measured from subscription.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                lastTime = scheduler.now(unit);

                // The observer passes itself downstream, so downstream disposal reaches upstream
                // through dispose.
                downstream.onSubscribe(this);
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

        @Override
        public void onNext(T t) {
            // With subscription at 1000 ms and items at 1200 and 1500 ms, the deltas are 200 and
            // 300.
            long now = scheduler.now(unit);
            long last = lastTime;
            lastTime = now;
            long delta = now - last;

            downstream.onNext(new TimedValue<T>(t, delta, unit));
        }

        @Override
        public void onError(Throwable t) {
            // Errors and completion are forwarded without any timing information.
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }

}
