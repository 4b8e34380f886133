/*
 * Downloads one file over HTTP GET into a temporary file in the app's download directory, then
 * moves it to a file under the gallery path, reporting start, success or failure through the
 * optional callback. call runs the whole job on the calling thread. When the run returns normally,
 * it ends by counting down the shared latch once, so a thread awaiting that latch learns this task
 * is done. The finished flag, set on the success and failure paths, decides whether the count down
 * happens at once or after a notify on waitLock.
 */
package unnamed;

import android.content.Context;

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

public class CloudFileDownloadTask<T> implements Callable<T> {

    public static final String TAG = "DownloadTask";
    public Object lock = new Object(); // 锁
    /**
     * Set true as the first step of runDownload, before the start callback.
     */
    public boolean started = false; // 是否开始
    public boolean cancelled = false; // 是否已被取消
    /**
     * Set by both completeTask and failTask, then read before the latch step to choose between
     * counting down at once and waiting on waitLock.
     */
    public boolean finished = false; // 是否已执行完成
    /**
     * Set only after the latch has been counted down, so a thread released by the latch may still
     * read false here.
     */
    public boolean completed = false; // 是否已执行完成
    public CloudFileDownloadRequest request;
    public Long timeoutMillis = (long) (5 * 60 * 1000);

    public String title;
    public String url;
    public String fileName;
    public int taskId;
    public CountDownLatch latch;
    public  DownloadTaskCallback callback;
    public Context context;

    /**
     * runDownload waits on this monitor when finished is still false, and notifyWaiter notifies
     * it.
     */
    public Object waitLock = new Object(); // 任务等待完成锁

    /**
     * Title, id, URL and file name are copied out of the request once, so the later setFileName on
     * the request does not change these fields.
     */
    public CloudFileDownloadTask(CloudFileDownloadRequest request,CountDownLatch latch, DownloadTaskCallback callback,Context context) {


        this.request = request;
        this.title = request.getTitle();
        this.taskId = request.getTaskId();
        this.url = request.getUrl();
        this.fileName = request.getFileName();
        this.latch = latch;
        this.callback = callback;
        this.context = context;

        LogManager.getLogger().info(TAG, "task (" + taskId + ") created.............");
    }

    @Override
    public T call() throws Exception {
        runDownload();
        return null;
    }

    private void runDownload() {

        long lasttime = 0L;


        LogManager.getLogger().info(TAG, "task (" + taskId + ")download start！");
        started = true;

        // Start is reported before the free-space check, so a space failure arrives after onStart.
        notifyStart();




        // Too little space fails the task without opening a connection, and the flow still reaches
        // the latch step below.
        if (!DownloadFileUtils.hasFreeSpace(100)) {

            failTask();
            LogManager.getLogger().warn(TAG, "task (" + taskId + ")aborted！ due to free size < 100MB");

        }else {
            String dir = DownloadFileUtils.getGalleryPath();


            File file = DownloadFileUtils.getPicFile(fileName, dir);
            // The request gets the name and path actually chosen, so callbacks see the final
            // target rather than the requested name.
            request.setFileName(file.getName());
            request.setFilePath(file.getAbsolutePath());



            Random rand = new Random();
            // nextInt(900) gives 0 to 899, shifted to 100 to 999, so 57 becomes 157; appended to
            // the current millis, it lowers the chance of two tasks in the same millisecond
            // sharing a temp name.
            int rannum = rand.nextInt(999 - 100 + 1) + 100;// 生成[100,999]区间的随机数
            String tempName = String.valueOf(System.currentTimeMillis()) + String.valueOf(rannum);

            Long startTime = System.currentTimeMillis();
            File tempFile = new File(DownloadFileUtils.getDownloadDir(context).getPath() + "/" + tempName);

            BufferedInputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                LogManager.getLogger().info(TAG, "task (" + taskId + ")begin start download！");

                URL imagepath = new URL(url);

                HttpURLConnection conn = (HttpURLConnection) imagepath.openConnection();
                // Connect and read each time out after 60000 ms; the read timeout limits each
                // single read, not the whole transfer.
                conn.setConnectTimeout(1 * 60 * 1000);
                conn.setReadTimeout(1 * 60 * 1000);
                conn.setRequestMethod("GET");
                conn.connect();
                inputStream = new BufferedInputStream(conn.getInputStream());

                outputStream = new FileOutputStream(tempFile);

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);


                    Long currenttime = System.currentTimeMillis();

                    // lasttime starts at 0, so the first chunk always logs, then at most one
                    // progress line follows per 20 seconds.
                    if(currenttime - lasttime > 20000) {
                        lasttime = currenttime;
                        LogManager.getLogger().info(TAG, "task (" + taskId + ")during download........." + len);
                    }





                }
                outputStream.flush();

                // Data reaches the target only after the whole body is written, so a broken
                // transfer leaves its partial bytes in the temp file rather than at the target
                // path.
                DownloadFileUtils.moveFile(tempFile.getAbsolutePath(), file.getAbsolutePath());

                LogManager.getLogger().warn(TAG, "task (" + taskId + ")temp file:" + tempFile.getAbsolutePath());

                tempFile.delete();

                LogManager.getLogger().info(TAG, "task (" + taskId + ")send ok message！");
                completeTask();
            } catch (Exception e) {
                e.printStackTrace();
                LogManager.getLogger().warn(TAG, "task (" + taskId + ")send failed message！" + e.toString());
                failTask();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogManager.getLogger().warn(TAG, "task (" + taskId + ")close exception！");
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogManager.getLogger().info(TAG, "task (" + taskId + ")close exception！");
                    }
                }
                // Runs on every path through the try, so the temp file is removed after success
                // and failure alike.
                tempFile.delete();
            }







        }

        LogManager.getLogger().info(TAG, "task (" + taskId + ") before count down latch .............");

        // The latch is counted down once: at once when finished is set, otherwise after a notify
        // on waitLock; an interrupt also ends the wait and still counts down through finally.
        if(this.finished)
        {

            LogManager.getLogger().info(TAG, "task (" + taskId + ")  count down latch directly.............");

            this.latch.countDown();
        }else {
            try {
                synchronized (this.waitLock) {

                    LogManager.getLogger().warn(TAG, "task (" + taskId + ") begin wait() @" + Thread.currentThread().getName());

                    this.waitLock.wait();

                    LogManager.getLogger().warn(TAG, "task (" + taskId + ") end wait() @" + Thread.currentThread().getName());
                }
            } catch (InterruptedException e) {
                LogManager.getLogger().warn(TAG, "task (" + taskId + ")  count down latch exception .............");

                e.printStackTrace();
            } finally {

                LogManager.getLogger().info(TAG, "task (" + taskId + ")  count down latch in finally.............");

                this.latch.countDown();
            }
        }


        this.completed = true;

        LogManager.getLogger().warn(TAG, "task (" + taskId + ") finished................. " + this.completed);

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

    private void notifyStart() {

        if (this.callback != null) {
            LogManager.getLogger().warn(TAG, "task (" + taskId + ") send start................. ");

            this.callback.onStart(request);
        }
    }

    private void completeTask() {
        if (this.callback != null) {
            LogManager.getLogger().warn(TAG, "task (" + taskId + ") send ok message................. ");


            this.callback.onSuccess(request);
        }


        this.finished = true;

        this.notifyWaiter();
    }

    /**
     * Like completeTask but with onFailure; setting finished here lets the latch step skip the
     * wait.
     */
    private void failTask() {
        if(this.callback != null)
        {
            this.callback.onFailure(request);
        }

        this.finished = true;

        notifyWaiter();
    }

    /**
     * Takes this and then waitLock, and wakes at most one thread waiting on waitLock; a notify
     * sent while nobody waits is not remembered.
     */
    synchronized private void notifyWaiter() {

        try {
            synchronized (this.waitLock) {

                LogManager.getLogger().warn(TAG, "task (" + taskId + ") begin notify() @" + Thread.currentThread().getName());


                this.waitLock.notify();
            }

        }catch (IllegalMonitorStateException e) {
            e.printStackTrace();
            LogManager.getLogger().warn(TAG, "task (" + taskId + ")notifyCount Exception ");
        }
    }
}
