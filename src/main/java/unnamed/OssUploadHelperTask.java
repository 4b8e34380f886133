/*
 * Runs one OSS put as a Callable whose call blocks until the SDK's asynchronous upload ends, so
 * the calling thread is held for the whole transfer. Progress and the final success or failure go
 * to callbacks taken from the shared ExecutionContext, always paired with the original
 * UploadRequestMessage rather than the SDK request. cancel can run before or during the upload:
 * the flag makes upload return at once, and a started upload is cancelled through its
 * OSSAsyncTask.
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

public class OssUploadHelperTask implements Callable<Boolean> {

    public static final String TAG = "UploadTask";

    public int index;

    public int timeout = 60*60;

    public boolean uploading ;

    public Object lock = new Object();

    public boolean canceled = false;

    public OSSAsyncTask asyncTask = null;

    public UploadRequestMessage request;

    public ExecutionContext executionContext;

    public boolean notified = false;

    public boolean finished = false;

    public OssUploadHelperTask(ExecutionContext executionContext, UploadRequestMessage uploadRequestMessage, int index, int overtime) {
        this.request = uploadRequestMessage;
        this.executionContext = executionContext;
        this.index = index;
        timeout = overtime;
        Log.d(TAG,"task ("+index+") created.............");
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

    public boolean isUploading(){
        // True from the moment upload starts, even before asyncTask is assigned, and stays true
        // after completion because neither field is ever reset.
        return uploading || asyncTask!=null;
    }

    public void cancel(){
        // Also stops a task that has not started its upload yet.
        this.canceled = true;
        // 判断是否已经完成
        if(asyncTask!=null && !asyncTask.isCompleted()){
            asyncTask.cancel();
            Log.d(TAG, "task canceled @"+Thread.currentThread().getName());
        }
    }

    private void upload(){
        // A task cancelled before it runs logs and returns without touching the network, and call
        // still returns true.
        if(canceled){
            Log.e(TAG, "task ("+index+") upload by cancel！");
            return;
        }
        Log.d(TAG, "task ("+index+") upload start！");
        this.uploading = true;

        PutObjectRequest put = request.getPutObjectRequest();

        OSS oss = executionContext.getOss();
        Long start = System.currentTimeMillis();
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The callback is looked up again on every progress event, so it may be null or
                // differ between events.
                if(OssUploadHelperTask.this.executionContext.getProgressCallback()!=null){
                    OssUploadHelperTask.this.executionContext.getProgressCallback().onProgress(OssUploadHelperTask.this.request,currentSize,totalSize);
                }
            }
        });
        asyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "task ("+OssUploadHelperTask.this.index+") upload success ");
                if(OssUploadHelperTask.this.executionContext.getCompletedCallback()!=null){
                    OssUploadHelperTask.this.executionContext.getCompletedCallback().onSuccess(OssUploadHelperTask.this.request,result);
                }
                // Set after the outer callback returns, then one thread waiting on lock is woken;
                // the failure path does the same.
                notified = true;
                notifyWaiters();
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.d(TAG, "task ("+OssUploadHelperTask.this.index+") upload fail ");
                if(OssUploadHelperTask.this.executionContext.getCompletedCallback()!=null){
                    OssUploadHelperTask.this.executionContext.getCompletedCallback().onFailure(OssUploadHelperTask.this.request,clientException,serviceException);
                }
                notified = true;
                notifyWaiters();
            }
        });
        Log.d(TAG, "task ("+index+") waiting for finish.............");
        // Blocks this thread until the SDK reports the put as finished; finished is set only after
        // that.
        asyncTask.waitUntilFinished();
        Log.d(TAG, "task ("+index+") end of waiting.............");
        finished = true;
        Log.d(TAG, "task ("+index+") finished................. ");
    }


    /**
     * notify needs the lock's monitor, which the inner block holds; it wakes at most one thread
     * waiting on lock, and an IllegalMonitorStateException is logged instead of being thrown into
     * the SDK callback.
     */
    private synchronized void notifyWaiters() {
        try{
            synchronized (lock) {
                Log.d(TAG, "task (" + index + ") begin notify() ThreadName=" + Thread.currentThread().getName());
                lock.notify();
                Log.d(TAG, "task (" + index + ") end notify() ThreadName=" + Thread.currentThread().getName());
            }
        }catch (IllegalMonitorStateException e){
            e.printStackTrace();
            Log.d(TAG, "task (" + index + ")notifyCount Exception ");
        }

    }
}
