/*
 * Subscribes to the wrapped source with a PassThroughSubscriber that relays onSubscribe, onNext,
 * onError, onComplete, request and cancel unchanged. The subscriber hands itself to the downstream
 * as its Subscription, so downstream requests and cancellation reach the upstream through it.
 * After a terminal signal or cancel it swaps both ends for EmptySubscription placeholders,
 * releasing the real references.
 */
package unnamed;

public final class PassThroughFlowable<T> extends AbstractFlowableOperator<T, T> {
    public PassThroughFlowable(FlowableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(ReactiveSubscriber<? super T> downstream) {
        // Each subscription gets its own PassThroughSubscriber, so no state is shared between
        // subscribers.
        source.subscribe(new PassThroughSubscriber(downstream));
    }

    /**
     * Forwards every signal and drops its references to both ends once terminated or cancelled.
     */
    public static final class PassThroughSubscriber<T> implements FlowableSubscriber<T>, Subscription {
        public ReactiveSubscriber<? super T> downstream;
        public Subscription upstream;

        public PassThroughSubscriber(ReactiveSubscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void cancel() {
            // The real subscription is read before the fields are reset, so it is still cancelled
            // after the references are dropped.
            Subscription subscription = upstream;
            upstream = EmptySubscription.INSTANCE;
            downstream = EmptySubscription.asSubscriber();
            subscription.cancel();
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Only a subscription accepted by SubscriptionHelper.validate is stored and announced
            // downstream, with this object standing in as the downstream's Subscription.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // Captured first so the original downstream still receives the error after both fields
            // are replaced.
            ReactiveSubscriber<? super T> downstream = this.downstream;
            this.upstream = EmptySubscription.INSTANCE;
            this.downstream = EmptySubscription.asSubscriber();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Captured first so the original downstream still receives completion after both
            // fields are replaced.
            ReactiveSubscriber<? super T> downstream = this.downstream;
            this.upstream = EmptySubscription.INSTANCE;
            this.downstream = EmptySubscription.asSubscriber();
            downstream.onComplete();
        }
    }
}
