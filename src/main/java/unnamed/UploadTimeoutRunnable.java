/*
 * Run on its own thread, it polls the task every half second until the task completes or the
 * deadline passes. It then cancels the task if it has still not finished.
 */
package unnamed;

import android.util.Log;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

/**
 * Watches one OSS upload and cancels it when it has not finished within the given seconds.
 */
public class UploadTimeoutRunnable implements Runnable {
    public static final String TAG = "UploadTimeout";
    public OSSAsyncTask task;
    public int timeoutSeconds;

    public UploadTimeoutRunnable(OSSAsyncTask task, int timeoutSeconds) {
        this.task = task;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void run() {
        // With timeoutSeconds 30, the deadline is now plus 30000 ms; the 1000L keeps the product
        // in long.
        long deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
        try {
            while (!task.isCompleted() && System.currentTimeMillis() < deadline) {
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the watch without cancelling the upload.
            return;
        }
        if (!task.isCompleted()) {
            Log.d(TAG, "upload timed out after " + timeoutSeconds + "s, canceled");
            task.cancel();
        }
    }
}
