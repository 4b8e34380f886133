/*
 * Runs one upload of a message's put request through the OSS client held by a shared
 * ExecutionContext, wrapped as a Callable so an executor can run it. call starts an asynchronous
 * put and keeps the returned OSSAsyncTask so cancel can stop it. Progress, success and failure go
 * to the context's callbacks, each only when that callback is set, together with the message. The
 * index only labels log lines.
 */
package unnamed;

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

public class AsyncUploadTask implements Callable<Boolean> {
    public static final String TAG = "UploadTask";
    public UploadRequestMessage message;
    public OSSAsyncTask ossTask = null;
    public ExecutionContext context;
    public boolean started;
    public boolean cancelled = false;
    public int index;

    public AsyncUploadTask(final ExecutionContext context, final UploadRequestMessage message, int index) {
        this.message = message;
        this.context = context;
        this.index = index;
        LogManager.getLogger09().info(TAG, "task (" + index + ") created.............");
    }

    public UploadRequestMessage getMessage() {
        return message;
    }

    @Override
    public Boolean call() throws Exception {
        // The put runs asynchronously, so this returns true once the put is issued, not when the
        // upload ends; outcomes arrive through the context callbacks.
        upload();
        return true;
    }


    public int getIndex() {
        return index;
    }

    public boolean isRunning() {
        // True from the moment upload begins, even before the OSS task exists.
        return started || (ossTask != null);
    }

    public void cancel() {
        // Until upload has stored ossTask there is nothing to stop, so the flag stays unset; a
        // finished task is left alone too.
        if (ossTask == null || ossTask.isCompleted()) {
            return;
        }

        cancelled = true;

        ossTask.cancel();

        LogManager.getLogger09().info(TAG, "task canceled @" + Thread.currentThread().getName());
    }

    private void upload() {
        // Lets a task cancelled before it was run skip the upload entirely.
        if (cancelled) {
            LogManager.getLogger09().warn(TAG, "task (" + index + ") upload by cancel！");
            return;
        }

        LogManager.getLogger09().info(TAG, "task (" + index + ") upload start！");
        this.started = true;
        PutObjectRequest put = message.getPutObjectRequest();
        final OSS oss = context.getOssClient();
        final Long startTime = System.currentTimeMillis();
        // Must be attached before asyncPutObject so the request carries it when the put starts.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (context.getProgressCallback() != null) {
                    context.getProgressCallback().onProgress(message, currentSize, totalSize);
                }
            }
        });

        ossTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogManager.getLogger09().info(TAG, "task (" + index + ") upload success ");
                if (context.getCompletedCallback() != null) {
                    context.getCompletedCallback().onSuccess(message, result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogManager.getLogger09().info(TAG, "task (" + index + ") upload fail ");
                if (context.getCompletedCallback() != null) {
                    context.getCompletedCallback().onFailure(message, clientException, serviceException);
                }
            }
        });
    }
}
