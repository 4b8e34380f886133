/*
 * Holds the standard Scheduler singletons and hands them out through ErrorPlugins hooks. single,
 * computation, io and newThread are each created through a Callable whose holder class builds the
 * scheduler when first read, and the result is passed to an ErrorPlugins init method. trampoline
 * comes straight from TrampolineSupport. Every accessor except trampoline wraps its field in the
 * matching ErrorPlugins on-hook, and shutdown and start drive the lifecycle of whatever those
 * accessors return.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Static factory methods to create standard Scheduler instances.
 */
public final class Schedulers {

    @NonNull2
    public static final Scheduler single = ErrorPlugins.initSingleScheduler(new SingleCallable());

    @NonNull2
    public static final Scheduler computation = ErrorPlugins.initComputationScheduler(new ComputationCallable());

    @NonNull2
    public static final Scheduler io = ErrorPlugins.initIoScheduler(new IoCallable());

    @NonNull2
    public static final Scheduler trampoline = TrampolineSupport.instance();

    @NonNull2
    public static final Scheduler newThread = ErrorPlugins.initNewThreadScheduler(new NewThreadCallable());

    /**
     * Constructing always throws, so the class is used only through its static members.
     */
    public Schedulers() {
        throw new IllegalStateException("No instances!");
    }

    @NonNull2
    public static Scheduler computation() {
        return ErrorPlugins.onComputationScheduler(computation);
    }

    @NonNull2
    public static Scheduler io() {
        return ErrorPlugins.onIoScheduler(io);
    }

    @NonNull2
    public static Scheduler trampoline() {
        return trampoline;
    }

    @NonNull2
    public static Scheduler newThread() {
        return ErrorPlugins.onNewThreadScheduler(newThread);
    }

    @NonNull2
    public static Scheduler single() {
        return ErrorPlugins.onSingleScheduler(single);
    }

    @NonNull2
    public static Scheduler fromExecutor(@NonNull2 Executor executor) {
        // Each call builds a new ExecutorScheduler, and this overload passes false for
        // interruptibleWorker.
        return new ExecutorScheduler(executor,false);
    }

    @CheckResult2
    @NonNull2
    public static Scheduler fromExecutor(@NonNull2 Executor executor,
                                         boolean interruptibleWorker) {
        return new ExecutorScheduler(executor,interruptibleWorker);
    }

    /**
     * Shuts down the standard schedulers.
     */
    public static void shutdown() {
        // Stops the schedulers the accessors return, so any scheduler substituted through an
        // ErrorPlugins hook is the one shut down. SchedulerLifecycle.shutdown is called last.
        computation().onShutdown();
        io().onShutdown();
        newThread().onShutdown();
        single().onShutdown();
        trampoline().onShutdown();
        SchedulerLifecycle.shutdown();
    }

    /**
     * Starts the standard schedulers.
     */

    public static void start() {
        // Mirrors shutdown in the same order: onStart on each scheduler, then
        // SchedulerLifecycle.start.
        computation().onStart();
        io().onStart();
        newThread().onStart();
        single().onStart();
        trampoline().onStart();
        SchedulerLifecycle.start();
    }

    public static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

    public static final class NewThreadHolder {
        /**
         * Java initializes NewThreadHolder, and so builds this scheduler, only when instance is
         * first read, which happens inside NewThreadCallable.call; the other holders work the same
         * way.
         */
        public static final Scheduler instance = new NewThreadScheduler();
    }

    public static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    public static final class SingleHolder {
        public static final Scheduler instance = new SingleScheduler();
    }

    public static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    public static final class ComputationHolder {
        public static final Scheduler instance = new ComputationScheduler();
    }

    public static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.instance;
        }
    }

    public static final class IoHolder {
        public static final Scheduler instance = new IoScheduler();
    }
}
