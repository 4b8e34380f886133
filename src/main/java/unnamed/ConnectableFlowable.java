/*
 * Adds connection, sharing and replay helpers to an Observable whose subclasses define connectTo.
 * connectTo is the one hook that starts the upstream and reports its Disposable to a consumer.
 * connect and autoConnect drive that hook directly, while refCount and the replay variants hand
 * the source to RefCountOperator. Every returned stream passes through ErrorPlugins.onAssembly.
 */
package unnamed;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public abstract class ConnectableFlowable<T> extends Observable<T> {
    public abstract void connectTo(@NonNull Consumer<? super Disposable> consumer);

    /**
     * Returns whatever the ValueConsumer holds once connectTo returns, so a Disposable is seen
     * here only if connectTo delivers it synchronously.
     */
    public final Disposable connect() {
        ValueConsumer valueConsumer = new ValueConsumer();
        connectTo(valueConsumer);
        return valueConsumer.value;
    }

    /**
     * A ConnectableSource is rewrapped around its underlying source in a ConnectableWrapper; any
     * other instance is used as is.
     */
    private ConnectableFlowable<T> asReplayable() {
        if (this instanceof ConnectableSource) {
            return ErrorPlugins.onAssembly(new ConnectableWrapper(((ConnectableSource) this).getSource()));
        }
        return this;
    }

    @SchedulerSupport("none")
    @Experimental
    @NonNull
    public Observable<T> refCount() {
        return ErrorPlugins.onAssembly(new RefCountOperator(asReplayable()));
    }

    /**
     * Uses a zero nanosecond timeout on the immediate scheduler, so only the subscriber count
     * configures the operator.
     */
    @SchedulerSupport("none")
    @Experimental
    public final Observable<T> replay(int subscriberCount) {
        return replayBoundedOn(subscriberCount, 0, TimeUnit.NANOSECONDS, Schedulers.immediate());
    }

    @SchedulerSupport("io.reactivex:computation")
    @Experimental
    public final Observable<T> replayTimed(long timeout, TimeUnit timeUnit) {
        return replayBoundedOn(1, timeout, timeUnit, Schedulers.computation());
    }

    @SchedulerSupport("custom")
    @Experimental
    public final Observable<T> replayTimedOn(long timeout, TimeUnit timeUnit, Scheduler scheduler) {
        return replayBoundedOn(1, timeout, timeUnit, scheduler);
    }

    @SchedulerSupport("io.reactivex:computation")
    @Experimental
    public final Observable<T> replayBounded(int subscriberCount, long timeout, TimeUnit timeUnit) {
        return replayBoundedOn(subscriberCount, timeout, timeUnit, Schedulers.computation());
    }

    @SchedulerSupport("custom")
    @Experimental
    public final Observable<T> replayBoundedOn(int subscriberCount, long timeout, TimeUnit timeUnit, Scheduler scheduler) {
        // A count below one, or a null unit or scheduler, fails here before any operator is built.
        ObjectsUtil.requirePositive(subscriberCount, "subscriberCount");
        ObjectsUtil.requireNonNull(timeUnit, "unit is null");
        ObjectsUtil.requireNonNull(scheduler, "scheduler is null");
        return ErrorPlugins.onAssembly(new RefCountOperator(asReplayable(), subscriberCount, timeout, timeUnit, scheduler));
    }

    @NonNull
    public Observable<T> autoConnectSingle() {
        return autoConnectDefault(1);
    }

    @NonNull
    public Observable<T> autoConnectDefault(int i) {
        return autoConnect(i, Functions.emptyConsumer());
    }

    /**
     * A threshold of zero or less connects at once with the given consumer and returns this stream
     * itself. Any other threshold is left to AutoConnectOperator; for example, autoConnectSingle
     * passes 1 with an empty consumer.
     */
    @NonNull
    public Observable<T> autoConnect(int i, @NonNull Consumer<? super Disposable> consumer) {
        if (i <= 0) {
            connectTo(consumer);
            return ErrorPlugins.onAssembly(this);
        }
        return ErrorPlugins.onAssembly(new AutoConnectOperator(this, i, consumer));
    }
}
