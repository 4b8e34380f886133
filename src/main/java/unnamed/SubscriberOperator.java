package unnamed;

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
    @NonNull2
    Subscriber<? super Upstream> apply(@NonNull2 Subscriber<? super Downstream> downstream) throws Exception;
}
