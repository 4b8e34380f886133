package unnamed;

import com.galmelix.iot.iapp.bcs.executor.IExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the bus client's requests. Every client makes one of these, so all of them share one pool;
 * a request may wait for a service address, so the pool grows instead of queueing.
 */
public class RequestExecutor extends ExecutorHost implements IExecutor {
    public static final ExecutorService REQUEST_POOL = Executors.newCachedThreadPool(newThreadFactory("bcs-request"));

    @Override
    public ExecutorService getExecutorService() {
        return REQUEST_POOL;
    }

    @Override
    public void execute(Runnable runnable) {
        getExecutorService().execute(runnable);
    }

    /**
     * The pool is shared by all clients, so one client does not shut it down.
     */
    @Override
    public void terminate() {
    }
}
