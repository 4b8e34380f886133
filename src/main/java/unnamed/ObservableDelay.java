/*
 * Delays each item and the completion of a flow by a fixed time on a scheduler worker, and with
 * delayError set also the error. subscribeActual creates one worker per subscription and
 * subscribes a DelaySubscriber. The DelaySubscriber turns each signal into a runnable scheduled on
 * that worker. Requests and cancellation pass straight to upstream, and cancel also disposes the
 * worker, which drops pending deliveries. When delayError is false, the downstream is wrapped in a
 * SerializingSubscriber and errors are scheduled with no delay. When it is true, the downstream is
 * used as is and the error waits the full delay.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ObservableDelay<T> extends AbstractFlowableOperator<T, T> {
    public final long delay;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public final boolean delayError;

    public ObservableDelay(FlowableSource<T> source, long delay, TimeUnit unit, Scheduler scheduler,
                           boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(ReactiveSubscriber<? super T> t) {
        ReactiveSubscriber<T> s;

        if (delayError) {
            s = (ReactiveSubscriber<T>) t;
        } else {
            s = new SerializingSubscriber<T>(t);
        }

        // One worker per subscription, shared by all the runnables of that subscription.
        Scheduler.Worker w = scheduler.createWorker();

        source.subscribe(new DelaySubscriber<T>(s, delay, unit, w, delayError));
    }

    public static final class DelaySubscriber<T> implements FlowableSubscriber<T>, Subscription {
        public final ReactiveSubscriber<? super T> downstream;

        public final long delay;

        public final TimeUnit unit;

        public final Scheduler.Worker worker;

        public final boolean delayError;

        public Subscription upstream;

        public DelaySubscriber(ReactiveSubscriber<? super T> actual, long delay, TimeUnit unit, Scheduler.Worker w, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.worker = w;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Example: with a 100 ms delay, items arriving at t=0 and t=30 are scheduled for about
            // t=100 and t=130.
            worker.scheduleAfter(new OnNextRunnable(t), delay, unit);
        }

        @Override
        public void onError(Throwable t) {
            // Example: with delayError false and a 100 ms delay, an error at t=50 is scheduled for
            // t=50. That is ahead of an item from t=30 that is due at t=130.
            worker.scheduleAfter(new OnErrorRunnable(t), delayError ? delay : 0L, unit);
        }

        @Override
        public void onComplete() {
            worker.scheduleAfter(new OnCompleteRunnable(), delay, unit);
        }

        @Override
        public void request(long n) {
            // Demand goes upstream unchanged, so it counts items before they are delayed.
            upstream.request(n);
        }

        @Override
        public void cancel() {
            upstream.cancel();
            worker.dispose();
        }

        public final class OnNextRunnable implements Runnable {
            public final T value;

            public OnNextRunnable(T value) {
                this.value = value;
            }

            @Override
            public void run() {
                downstream.onNext(value);
            }
        }

        public final class OnErrorRunnable implements Runnable {
            public final Throwable error;

            public OnErrorRunnable(Throwable error) {
                this.error = error;
            }

            @Override
            public void run() {
                try {
                    downstream.onError(error);
                } finally {
                    // The worker is disposed in finally, so even if onError throws, no delayed
                    // signal runs after this terminal one.
                    worker.dispose();
                }
            }
        }

        public final class OnCompleteRunnable implements Runnable {
            public OnCompleteRunnable() {
            }

            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    // As with the error, the worker is disposed once completion has been
                    // delivered, even if onComplete throws.
                    worker.dispose();
                }
            }
        }
    }
}
