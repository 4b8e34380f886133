/*
 * Runs scheduled tasks on a virtual clock instead of real time. Workers put TimedRunnable entries
 * into one shared priority queue, and nothing runs until advanceTimeBy, advanceTimeTo or
 * triggerActions drains the entries that are due by a target time. The queue orders entries by
 * execution time, then by the sequence number given when they were scheduled, so entries with
 * equal times run in scheduling order. Immediate tasks are stored with time 0, so they sort ahead
 * of every delayed entry. During a drain the clock steps to each task's time before that task
 * runs, then settles on the target.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A scheduler that mimics the behavior of {@link Scheduler} except the execution
 * of actions can be strictly controlled. Tasks scheduled at the some absolute time or after
 * some time period relative to the start of the scheduler can be executed via the
 * {@link #advanceTimeBy(long, TimeUnit)} and {@link #advanceTimeTo(long, TimeUnit)} methods.
 * To start actions that were scheduled with no virtual delay afterwards call the
 * {@link #triggerActions()} method.
 */
public final class DelayScheduler extends Scheduler {

    /**
     * Counter that stamps each new entry and breaks ties between entries with the same time.
     */
    public long sequence;
    /**
     * Virtual clock in nanoseconds, moved only by the constructor and the drain loop.
     */
    public volatile long virtualTimeNanos;

    /**
     * Shared by every worker this scheduler creates.
     */
    public final Queue<TimedRunnable> timedActions = new PriorityBlockingQueue<TimedRunnable>(11);

    public DelayScheduler() {
    }

    public DelayScheduler(long delayTime, TimeUnit unit) {
        this.virtualTimeNanos = unit.toNanos(delayTime);
    }

    @Override
    public long now(@NonNull2 TimeUnit unit) {
        return unit.convert(virtualTimeNanos, TimeUnit.NANOSECONDS);
    }

    public void advanceTimeBy(long delayTime, TimeUnit unit) {
        // The target is relative to the current virtual time: at 1 s, advancing by 500 ms drains
        // entries due up to 1_500_000_000 ns.
        advanceTimeTo(virtualTimeNanos + unit.toNanos(delayTime), TimeUnit.NANOSECONDS);
    }

    public void advanceTimeTo(long delayTime, TimeUnit unit) {
        long targetTimeInNanoseconds = unit.toNanos(delayTime);
        runDueActions(targetTimeInNanoseconds);
    }

    public void triggerActions() {
        // Drains immediate tasks and any delayed entry already due, without moving the clock
        // forward.
        runDueActions(virtualTimeNanos);
    }

    private void runDueActions(long targetTimeInNanoseconds) {
        for (; ; ) {
            TimedRunnable current = timedActions.peek();
            // An entry whose time equals the target still runs. The head is re-read on each pass,
            // so tasks scheduled by a running task also run in this drain if they fall due by the
            // target.
            if (current == null || current.time > targetTimeInNanoseconds) {
                break;
            }
            // An immediate task (current.time=0) leaves virtualTimeNanos unchanged
            virtualTimeNanos = current.time == 0 ? virtualTimeNanos : current.time;
            // Removing the entry before it runs keeps the loop from picking the same entry again.
            timedActions.remove(current);
            // Entries of a disposed worker are dropped without running.
            if (!current.worker.disposed) {
                current.run.run();
            }
        }
        // After the drain the clock lands exactly on the target, even when no task was due.
        virtualTimeNanos = targetTimeInNanoseconds;
    }

    @NonNull2
    @Override
    public Scheduler.Worker createWorker() {
        return new TestWorker();
    }

    public final class TestWorker extends Scheduler.Worker {

        public volatile boolean disposed;

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @NonNull2
        @Override
        public Disposable schedule(@NonNull2 Runnable run, long delayTime, @NonNull2 TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable2.INSTANCE;
            }
            // This gives an absolute due time. A delay of 0 yields the current virtual time, not
            // 0, so such a task sorts after any immediate task.
            long executionTime = virtualTimeNanos + unit.toNanos(delayTime);
            TimedRunnable timedAction = new TimedRunnable(this, executionTime, run, sequence++);
            timedActions.add(timedAction);
            // The handle wraps a RemoveTask, whose run removes this entry from the queue.
            return DisposableFactory.fromRunnable(new RemoveTask(timedAction));
        }

        /**
         * Immediate tasks get time 0, so they run before the other tasks in the queue.
         */
        @NonNull2
        @Override
        public Disposable schedule(@NonNull2 Runnable run) {
            if (disposed) {
                return EmptyDisposable2.INSTANCE;
            }
            TimedRunnable timedAction = new TimedRunnable(this, 0, run, sequence++);
            timedActions.add(timedAction);
            return DisposableFactory.fromRunnable(new RemoveTask(timedAction));
        }

        @Override
        public long now(@NonNull2 TimeUnit unit) {
            return DelayScheduler.this.now(unit);
        }

        public final class RemoveTask implements Runnable {
            public final TimedRunnable action;

            public RemoveTask(TimedRunnable action) {
                this.action = action;
            }

            @Override
            public void run() {
                timedActions.remove(action);
            }
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final long time;
        public final Runnable run;
        public final TestWorker worker;
        public final long count;

        public TimedRunnable(TestWorker worker, long time, Runnable run, long count) {
            this.time = time;
            this.run = run;
            this.worker = worker;
            this.count = count;
        }

        @Override
        public String toString() {
            return String.format("TimedRunnable(time = %d, run = %s)", time, run.toString());
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // For equal times, the lower sequence number, which was scheduled earlier, comes
            // first.
            if (time == o.time) {
                return ObjectsUtil.compareLongs(count, o.count);
            }
            return ObjectsUtil.compareLongs(time, o.time);
        }
    }
}
