package unnamed;

/**
 * One call to a bus service: sent once (execute) or kept open for continuous replies (subscribe)
 * through the bus client of its RequestConfig.
 */
public class ServiceCall implements BusCall {
    public RequestConfig config;
    public OutgoingRequest request;

    public ServiceCall(RequestConfig config, OutgoingRequest request) {
        this.config = config;
        this.request = request;
    }

    /**
     * Sends the request; the callback gets the one reply.
     */
    public void execute(ResponseCallback callback) {
        config.getTimeouts().enqueue(this, request, callback, false);
    }

    /**
     * Sends the request; the callback gets every reply until the call is cancelled.
     */
    public void subscribe(ResponseCallback callback) {
        config.getTimeouts().enqueue(this, request, callback, true);
    }

    /**
     * Tells the service to drop the subscription of messageId and stops taking its replies.
     */
    public void cancel(String messageId) {
        config.getTimeouts().unregister(this, request, messageId);
    }
}
