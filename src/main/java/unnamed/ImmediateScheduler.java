/*
 * Scheduler that runs each task synchronously on the calling thread and rejects delayed or
 * periodic tasks with UnsupportedOperationException. All calls share one worker and one
 * already-disposed Disposable.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ImmediateScheduler extends Scheduler {

    public static final Scheduler SCHEDULER = new ImmediateScheduler();

    public static final Worker WORKER = new ImmediateWorker();
    /**
     * Created and disposed once at class load, then returned by every immediate schedule call,
     * because the task has already finished by the time it is returned.
     */
    public static final Disposable DISPOSABLE;
    static {
        DISPOSABLE = DisposableFactory.create();
        DISPOSABLE.dispose();
    }

    @Override
    @NonNull2
    public Disposable scheduleDirect(@NonNull2 Runnable run) {
        // An exception thrown by the task propagates straight to the caller, and no Disposable is
        // returned in that case.
        run.run();
        return DISPOSABLE;
    }

    @Override
    @NonNull2
    public Disposable scheduleDirect(@NonNull2 Runnable run, long delay, TimeUnit unit) {
        throw new UnsupportedOperationException("This scheduler doesn't support delayed execution");
    }

    @Override
    @NonNull2
    public Disposable schedulePeriodicallyDirect(@NonNull2 Runnable run, long initialDelay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException("This scheduler doesn't support periodic execution");
    }

    @NonNull2
    @Override
    public Worker createWorker() {
        // Every call returns the same shared worker instance.
        return WORKER;
    }

    public static final class ImmediateWorker extends Worker {


        @Override
        @NonNull2
        public Disposable schedule(@NonNull2 Runnable run) {
            run.run();
            return DISPOSABLE;
        }

        @Override
        @NonNull2
        public Disposable schedule(@NonNull2 Runnable run, long delay, @NonNull2 TimeUnit unit) {
            throw new UnsupportedOperationException("This scheduler doesn't support delayed execution");
        }

        @Override
        @NonNull2
        public Disposable schedulePeriodically(@NonNull2 Runnable run, long initialDelay, long period,
                                               TimeUnit unit) {
            throw new UnsupportedOperationException("This scheduler doesn't support periodic execution");
        }

        /**
         * Always reports false, and dispose does nothing, so disposing the shared worker never
         * stops later scheduling through it.
         */
        @Override
        public boolean isDisposed() {
            return false;
        }

        @Override
        public void dispose() {
        }
    }
}
