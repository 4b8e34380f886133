/*
 * Uploads one object to OSS as a Callable. It blocks the calling thread until the asynchronous put
 * has finished and its completion callback has run, then counts down the given latch. Progress and
 * completion are forwarded to the ExecutionContext callbacks together with this task's
 * UploadRequestMessage. A daemon thread runs UploadTimeoutRunnable with the OSS task and the
 * timeout, and cancel stops the OSS task while it is running.
 */
package unnamed;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.galmelix.iot.sdk.cfm.bean.UploadRequestMessage;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * 单个上传任务
 */
public class UploadTask implements Callable<Boolean> {
    public ExecutionContext executionContext;
    /**
     * Counted down once per upload that reaches the waiting stage, including when that wait is
     * interrupted.
     */
    public CountDownLatch latch;
    public UploadRequestMessage request;
    public OSSAsyncTask ossTask = null;
    public static final String TAG = "UploadTask";
    public int index;//记录task顺序
    public int timeoutSeconds = 60 * 60;
    public boolean uploading;
    /**
     * Monitor that hands completion from the OSS completion callback to the thread blocked in
     * upload.
     */
    public Object lock = new Object();
    public boolean canceled = false;
    public boolean callbackDone = false;
    public boolean finished = false;

    public UploadTask(ExecutionContext executionContext, UploadRequestMessage request, int index, CountDownLatch latch, int timeoutSeconds) {
        this.request = request;
        this.executionContext = executionContext;
        this.index = index;
        this.latch = latch;
        this.timeoutSeconds = timeoutSeconds;
        Log.d(TAG, "task (" + index + ") created.............");
    }


    public UploadRequestMessage getRequest() {
        return request;
    }

    @Override
    public Boolean call() throws Exception {
        upload();
        return true;
    }

    public int getIndex() {
        return index;
    }

    public boolean isBusy() {
        return uploading || ossTask != null;
    }

    /**
     * Only acts once the OSS task exists and is not yet complete. Calling it earlier or afterwards
     * changes nothing, not even the canceled flag.
     */
    public void cancel() {
        if (ossTask != null && !ossTask.isCompleted()) {
            canceled = true;
            ossTask.cancel();
            Log.d(TAG, "task canceled @" + Thread.currentThread().getName());
        }
    }

    private void upload() {
        // When canceled is already set, the task returns here without uploading and without
        // counting down the latch.
        if (canceled) {
            Log.e(TAG, "task (" + index + ") upload by cancel！");
            return;
        } else {
            Log.d(TAG, "task (" + index + ") upload start！");
        }
        uploading = true;

        PutObjectRequest put = this.request.getPutObjectRequest();
        OSS oss = executionContext.getOssClient();
        Long.valueOf(System.currentTimeMillis());

        // Progress is reported against the task's UploadRequestMessage rather than the OSS
        // request, so listeners can tell the tasks apart.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (executionContext.getProgressCallback() != null) {
                    executionContext.getProgressCallback().onProgress(UploadTask.this.request, currentSize, totalSize);
                }
            }
        });
        //开始上传
        ossTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "task (" + index + ") upload success ");
                if (executionContext.getCompletedCallback() != null) {
                    executionContext.getCompletedCallback().onSuccess(UploadTask.this.request, result);
                }
                // callbackDone is set only after the completion callback has returned, so the
                // waiting thread cannot resume before that callback has run.
                callbackDone = true;
                notifyWaiter();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                Log.d(TAG, "task (" + index + ") upload fail ");
                if (executionContext.getCompletedCallback() != null) {
                    executionContext.getCompletedCallback().onFailure(UploadTask.this.request, clientException, serviceException);
                }
                callbackDone = true;
                notifyWaiter();
            }
        });

        //开启线程设置超时
        Thread taskTimerThread = new Thread(new UploadTimeoutRunnable(ossTask, timeoutSeconds));
        // As a daemon, the timer thread does not keep the JVM alive after the upload ends.
        taskTimerThread.setDaemon(true);
        taskTimerThread.start();
        Log.d(TAG, "task (" + index + ") waiting for finish.............");
        ossTask.waitUntilFinished();
        Log.d(TAG, "task (" + index + ") end of waiting.............");
        // waitUntilFinished can return before the completion callback is done, so the task then
        // waits on lock until callbackDone is set. The flag is checked while holding lock, and the
        // notifier needs that lock, so the notify cannot fall between the check and wait(). The
        // loop rechecks the flag after every wake-up.
        if (!callbackDone) {
            try {
                synchronized (lock) {
                    Log.e(TAG, "task (" + index + ")begin wait() @" + Thread.currentThread().getName());
                    while (!callbackDone) {
                        lock.wait();
                    }
                    Log.e(TAG, "task (" + index + ")end wait() @" + Thread.currentThread().getName());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Counting down in finally releases the latch even when the wait is interrupted.
                latch.countDown();
            }
        } else {
            latch.countDown();
        }
        finished = true;
        Log.d(TAG, "task (" + index + ") finished................. ");
    }

    /**
     * Takes the task's monitor and then lock. notify wakes the one thread waiting in upload; if
     * nobody is waiting yet, the notify is lost, which is why the waiter checks callbackDone
     * before waiting.
     */
    private synchronized void notifyWaiter() {
        try {
            synchronized (lock) {
                Log.d(TAG, "task (" + index + ") begin notify() ThreadName=" + Thread.currentThread().getName());
                lock.notify();
                Log.d(TAG, "task (" + index + ") end notify() ThreadName=" + Thread.currentThread().getName());
            }
        } catch (IllegalMonitorStateException exception) {
            exception.printStackTrace();
            Log.d(TAG, "task (" + index + ")notifyCount Exception ");
        }
    }

}
