package unnamed;

public class OnlineEventLogger implements EventLogger {

    /**
     * The router argument is not stored, so this logger keeps no state between calls.
     */
    public OnlineEventLogger(ServiceRouter router) {
    }

    @Override
    public void logEvent(String url, int pid, String token) {
        // The message is assembled but not passed on anywhere.
        final StringBuilder sb = new StringBuilder();

        sb.append("Online event");
        sb.append(",url=").append(url);
        sb.append(",pid=").append(pid);
        sb.append("token=").append(token);
    }
}
