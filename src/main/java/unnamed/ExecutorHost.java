package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the bus executors: owns the thread pool their tasks run on. By default one worker
 * thread, so the tasks of one host run in the order they were given.
 */
public class ExecutorHost {
    public ExecutorService executorService;

    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor(newThreadFactory("bcs-provider"));
        }
        return executorService;
    }

    /**
     * Daemon threads named prefix-n, so idle pools never keep the process alive.
     */
    public static ThreadFactory newThreadFactory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
