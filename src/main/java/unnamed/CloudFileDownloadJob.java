package unnamed;

import java.util.concurrent.Future;

/**
 * A submitted download task together with its future, so that the batch can cancel it.
 */
public class CloudFileDownloadJob {

    public Future<?> future;
    public CloudFileDownloadTask<CloudFileDownloadRequest> task;

    public static CloudFileDownloadJob create(Future<?> future, CloudFileDownloadTask<CloudFileDownloadRequest> task) {
        CloudFileDownloadJob job = new CloudFileDownloadJob();
        job.future = future;
        job.task = task;
        return job;
    }

    public CloudFileDownloadRequest getRequest() {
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
