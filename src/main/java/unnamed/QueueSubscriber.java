/*
 * Turns every signal from an upstream publisher into a NotificationLite value and offers it to a
 * queue supplied by the owner, which drains it elsewhere. The subscription is held in the
 * inherited AtomicReference and is also queued, so the consumer can reach it.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;
import org.reactivestreams.Subscription;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public final class QueueSubscriber<T> extends AtomicReference<Subscription> implements FlowableSubscriber<T>, Subscription {
    public static final long serialVersionUID = -4875965440900746268L;
    public static final Object TERMINATED = new Object();
    public final Queue<Object> queue;

    public QueueSubscriber(Queue<Object> queue) {
        this.queue = queue;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // A second subscription is refused by setOnce, and nothing is queued for it.
        if (SubscriptionHelper.setOnce(this, subscription)) {
            this.queue.offer(NotificationLite.subscription(this));
        }
    }

    @Override
    public void onNext(T t) {
        this.queue.offer(NotificationLite.next(t));
    }

    @Override
    public void onError(Throwable t) {
        this.queue.offer(NotificationLite.error(t));
    }

    @Override
    public void onComplete() {
        this.queue.offer(NotificationLite.complete());
    }

    /**
     * Reads the stored reference directly, so this must not be called before onSubscribe.
     */
    @Override
    public void request(long n) {
        get().request(n);
    }

    @Override
    public void cancel() {
        // Only the call that actually cancels queues the TERMINATED marker, so repeated cancels
        // add it once.
        if (SubscriptionHelper.cancel(this)) {
            this.queue.offer(TERMINATED);
        }
    }

    public boolean isCancelled() {
        return get() == SubscriptionHelper.CANCELLED;
    }
}
