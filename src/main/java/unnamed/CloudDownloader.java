/*
 * Runs a batch of downloads for the current user on a small fixed thread pool and blocks the
 * calling thread until the batch's latch opens. download drops marks already found on disk or in
 * the database, submits one task per remaining mark/url pair with a shared CountDownLatch, then
 * waits on it. Tasks report through taskListener, which records the outcome, sends progress and
 * writes a database record. cancelTasks cancels unfinished jobs, and completeDownloads reports the
 * lists and resets per-batch state.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.galmelix.iot.cfm.CloudFileManager;
import com.galmelix.iot.cfm.db.CloudFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 对外接口点，管理多个下载任务
 */
public class CloudDownloader {
    public final static String TAG = "DownloadOwner";
    /**
     * 管理所有的下载线程， 当前持有的下载任务
     */
    public ConcurrentHashMap<Integer, DownloadJob> jobs = new ConcurrentHashMap<>();
    public ExecutorService executor;
    /**
     * Recreated for each batch with a count equal to the number of pending tasks.
     */
    public CountDownLatch completionLatch;
    public volatile int taskCounter = 0;
    /**
     * Number of downloads left after filtering, used as the total in progress reports.
     */
    public volatile int totalTasks = 0;
    /**
     * The three outcome lists are appended under this object's monitor from the listener and are
     * cleared by reset.
     */
    public volatile ArrayList<String> completedMarks = new ArrayList<>();
    public volatile ArrayList<String> failedMarks = new ArrayList<>();
    public volatile ArrayList<String> completedPaths = new ArrayList<>();
    public volatile String message = null;

    /**
     * Set by download but not cleared by reset, so isActiveFor also checks running and canceled.
     */
    public String currentUser = null;

    public DownloadCompleteCallback completeCallback;
    public DownloadProgressCallback progressCallback;
    public volatile boolean canceled;
    public volatile boolean running;

    public int threadCounter = 0;
    /**
     * Read once by createExecutor; changing it later does not resize the pool.
     */
    public int poolSize = 2;

    /**
     * Both paths record the outcome, send progress, drop the job and write a downloaded record;
     * the failure path passes empty path and file name.
     */
    public DownloadCallback2<DownloadRequest> taskListener = new DownloadCallback2<DownloadRequest>() {
        @Override
        public void onSuccess(DownloadRequest result) {
            Log.d(TAG, "task (" + result.getTaskId() + ") call back success ========================================");
            // store download record
            synchronized (CloudDownloader.this) {
                getCompletedMarks().add(result.getLocalMark());
                getCompletedPaths().add(result.getFileName());
            }
            // notify progress
            dispatchProgress(result.getLocalMark(), result.getPath(), result.getFileName());
            // remove from job list
            jobs.remove(result.getTaskId());

            // save download record
            saveDownloadedRecord(result.getLocalMark(), result.getUrl(), result.getPath(), true);
        }

        @Override
        public void onFailure(DownloadRequest result) {
            Log.d(TAG, "task (" + result.getTaskId() + ") call back failed ========================================");
            synchronized (CloudDownloader.this) {
                getFailedMarks().add(result.getLocalMark());
            }
            // notify progress
            dispatchProgress(result.getLocalMark(), "", "");
            // remove from job list
            jobs.remove(result.getTaskId());
            // save download record
            saveDownloadedRecord(result.getLocalMark(), result.getUrl(), "", false);
        }
    };

    public CloudDownloader() {
        createExecutor();
    }

    private void createExecutor() {
        // At most poolSize downloads run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("acme-cloud-thread(" + threadCounter++ + ")");
                return thread;
            }
        });
    }

    /**
     * Clears per-batch state only; the executor, callbacks, currentUser and message are kept.
     */
    private void reset() {
        jobs.clear();
        completedMarks.clear();
        failedMarks.clear();
        completedPaths.clear();
        canceled = false;
        running = false;
        totalTasks = 0;
        taskCounter = 0;
    }

    /**
     * 取消当前的下载任务
     */
    public void cancelTasks() {
        // Ignores repeat calls and calls made while no batch is running.
        if (canceled || !running) {
            Log.d(TAG, "cancel tasks should be call only once in " + Thread.currentThread().getName());
            return;
        }
        canceled = true;
        Log.d(TAG, "will cancel " + jobs.values().size() + " tasks");
        stopJobs();
    }

    /**
     * 卸载当前的下载任务
     */
    private void stopJobs() {
        Log.d(TAG, "start stop jobs..........................");
        for (DownloadJob job : jobs.values()) {
            if (job.isCompleted()) {// 任务已经结束
                Log.d(TAG, "job " + job.getRequest().getFileName() + " is completed");
            } else {// 中断当前的任务
                Log.d(TAG, "job " + job.getRequest().getFileName() + " is canceled");
                job.cancel();
                // A job that has not started is counted down here; started jobs are not counted
                // down by this loop.
                if (!job.isStarted()) {// 还没有启动
                    Log.d(TAG, "job " + job.getRequest().getFileName() + " not start yet, count down");
                    completionLatch.countDown();
                }
            }
        }
        Log.d(TAG, "end of stop jobs..........................");
    }

    /**
     * 检查下载队列是否对应某个用户
     * @param userName  用户
     * @return true if current user is username
     */
    public boolean isActiveFor(String userName) {
        // True while a batch runs or is being canceled for this user; after reset both flags are
        // false, so it returns false.
        return currentUser != null
                && currentUser.equals(userName)
                && (running || canceled);
    }

    /**
     * 取出已经下载的文件
     *
     * @param mark 文件唯一标识字符串
     * @return 已经下载的文件标识列表
     */
    public List<String> filterDownloaded(String user, List<String> mark) {
        // A mark counts as downloaded if its own file is complete; otherwise only the first
        // database record for user and mark is checked, needing just an existing file when the
        // expected size is null, or a complete one when it is known.
        List<String> downloadedMark = new ArrayList<>();
        for (String m : mark) {
            //-- step1: local file for the mark is complete, else check db
            Integer size = FileUtils.getFileSize(m);
            if (FileUtils.isFileComplete(FileUtils.toPath(m), size)) {
                downloadedMark.add(m);
                continue;
            }
            //-- step2: size is null & check db is complete, or compare size
            List<CloudFile> data = CloudFileManager.getDbHelper().isFileDownloaded(user, m);
            // No record means the mark is not downloaded.
            if (data == null || data.size() == 0) {
                continue;
            }

            if (size == null) {
                if (FileUtils.exists(data.get(0).path)) {
                    downloadedMark.add(m);
                }
            } else {
                if (FileUtils.isFileComplete(data.get(0).path, size)) {
                    downloadedMark.add(m);
                }
            }
        }
        return downloadedMark;
    }

    public void download(final Context context,
                  List<String> localMarks,
                  List<String> urls,
                  DownloadCompleteCallback completeCallback,
                  DownloadProgressCallback progressCallback) {

        currentUser = CloudFileManager.getUser();
        // The calling thread stays blocked in this method until the latch opens or the wait is
        // interrupted.
        running = true;
        {
            // pick file downloaded
           List<String> downloaded = filterDownloaded(currentUser, localMarks);
            if (null != progressCallback) {
                progressCallback.OnStart(downloaded);
            }
            // Pairs marks and urls by position up to the shorter list; a repeated mark keeps its
            // last url. Example: marks [a,b,c] and urls [u1,u2] give {a:u1, b:u2}, so c is neither
            // downloaded nor reported as failed.
            HashMap<String, String> pendingDonwloadList = new HashMap<>();
            for (int i = 0; i < localMarks.size() && i < urls.size(); i++) {
                pendingDonwloadList.put(localMarks.get(i), urls.get(i));
            }
            for (String mark : downloaded) {
                pendingDonwloadList.remove(mark);
            }

            totalTasks = pendingDonwloadList.size();
            this.completeCallback = completeCallback;
            this.progressCallback = progressCallback;
            // latch for these background tasks
            completionLatch = new CountDownLatch(totalTasks);

            taskCounter = 0;
            // Indexes start at 1 and follow the map's iteration order, not the order of
            // localMarks.
            for (String mark : pendingDonwloadList.keySet()) {
                taskCounter++;
                String url = pendingDonwloadList.get(mark);
                submitTask(taskCounter, context, mark, url, completionLatch);
            }
            // latch for background tasks
            try {
                Log.d(TAG, " before count down ========================================");
                completionLatch.await();
                Log.d(TAG, " after count down ========================================");
            } catch (InterruptedException ignored) {
                Log.d(TAG, "interrupted during count down ");
            } finally {
                Log.e(TAG, "job completed ************************************* ");
                completeDownloads();
            }
        }
    }

    private void submitTask(int currentIndex, Context context, String mark, String url, CountDownLatch latch) {
        Log.d(TAG, " before download job ========================================");
        DownloadRequest msg = new DownloadRequest();
        msg.setLocalMark(mark);
        String fileName = FileUtils.getFileName(FileUtils.toPath(mark));
        // A name without a dot gets a dot and the url's extension appended.
        if (fileName.lastIndexOf('.') == -1) {
            fileName += "." + FileUtils.getExtension(url);
        }
        msg.setFileName(fileName);
        msg.setTaskIndex(currentIndex);
        msg.setUrl(url);
        CloudDownloaderTask<DownloadRequest> task = new CloudDownloaderTask<>(msg, latch, taskListener, context);
        final Future<DownloadRequest> future = executor.submit(task);
        DownloadJob job = DownloadJob.create(future, task);
        // Stored under the task index so stopJobs and completeDownloads can reach the job.
        jobs.put(currentIndex, job);
        // save download record
        saveDownloadingRecord(msg.getLocalMark(), msg.getUrl());
        Log.d(TAG, " end of download job ========================================");
    }

    /**
     * 分发下载进度
     *
     * @param mark      本地文件mark
     * @param path      下载路径
     * @param fileName  文件名
     */
    private synchronized void dispatchProgress(String mark, String path, String fileName) {
        if (null != progressCallback) {

            // Sends finished count over total; with 5 tasks, after two successes and one failure
            // it sends 3 of 5.
            progressCallback.OnProgress(getCompletedMarks().size() + getFailedMarks().size(), totalTasks, mark, path);
        }
    }

    /**
     * 下载完成
     */
    private void completeDownloads() {
        Log.d(TAG, "do complete @" + Thread.currentThread().getName());
        // sync job list, should be empty
        if (jobs.size() <= 0) {
            Log.d(TAG, "downloadJobList is empty");
        } else {
            Log.d(TAG, "downloadJobList has still (" + jobs.size() + ")tasks");
            // Jobs still listed here never reached the listener, so their marks are added to the
            // failed list.
            for (DownloadJob job : jobs.values()) {
                String mark = job.getRequest().getLocalMark();
                getFailedMarks().add(mark);
            }
        }

        // 通知执行完成的数量
        if (null != completeCallback) {
            Log.e(TAG, "these jobs are Complete: " + (canceled ? "canceled " : "successfully"));
            // The first argument is true whether or not the batch was canceled.
            completeCallback.OnComplete(true, completedMarks, failedMarks, completedPaths, getMessage());
        }
        // Reset comes after the callback, so the lists it received are cleared afterwards.
        reset();
    }

    /**
     * 保存正在下载记录
     *
     * @param local_mark 文件唯一标识字符串
     * @param url        下载地址
     */
    private void saveDownloadingRecord(String local_mark, String url) {
        CloudFile file = new CloudFile();
        file.localMark = local_mark;
        file.url = url;
        // Uses the manager's user at write time, not currentUser.
        file.user = CloudFileManager.getUser();
        CloudFileManager.getDbHelper().saveDownloadingFile(file);
    }

    /**
     * 保存下载完成记录
     *
     * @param localMark 文件唯一标识字符串
     * @param url       下载地址
     * @param path      文件在设备上的路径
     * @param isSuccess true if download success
     */
    private void saveDownloadedRecord(String localMark, String url, String path, boolean isSuccess) {
        CloudFile file = new CloudFile();
        file.localMark = localMark;
        file.url = url;
        file.user = CloudFileManager.getUser();
        file.path = path;
        CloudFileManager.getDbHelper().saveDownloadedFile(file, isSuccess);
    }

    // getter/setter
    private synchronized String getMessage() {
        Log.d(TAG, "get message");
        return message;
    }

    private synchronized void setMessage(String message) {
        Log.d(TAG, "set message");
        this.message = message;
    }

    /**
     * Returns the live list, not a copy, so callers that change it must hold this object's
     * monitor.
     */
    private synchronized List<String> getCompletedMarks() {
        return completedMarks;
    }

    private synchronized List<String> getFailedMarks() {
        return failedMarks;
    }

    private synchronized List<String> getCompletedPaths() {
        return completedPaths;
    }

}
