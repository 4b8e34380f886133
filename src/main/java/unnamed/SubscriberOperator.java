package unnamed;

import io.reactivex.annotations.NonNull;
import org.reactivestreams.Subscriber;

/**
 * Maps downstream Subscribers to upstream Subscribers when lifting an operator.
 *
 * @param <Downstream> the value type of the output flow
 * @param <Upstream>   the value type of the input flow
 */
public interface SubscriberOperator<Downstream, Upstream> {
    /**
     * Applies a function to the child Subscriber and returns a new parent Subscriber.
     *
     * @param downstream the child Subscriber instance
     * @return the parent Subscriber instance
     * @throws Exception on failure
     */
    @NonNull
    Subscriber<? super Upstream> apply(@NonNull Subscriber<? super Downstream> downstream) throws Exception;
}
