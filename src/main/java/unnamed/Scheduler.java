/*
 * Runs Runnables on Workers that a subclass supplies through createWorker. A one-shot schedule
 * wraps the task in a ScheduledRunnable that disposes its worker after one run, and
 * schedulePeriodically wraps it in a PeriodicRunnable whose dispose also disposes the worker. A
 * Worker's own periodic scheduling reschedules a RepeatingTask after each run, placing each next
 * tick at a fixed origin plus count times the period, and moving that origin when the wall clock
 * jumps by more than the drift tolerance. A SequentialDisposable lets the one handle returned
 * cancel whichever reschedule is current.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    /**
     * Read once from the system property in minutes, default 15; a value of 5 gives
     * 300,000,000,000 ns.
     */
    public static final long DRIFT_TOLERANCE_NANOS = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));

    public static long getDriftTolerance() { return DRIFT_TOLERANCE_NANOS; }

    /**
     * Based on wall-clock milliseconds, so nanosecond results have millisecond steps and follow
     * clock changes, which is why RepeatingTask checks for drift.
     */
    public long now(@NonNull2 TimeUnit unit) { return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS); }

    public void onStart() {}

    public void onShutdown() {}

    @NonNull2
    public Disposable schedule(@NonNull2 Runnable run) { return schedule(run, 0L, TimeUnit.NANOSECONDS); }

    @NonNull2
    public Disposable schedule(@NonNull2 Runnable run, long delay, @NonNull2 TimeUnit unit) {
        // Each call creates its own worker, and the returned task disposes it after running, so
        // workers are not reused.
        Worker worker = createWorker();

        Runnable decoratedRun = ErrorPlugins.onSchedule(run);
        ScheduledRunnable task = new ScheduledRunnable(decoratedRun, worker);

        worker.scheduleAfter(task, delay, unit);

        return task;
    }

    @NonNull2
    public Disposable schedulePeriodically(@NonNull2 Runnable run, long initialDelay, long period, @NonNull2 TimeUnit unit) {
        Worker worker = createWorker();

        Runnable decoratedRun = ErrorPlugins.onSchedule(run);

        PeriodicRunnable periodicTask = new PeriodicRunnable(decoratedRun, worker);

        Disposable d = worker.schedulePeriodically(periodicTask, initialDelay, period, unit);
        // The EmptyDisposable2 sentinel from the worker is passed back as is, instead of the
        // wrapper, so callers can detect it.
        if (d == EmptyDisposable2.INSTANCE) {
            return d;
        }

        return periodicTask;
    }

    @NonNull2
    public abstract Worker createWorker();

    @NonNull2
    public <S extends Scheduler & Disposable> S compose(@NonNull2 Transformer<FlowableSource<FlowableSource<BaseObservable>>,BaseObservable> combine) {
        return (S)new ComposedScheduler(combine, this);
    }

    public abstract static class Worker implements Disposable {
        @NonNull2
        public Disposable schedule(@NonNull2 Runnable run) { return scheduleAfter(run, 0L, TimeUnit.NANOSECONDS); }

        @NonNull2
        public abstract Disposable scheduleAfter(@NonNull2 Runnable run, long delay, @NonNull2 TimeUnit unit);

        @NonNull2
        public Disposable schedulePeriodically(@NonNull2 Runnable task, long initialDelay, long period, @NonNull2 TimeUnit unit) {
            // first holds the initial scheduling, and sd wraps it. sd is the handle returned, and
            // each reschedule replaces its content, so disposing sd cancels the pending run.
            SequentialDisposable first = new SequentialDisposable();

            final SequentialDisposable sd = new SequentialDisposable(first);

            Runnable decoratedRun = ErrorPlugins.onSchedule(task);

            long periodInNanoseconds = unit.toNanos(period);
            long firstNowNanoseconds = now(TimeUnit.NANOSECONDS);
            // With initialDelay 2 s and now at 10 s, the first start is at 12 s, expressed in
            // nanoseconds.
            long firstStartInNanoseconds = firstNowNanoseconds + unit.toNanos(initialDelay);

            RepeatingTask repeatingTask = new RepeatingTask(firstStartInNanoseconds, decoratedRun, firstNowNanoseconds, sd, periodInNanoseconds);

            Disposable d = scheduleAfter(repeatingTask, initialDelay, unit);
            if (d == EmptyDisposable2.INSTANCE) {
                return d;
            }
            // The first scheduling is stored only after scheduleAfter returns the sentinel check.
            first.replace(d);
            return sd;
        }

        public long now(@NonNull2 TimeUnit unit) { return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS); }

        public final class RepeatingTask implements Runnable, WrappedRunnable {
            @NonNull2
            public final Runnable task;
            @NonNull2
            public final SequentialDisposable sequential;
            public final long periodNanos;

            public long lastNow;
            public long count;
            public long nextStart;

            public RepeatingTask(long firstStartInNanoseconds, @NonNull2 Runnable decoratedRun, long firstNowNanoseconds, @NonNull2 SequentialDisposable sd,
                    long periodInNanoseconds) {
                this.task = decoratedRun;
                this.sequential = sd;
                this.periodNanos = periodInNanoseconds;

                this.lastNow = firstNowNanoseconds;
                this.nextStart = firstStartInNanoseconds;
            }

            @Override
            public void run() {
                task.run();
                // Checked after the run, so disposing from inside the task stops rescheduling.
                if (sequential.isDisposed()) {
                    return;
                }
                long nowNanoseconds = now(TimeUnit.NANOSECONDS);
                long nextTick;

                // The clock went back by more than the tolerance, or forward by more than one
                // period plus the tolerance; with a 15-minute tolerance, a 20-minute backward jump
                // takes this branch.
                if (nowNanoseconds + DRIFT_TOLERANCE_NANOS < lastNow || nowNanoseconds >= lastNow + periodNanos + DRIFT_TOLERANCE_NANOS) {
                    nextTick = nowNanoseconds + periodNanos;
                    /*
                     * Shift the start point back by the drift as if the whole thing
                     * started count periods ago.
                     */
                    nextStart = nextTick - (periodNanos * (++count));
                } else {
                    // The normal case counts from a fixed origin, so jitter does not build up:
                    // origin 1000, period 100 gives 1100 after the first run and 1200 after the
                    // second.
                    nextTick = nextStart + (++count) * periodNanos;
                }
                lastNow = nowNanoseconds;

                // If the run was late, the delay can be zero or negative and is passed on as is.
                long delay = nextTick - nowNanoseconds;
                sequential.replace(scheduleAfter(this, delay, TimeUnit.NANOSECONDS));
            }

            @Override
            public Runnable getWrappedRunnable() {
                return task;
            }
        }
    }

    public static final class PeriodicRunnable implements Disposable, Runnable, WrappedRunnable {
        @NonNull2
        public final Runnable task;
        @NonNull2
        public final Worker worker;

        public volatile boolean disposed;

        public PeriodicRunnable(@NonNull2 Runnable run, @NonNull2 Worker worker) {
            this.task = run;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Once disposed, later periodic calls do nothing.
            if (!disposed) {
                try {
                    task.run();
                } catch (Throwable ex) {
                    // throwIfFatal rethrows fatal errors; other errors dispose the worker,
                    // stopping further periods, and then propagate wrapped.
                    Exceptions.throwIfFatal(ex);
                    worker.dispose();
                    throw ExceptionHelper.wrapOrThrow(ex);
                }
            }
        }

        @Override
        public void dispose() { disposed = true; worker.dispose(); }

        @Override
        public boolean isDisposed() { return disposed; }

        @Override
        public Runnable getWrappedRunnable() { return task; }
    }

    public static final class ScheduledRunnable implements Disposable, Runnable, WrappedRunnable {
        @NonNull2
        public final Runnable task;
        @NonNull2
        public final Worker worker;

        @Nullable2
        public Thread runner;

        public ScheduledRunnable(@NonNull2 Runnable decoratedRun, @NonNull2 Worker w) {
            this.task = decoratedRun;
            this.worker = w;
        }

        @Override
        public void run() {
            // The running thread is recorded so that a dispose called from inside the task can
            // take the disposeCurrent path.
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                // The finally block disposes the one-shot worker even when the task throws.
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // Called from the task itself on a CancellableWorker, only the current work is
            // disposed; otherwise the whole worker is.
            if (runner == Thread.currentThread() && worker instanceof CancellableWorker) {
                ((CancellableWorker) worker).disposeCurrent();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() { return worker.isDisposed(); }

        @Override
        public Runnable getWrappedRunnable() { return task; }
    }
}
