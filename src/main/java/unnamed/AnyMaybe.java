/*
 * Answers with a single true or false: true if any item from a flow passes a predicate, false if
 * none does. On subscribe, the downstream observer is wrapped in an AnyObserver. That observer
 * requests every item and tests each one. On the first match it cancels the upstream and reports
 * true. If the flow completes with no match it reports false. toObservable returns the same test
 * as an AnyFlowable, passed through ErrorPlugins.onAssembly. The done flag and the upstream field
 * are shared by all the callbacks and dispose. On termination, upstream is set to CANCELLED.
 */
package unnamed;

public final class AnyMaybe<T> extends Single<Boolean> implements ObservableConvertible<Boolean> {
    public final FlowableSource<T> source;

    public final ItemPredicate<? super T> predicate;

    public AnyMaybe(FlowableSource<T> source, ItemPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer3<? super Boolean> observer) {
        source.subscribe(new AnyObserver<T>(observer, predicate));
    }

    @Override
    public FlowableSource<Boolean> toObservable() {
        return ErrorPlugins.onAssembly(new AnyFlowable<T>(source, predicate));
    }

    public static final class AnyObserver<T> implements FlowableSubscriber<T>, Disposable {
        public final Observer3<? super Boolean> downstream;

        public final ItemPredicate<? super T> predicate;

        public Subscription upstream;

        public boolean done;

        public AnyObserver(Observer3<? super Boolean> actual, ItemPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // The request is unbounded because no item is forwarded, and any later item may be
                // the one that matches.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // Fatal errors are rethrown here. Any other failure from the predicate cancels the
                // upstream and becomes this observer's single error signal.
                Exceptions.throwIfFatal(e);
                upstream.cancel();
                upstream = SubscriptionHelper.CANCELLED;
                onError(e);
                return;
            }
            if (b) {
                // done is set before cancelling, so any onNext or onComplete that still arrives
                // afterwards is ignored.
                done = true;
                upstream.cancel();
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(true);
            }
        }

        @Override
        public void onError(Throwable t) {
            // After a terminal event the downstream must get nothing more, so a late error goes to
            // ErrorPlugins.onError.
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(false);
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            // upstream becomes CANCELLED on dispose, on a match, on error and on completion, so
            // all four count as disposed.
            return upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
