package unnamed;

/**
 * Start-up state of the router. MessageDispatcher.init calls release first, so what an earlier init left
 * behind (the tracked application and activities, lifecycle bindings) is dropped before the
 * router is set up again.
 */
public final class RouterInitializer {

    private static final RouterInitializer INSTANCE = new RouterInitializer();

    public static RouterInitializer getInstance() {
        return INSTANCE;
    }

    public void release() {
        ActivityTracker.reset();
    }
}
