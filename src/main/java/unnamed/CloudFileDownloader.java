/*
 * Downloads a batch of files identified by local marks, skips marks that already have a matching
 * local copy, and reports progress per file and one completion per batch. download pairs each mark
 * with its URL by position and drops marks that are already downloaded. It submits one task per
 * remaining mark to a fixed thread pool, then blocks on a CountDownLatch sized to the number of
 * submitted tasks. Task callbacks fill the succeeded and failed lists and remove their job. Once
 * the latch opens, jobs still registered are counted as failed, the complete listener fires, and
 * all shared state is reset for the next batch.
 */
package unnamed;

import android.content.Context;

import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;
import com.galmelix.iot.sdk.cfm.db.CloudFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CloudFileDownloader {

    public static final String TAG = "DownloadOwner";

    /**
     * started is set when download begins and canceled by cancel; together they decide whether
     * cancel acts and whether isActiveFor reports a batch, and resetState clears both.
     */
    public volatile boolean started;
    public volatile boolean canceled;

    /**
     * Keyed by task number; callbacks remove their entry on success or failure, so entries still
     * present at finishDownload are reported as failed.
     */
    public ConcurrentHashMap<Integer,CloudFileDownloadJob> jobs = new ConcurrentHashMap<>();
    /**
     * Also serves as the task-number counter: it is pre-incremented on submit, so the first job
     * gets number 1.
     */
    public volatile int submittedCount = 0;
    public volatile int totalCount = 0;
    /**
     * Filled on pool threads under this object's monitor and passed by reference to OnComplete,
     * then cleared by resetState, so a listener must copy them to keep their contents after
     * OnComplete returns.
     */
    public volatile ArrayList<String> succeededMarks = new ArrayList<>();
    public volatile ArrayList<String> failedMarks = new ArrayList<>();
    public volatile ArrayList<String> paths = new ArrayList<>();
    public volatile String message = null;

    public BatchDownloadProgressCallback progressCallback;
    public BatchCompleteListener completeCallback;

    public String user = null;
    public ExecutorService executor;
    /**
     * Incremented for each pool thread created, so threads are numbered 0, 1, … in creation order.
     */
    public int threadSerial = 0;
    /**
     * Recreated for each batch with count totalCount; stopJobs also counts it down for jobs
     * canceled before they started.
     */
    public CountDownLatch jobLatch;
    /**
     * Held for the whole of a batch started through downloadFiles, so a second such batch waits
     * until the first has finished and reset its state.
     */
    private final Object batchLock = new Object();

    // 固定大小线程池的默认容量
    public int poolSize = 2;

    /**
     * Called only from the constructor, so the pool's size is fixed by whatever poolSize holds at
     * construction; changing poolSize later does not resize it.
     */
    private void createExecutor()
    {
        executor = Executors.newFixedThreadPool(poolSize,new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "acme-aip-cloud-thread(" + threadSerial++ + ")");
            }
        });
    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * downloader.
     */
    public static volatile CloudFileDownloader instance;

    public CloudFileDownloader()
    {
        createExecutor();
    }

    /**
     * The one downloader of CloudFileManagerNew.
     */
    public static CloudFileDownloader getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (CloudFileDownloader.class) {
                if (instance == null) {
                    instance = new CloudFileDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Runs download on a thread of its own, since download waits for the whole batch.
     */
    public void downloadFiles(final Context context, final List<String> localMarks, final List<String> urls,
                              final BatchDownloadProgressCallback progressCallback,
                              final BatchCompleteListener completeListener) {
        // download blocks until the whole batch ends, so it runs here off the caller's thread;
        // batchLock keeps batches started this way from overlapping.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (batchLock) {
                    download(context, localMarks, urls, completeListener, progressCallback);
                }
            }
        }, "acme-aip-cloud-download").start();
    }

    /**
     * Cancels the running batch when it belongs to user.
     */
    public void cancelTasks(String user) {
        // Does nothing unless user owns the most recent batch and that batch is running or being
        // canceled.
        if (isActiveFor(user)) {
            cancel();
        }
    }

    public List<CloudFile> getDownloadedFiles(String user) {
        return CloudFileManagerNew.getDbHelper().getFileDownloaded(user);
    }

    /**
     * Reuses filterDownloaded on a one-element list; the mark counts as downloaded only if it
     * survives the filter.
     */
    public boolean isDownloaded(String user, String localMark) {
        List<String> marks = new ArrayList<>();
        marks.add(localMark);
        return !filterDownloaded(user, marks).isEmpty();
    }
    /**
     * Clears the contents of the existing lists rather than replacing them, and leaves user
     * unchanged.
     */
    private void resetState()
    {
        jobs.clear();

        succeededMarks.clear();
        failedMarks.clear();
        paths.clear();

        canceled = false;
        started = false;

        totalCount = 0;
        submittedCount = 0;
    }

    /**
     * Returns without effect when a cancel already happened or no batch is running, so repeated
     * calls and calls between batches do nothing.
     */
    public void cancel()
    {
        // just expected do once
        if( canceled || !started) {
            LogManager.getLogger09().debug(TAG, "cancel tasks should be call only once in "+Thread.currentThread().getName());
            return;
        }

        canceled = true;
        LogManager.getLogger09().debug(TAG, "will cancel " + jobs.values().size() + " tasks");

        stopJobs();
    }

    /**
     * Finished jobs are skipped. For canceled jobs that had not started, the latch is counted down
     * here so that download's await need not wait for them.
     */
    private void stopJobs() {
        LogManager.getLogger09().debug(TAG, "start stop jobs..........................");

        for (CloudFileDownloadJob job : jobs.values()) {
            if( job.isFinished()) {
                LogManager.getLogger09().debug(TAG, "job " + job.getRequest().getFileName() + " is completed");
                continue;
            }

            LogManager.getLogger09().debug(TAG, "job " + job.getRequest().getFileName() + " is canceled");
            job.cancel();

            if( !job.isStarted()) {
                LogManager.getLogger09().debug(TAG, "job " + job.getRequest().getFileName() + " not start yet, count down");
                jobLatch.countDown();
            }
        }

        LogManager.getLogger09().debug(TAG, "end of stop jobs..........................");
    }



    /**
     * True only when dlUser equals the user captured by the latest download and either flag is
     * set; because resetState keeps user, the flags alone decide once a batch has ended.
     */
    public boolean isActiveFor(String dlUser)
    {
        if( user ==null || !user.equals(dlUser)) {
            return false;
        }

        return started || canceled;
    }

    /**
     * Keeps a mark if the file at its computed local path matches the expected size. Otherwise it
     * checks the first database record for this user and mark: by size when a size is known, or by
     * existence alone when the size is null. Kept marks stay in input order.
     */
    public List<String> filterDownloaded(String user, List<String> localMarks) {
        List<String> filtered = new ArrayList<>();
        for (String localMark : localMarks) {
            Integer fileSize = DownloadFileUtils.getFileSizeOf(localMark);
            String filePath = DownloadFileUtils.getLocalPath(localMark);
            if (DownloadFileUtils.isFileSizeMatch(filePath, fileSize)) {
                filtered.add(localMark);
            } else {
                List<CloudFile> files = CloudFileManagerNew.getDbHelper().isFileDownloaded(user, localMark);
                if (files != null && files.size() != 0) {
                    if (fileSize != null) {
                        if (DownloadFileUtils.isFileSizeMatch(files.get(0).path, fileSize)) {
                            filtered.add(localMark);
                        }
                    } else {
                        if (DownloadFileUtils.fileExists(files.get(0).path)) {
                            filtered.add(localMark);
                        }
                    }
                }
            }
        }
        return filtered;
    }

    public void download(
            Context context,
            final List<String> localMarks,
            final List<String> urls,
            final BatchCompleteListener completedCallback,
            final BatchDownloadProgressCallback progressCallback)
    {
        // The user is captured per batch; isActiveFor compares against it.
        user = CloudFileManagerNew.getUser();
        // Set before filtering, so isActiveFor reports this batch from here on.
        started = true;
        List<String> downloaded = filterDownloaded(user, localMarks);
        // OnStart receives the marks that need no download, before any job is submitted.
        if ( progressCallback != null) {
            progressCallback.OnStart(downloaded);
        }
        HashMap<String, String> localMarkAndUrlMap = new HashMap<>();
        // Pairs marks and URLs by index: marks [a, b, c] with URLs [u1, u2] give {a: u1, b: u2},
        // so c is dropped; a repeated mark keeps its last URL.
        for (int i = 0; i < localMarks.size() && i < urls.size(); i++) {
            localMarkAndUrlMap.put(localMarks.get(i), urls.get(i));
        }

        for (String fileDownloaded : downloaded) {
            localMarkAndUrlMap.remove(fileDownloaded);
        }
        // Counts only files still to fetch; when it is zero, the latch starts open and await
        // returns at once.
        totalCount = localMarkAndUrlMap.size();
        this.completeCallback = completedCallback;
        this.progressCallback = progressCallback;
        jobLatch = new CountDownLatch(totalCount);

        submittedCount = 0;
        // Iterates in HashMap order, so task numbers need not follow the order of the input lists.
        for (String localMark : localMarkAndUrlMap.keySet()) {
            submitJob(++submittedCount , context, localMark, localMarkAndUrlMap.get(localMark),jobLatch);
        }

        try {
            LogManager.getLogger09().debug(TAG, " before count down ========================================");

            jobLatch.await();

            LogManager.getLogger09().debug(TAG, " after count down ========================================");
        }catch (InterruptedException exp){
            LogManager.getLogger09().debug(TAG, "interrupted during count down ");
        }finally {
            LogManager.getLogger09().info(TAG, "job completed ************************************* ");
            finishDownload();
        }
    }

    /**
     * Builds the request for one mark, submits its task with the shared latch and callback,
     * registers the job under taskNum, and records the file as downloading.
     */
    private void submitJob(int taskNum, Context context, String localMark, String url, CountDownLatch latch)
    {
        LogManager.getLogger09().debug(TAG, " before download job ========================================");

        CloudFileDownloadRequest msg = new CloudFileDownloadRequest();

        // 本地文件唯一标识
        msg.setLocalMark(localMark);

        String filepath = DownloadFileUtils.getLocalPath(localMark);
        String filename = DownloadFileUtils.getFileName(filepath);
        // filename里面是否带后缀，不带的话要补上
        if (filename.lastIndexOf('.') != -1) {
            msg.setFileName(filename);
        } else {
            String ext = DownloadFileUtils.getExtension(url);
            msg.setFileName(filename + "." + ext);
        }
        msg.setTaskIndex(taskNum);
        msg.setUrl(url);
        CloudFileDownloadTask<CloudFileDownloadRequest> callable = new CloudFileDownloadTask<CloudFileDownloadRequest>(msg, latch,downloadCallback, context);

        CloudFileDownloadJob job = CloudFileDownloadJob.create(executor.submit(callable), callable);
        jobs.put(taskNum, job);

        recordDownloading(msg.getLocalMark(), msg.getUrl());

        LogManager.getLogger09().debug(TAG, " end of download job ========================================");
    }

    /*
        通知进度
        下载任务call back的时候，需要调用此方法通知进度
     */
    private synchronized void notifyProgress(String localMark, String oldpath, String newpath)
    {
        if( progressCallback != null) {
            progressCallback.OnProgress( getSucceededMarks().size()+getFailedMarks().size(), totalCount, localMark, oldpath);
        }
    }

    /**
     * Runs once per batch after the latch opens or the wait is interrupted. Marks of jobs that
     * never called back go to the failed list before the listener sees it.
     */
    private void finishDownload() {
        LogManager.getLogger09().debug(TAG, "do complete @"+Thread.currentThread().getName());

        if ( jobs.size() <= 0) {
            LogManager.getLogger09().debug(TAG, "downloadJobList is empty");
        } else {
            LogManager.getLogger09().debug(TAG, "downloadJobList has still (" + jobs.size() + ")tasks");

            // 未完成的都设置为失败status
            for (CloudFileDownloadJob job : jobs.values()) {
                String mark = job.getRequest().getLocalMark();
                getFailedMarks().add(mark);
            }
        }

        if ( completeCallback != null ) {
            LogManager.getLogger09().info(TAG,"these jobs are Complete: " + ((canceled) ? "canceled " : "successfully"));
            // The first argument is true in every case, canceled or not; callers learn the outcome
            // only from the lists.
            completeCallback.OnComplete(true,succeededMarks,failedMarks,paths, getMessage());
        }
        // 重置状态，准备下次下载
        resetState();
    }

    /**
     * Invoked by the tasks on pool threads; list updates share this object's monitor with
     * notifyProgress and the getters.
     */
    public DownloadTaskCallback<CloudFileDownloadRequest> downloadCallback = new DownloadTaskCallback<CloudFileDownloadRequest>() {
            @Override
            public void onSuccess(CloudFileDownloadRequest msg) {
                LogManager.getLogger09().debug(TAG, "task (" + msg.getTaskId() + ") call back success ========================================");

                synchronized (CloudFileDownloader.this) {
                    getSucceededMarks().add(msg.getLocalMark());
                    getPaths().add(msg.getFileName());
                }

                // 通知进度
                notifyProgress(msg.getLocalMark(), msg.getPath(), msg.getFileName());


                // Removing the job marks it as reported, so finishDownload will not count it as
                // failed again.
                jobs.remove(msg.getTaskId());

                recordDownloaded(msg.getLocalMark(), msg.getUrl(), msg.getPath(), true);
            }

            @Override
            public void onProgress(CloudFileDownloadRequest msg) {
                notifyProgress(msg.getLocalMark(), msg.getPath(), "");
            }
            @Override
            public void onFailure(CloudFileDownloadRequest msg) {
                LogManager.getLogger09().debug(TAG, "task (" + msg.getTaskId() + ") call back failed ========================================");

                synchronized (CloudFileDownloader.this) {
                    getFailedMarks().add(msg.getLocalMark());
                }

                // 通知进度
                notifyProgress(msg.getLocalMark(), "", "");

                jobs.remove(msg.getTaskId());

                // A failed download is stored with an empty path.
                recordDownloaded(msg.getLocalMark(), msg.getUrl(), "", false);
            }
    };

    /**
     * Reads the user from CloudFileManagerNew again instead of the batch's user field.
     */
    private void recordDownloading(String localMark, String url)
    {
        CloudFile file = new CloudFile();

        file.localMark = localMark;
        file.url = url;
        file.user = CloudFileManagerNew.getUser();
        CloudFileManagerNew.getDbHelper().saveDownloadingFile(file);
    }

    private void recordDownloaded(String localMark, String url, String path,boolean succeeded)
    {
        CloudFile file = new CloudFile();

        file.localMark = localMark;
        file.url = url;
        file.user = CloudFileManagerNew.getUser();
        file.path = path;

        CloudFileManagerNew.getDbHelper().saveDownloadedFile(file,succeeded);
    }


    private String getMessage() {
        LogManager.getLogger09().debug(TAG, "get message");

        synchronized (this) {
            return message;
        }
    }

    private void setMessage(String msg) {
        LogManager.getLogger09().debug(TAG, "set message");

        synchronized (this) {
            message = msg;
        }
    }

    private List<String> getSucceededMarks() {
        synchronized (this) {
            return succeededMarks;
        }
    }

    private List<String> getFailedMarks() {
        synchronized (this) {
            return failedMarks;
        }
    }

    private List<String> getPaths() {
        synchronized (this) {
            return paths;
        }
    }
}
