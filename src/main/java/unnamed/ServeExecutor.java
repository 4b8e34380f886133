package unnamed;

import com.galmelix.iot.iapp.bcs.executor.IExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the services' serve calls (and components started in a work thread). Calls may be long,
 * so they run side by side on one shared pool.
 */
public class ServeExecutor extends ExecutorHost implements IExecutor {
    public static final ExecutorService SERVE_POOL = Executors.newCachedThreadPool(newThreadFactory("bcs-serve"));

    @Override
    public ExecutorService getExecutorService() {
        return SERVE_POOL;
    }

    @Override
    public void execute(Runnable runnable) {
        getExecutorService().execute(runnable);
    }

    /**
     * The pool is shared by all services, so one service does not shut it down.
     */
    @Override
    public void terminate() {
    }
}
