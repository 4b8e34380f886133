package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * One submitted upload task: its future on the executor, the context it runs with and the task
 * itself (an UploadTask or AsyncUploadTask).
 */
public class UploadJob {
    public Future<?> future;
    public ExecutionContext context;
    public Callable<Boolean> task;

    public UploadJob(Future<?> future, ExecutionContext context, Callable<Boolean> task) {
        this.future = future;
        this.context = context;
        this.task = task;
    }

    public static UploadJob create(Future<?> future, ExecutionContext context, Callable<Boolean> task) {
        return new UploadJob(future, context, task);
    }

    public Callable<Boolean> getTask() {
        return task;
    }

    public ExecutionContext getContext() {
        return context;
    }

    /**
     * True once the task has begun its upload.
     */
    public boolean isStarted() {
        if (task instanceof UploadTask) {
            return ((UploadTask) task).isBusy();
        }
        if (task instanceof AsyncUploadTask) {
            return ((AsyncUploadTask) task).isRunning();
        }
        return false;
    }

    /**
     * True once the task has run to its end (or was cancelled). An AsyncUploadTask returns as soon as
     * its upload is sent, so its upload counts until the put itself completes.
     */
    public boolean isCompleted() {
        if (task instanceof AsyncUploadTask && ((AsyncUploadTask) task).ossTask != null) {
            return ((AsyncUploadTask) task).ossTask.isCompleted();
        }
        return future.isDone();
    }

    /**
     * Stops the upload in flight and drops the task if it has not run yet.
     */
    public void cancel() {
        if (task instanceof UploadTask) {
            ((UploadTask) task).cancel();
        } else if (task instanceof AsyncUploadTask) {
            ((AsyncUploadTask) task).cancel();
        }
        future.cancel(false);
    }
}
