package unnamed;

import java.util.concurrent.Future;

/**
 * A submitted download task together with its future, so that the batch can cancel it.
 */
public class DownloadJob2 {

    public Future<?> future;
    public DownloadTask3<DownloadRequest2> task;

    public static DownloadJob2 create(Future<?> future, DownloadTask3<DownloadRequest2> task) {
        DownloadJob2 job = new DownloadJob2();
        job.future = future;
        job.task = task;
        return job;
    }

    public DownloadRequest2 getRequest() {
        return task.request;
    }

    public boolean isStarted() {
        return task.isStarted();
    }

    public boolean isFinished() {
        return task.finished || task.completed;
    }

    /**
     * Marks the task cancelled and interrupts it; a task not yet started never runs.
     */
    public void cancel() {
        task.cancelled = true;
        future.cancel(true);
    }
}
