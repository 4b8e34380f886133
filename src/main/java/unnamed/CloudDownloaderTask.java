/*
 * Downloads one URL with an HTTP GET into a temporary file, then copies the file into a new file
 * under the gallery path. It reports success or failure to the optional callback. Afterwards it
 * counts down a shared CountDownLatch so a coordinator can tell when every task has ended. The
 * notify helpers set done and signal waitLock. The end of download() checks done and waits on
 * waitLock only when done is still false. The latch is counted down on success, on failure, and
 * when that wait is interrupted.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * 异步下载任务实体
 */
public class CloudDownloaderTask<T> implements Callable<T> {
    public static final String LOG_TAG = "DownloadTask";
    public Object syncLock = new Object();
    public DownloadCallback2 callback;
    public DownloadRequest request;
    public String requestKey;
    public String url;
    public String fileName;
    public int taskId;
    public Context context;
    public boolean started = false;
    // 初始化依赖任务完成信号
    public CountDownLatch latch;
    // 任务完成标志
    public boolean ready = false;
    public boolean done = false;
    public boolean finished = false;
    public Long waitTimeout = 300000L;
    public Object waitLock = new Object();

    /**
     * The request key, id, URL and file name are copied from the request once, here. Later changes
     * to the request's file name don't affect fileName.
     */
    public CloudDownloaderTask(DownloadRequest request,CountDownLatch latch, DownloadCallback2 callback,Context context) {
        this.request = request;
        requestKey = request.getRequestKey();
        taskId = request.getTaskId();
        url = request.getUrl();
        fileName = request.getFileName();
        this.latch = latch;
        this.callback = callback;
        this.context = context;
        Log.d(LOG_TAG,"task ("+taskId+") created.............");
    }

    public int getTaskId() {
        return taskId;
    }

    public boolean isStarted() {
        return started;
    }

    public String getUrl() {
        return url;
    }



    @Override
    public T call() throws Exception {
        download();
        return null;
    }

    private void download() {
        Log.d(LOG_TAG,"task ("+taskId+")"+"download start！");
        started = true;
        // If the free-space check fails, nothing is downloaded and the callback gets a failure.
        // The latch is still counted down below.
        if(!FileUtils.hasFreeSpace(100)){
            notifyFailure();
            Log.e(LOG_TAG,"task ("+taskId+")"+"aborted！ due to free size < 100MB");
        } else {
            String image_save_path = FileUtils.getGalleryPath();
            File picFile = FileUtils.createFile(fileName,image_save_path);

            String filePathNameFromDisk = picFile.getName();
            String filePathNameFromDiskFullPath = picFile.getAbsolutePath();
            // The request is updated with the created file's name and absolute path before the
            // transfer. Both the success and the failure callback therefore receive those values.
            request.setFileName(filePathNameFromDisk);
            request.setFilePath(filePathNameFromDiskFullPath);

            BufferedInputStream inputStream = null;
            OutputStream outputStream = null;
            // The temp name is the current millis followed by a three-digit number from 100 to
            // 999, because nextInt(900) gives 0 to 899. For example, clock 12345 with nextInt 7
            // gives "12345107".
            String filename = String.valueOf(System.currentTimeMillis())+String.valueOf(new Random().nextInt(900) + 100);
            Long tsLong = System.currentTimeMillis();
            Long lastFreshTime = 0L;
            File file = new File(FileUtils.getTempDir(context).getPath()+"/"+filename);
            try {
                Log.d(LOG_TAG,"task ("+taskId+")"+"begin start download！");
                URL url_ = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url_.openConnection();
                // Connect and read each time out after 60 seconds. A timeout throws and ends in
                // the failure path.
                connection.setConnectTimeout(60 * 1000);
                connection.setReadTimeout(60 * 1000);
                connection.setRequestMethod("GET");
                connection.connect();

                inputStream = new BufferedInputStream(connection.getInputStream());
                outputStream = new FileOutputStream(file);
                byte[] b = new byte[1024];
                int len = 0;
                // The body is copied in 1024-byte chunks. Because lastFreshTime starts at 0, the
                // first chunk is always logged, and after that at most one log line appears per 20
                // seconds.
                while ((len = inputStream.read(b))!= -1) {
                    outputStream.write(b, 0, len);
                    tsLong = System.currentTimeMillis();
                    if(tsLong-lastFreshTime>20*1000){
                        lastFreshTime = tsLong;
                        Log.d(LOG_TAG,"task ("+taskId+")"+"during download........."+len);
                    }
                }
                outputStream.flush();

                // The gallery file is written only after the whole body has arrived in the temp
                // file, so an interrupted transfer leaves only temp data.
                FileUtils.copyFile(file.getAbsolutePath(), picFile.getAbsolutePath());
                Log.e(LOG_TAG,"task ("+taskId+")"+"temp file:"+file.getAbsolutePath());
                // The temp file is deleted here on success; after an exception it is deleted in
                // finally once the streams are closed.
                file.delete();
                Log.d(LOG_TAG,"task ("+taskId+")"+"send ok message！");
                notifySuccess();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOG_TAG,"task ("+taskId+")"+"send failed message！"+e.toString());
                notifyFailure();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        Log.e(LOG_TAG,"task ("+taskId+")"+"close exception！");
                    }

                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        Log.d(LOG_TAG,"task ("+taskId+")"+"close exception！");
                    }

                }
                // This removes the temp file when the success path didn't get to delete it.
                if (file.exists()) {
                    file.delete();
                }
            }
        }


        Log.d(LOG_TAG,"task ("+taskId+")"+" before count down latch .............");
        // The notify helpers above set done, so on a normal run the latch is counted down at once.
        // Otherwise the thread waits on waitLock until notifyWaiters runs, and it counts down in
        // finally even if interrupted.
        if(done){
            Log.d(LOG_TAG,"task ("+taskId+")"+"  count down latch directly.............");
            latch.countDown();
        }else {
            try {
                synchronized (waitLock) {
                    Log.e(LOG_TAG, "task (" + taskId + ") begin wait() @" + Thread.currentThread().getName());
                    waitLock.wait();
                    Log.e(LOG_TAG, "task (" + taskId + ") end wait() @" + Thread.currentThread().getName());
                }
            } catch (InterruptedException e){
                Log.e(LOG_TAG,"task ("+taskId+")"+"  count down latch exception .............");
                e.printStackTrace();
            } finally {
                Log.d(LOG_TAG,"task ("+taskId+")"+"  count down latch in finally.............");
                latch.countDown();
            }
        }
        // finished becomes true only after the latch has been counted down.
        finished = true;
        Log.e(LOG_TAG, "task (" + taskId + ") finished................. "+finished);
    }

    private void notifySuccess(){
        if(callback!=null) {
            Log.e(LOG_TAG, "task (" + taskId + ") send ok message................. ");
            callback.onDownloadSuccess(request);
        }
        // done is set after the callback returns, then any waiter is woken.
        done = true;
        notifyWaiters();
    }

    private void notifyFailure(){
            if(callback!=null) {
                callback.onDownloadFailure(request);
            }
        done = true;
        notifyWaiters();
    }

    /**
     * This wakes at most one thread blocked in waitLock.wait(). If no thread is waiting, the
     * notify has no effect.
     */
    private synchronized void notifyWaiters() {
        try {
            synchronized(waitLock) {
                Log.e(LOG_TAG, "task (" + taskId + ") begin notify() @" + Thread.currentThread().getName());
                waitLock.notify();
            }

        } catch (IllegalMonitorStateException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG,"task ("+taskId+")"+"notifyCount Exception ");
        }
    }
}
