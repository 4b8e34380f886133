/*
 * Uploads local files to OSS object storage in runs. start() launches a worker thread that takes
 * paths from the UploadWaitQueue, gives each one the next number, adds that number to the
 * taskQueue buffer and submits an OssUploadHelperTask to the shared three-thread pool, storing the
 * returned UploadJob under the number. The progress and result listeners run once per upload: they
 * sort each path into the static succeeded, uploading or retry lists, write a status to the
 * database and notify progress callbacks. Each result, and each pause or cancel, calls
 * finishIfDone, which takes one entry back from taskQueue (unless paused or cancelled) and, once
 * checkComplete sees the run as done, fires the completion callbacks a single time and then clears
 * flags, lists and callbacks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;
import com.galmelix.iot.sdk.cfm.bean.UploadRequestMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs one worker thread that takes file paths from the UploadWaitQueue and submits each as an
 * OssUploadHelperTask to the shared upload pool. Listener callbacks update the file lists, the database
 * and the progress callbacks. A run ends through finishIfDone, which fires the completion
 * callbacks once and then resets state.
 */
public class OssUploadHelper {

    public final String TAG = "UploadingHelper";

    // check upload result's locker
    public static Lock checkLock = new ReentrantLock();

    public static Lock stateLock = new ReentrantLock();

    public static final int MAX_UPLOAD_THREADS = 3;
    public static int threadCounter = 0;
    /**
     * Shared by all helper instances, so at most three uploads run at once in total and further
     * submissions wait inside the pool. Threads are named with an incrementing counter: (0), (1),
     * (2).
     */
    public static ExecutorService uploadExecutor = Executors.newFixedThreadPool(MAX_UPLOAD_THREADS, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            return new Thread(r, "boe-aip-upload-thread(" + threadCounter++ + ")");
        }
    });

    /**
     * Set by pause() and cancel(). Once either is set, the worker loop stops taking files, the
     * listeners drop late results and finishIfDone skips its taskQueue take.
     */
    public volatile boolean paused;         // pause uploading
    public volatile boolean cancelled;      // cancel uploading
    /**
     * Set by checkComplete when the run is done; while it is true, listener results are ignored.
     * resetFlags leaves it alone, and only the start of a new worker thread sets it back to false.
     */
    public volatile boolean completed;
    /**
     * Cleared by resetFlags. start() resets flags and taskQueue only when this is false, so a
     * restart in the middle of a run keeps its state.
     */
    public volatile boolean started;
    /**
     * Not volatile; it is read and written under workerThread's monitor, which is the same monitor
     * the worker waits on.
     */
    public boolean waiting = false;
    /**
     * True while the worker's run() executes; start() returns early while it is set, so each
     * helper has one worker loop at a time.
     */
    public volatile boolean threadRunning;

    public Thread workerThread;

    public OSS ossClient;
    public String bucketFolder;

    /**
     * Static, so every instance shares these lists and resetFlags on any instance clears them all;
     * volatile covers only the references.
     */
    public volatile static ArrayList<String> succeededFiles = new ArrayList<>();
    public volatile static ArrayList<String> uploadingFiles = new ArrayList<>();
    public volatile static ArrayList<String> retryFiles = new ArrayList<>();
    public volatile static ArrayList<String> pendingFiles = new ArrayList<>();
    public volatile static ArrayList<String> failedFiles = new ArrayList<>();

    /**
     * Source of file paths. A queue size of zero ends the worker loop, the size also sets each
     * task's timeout, and its waiting count is the total that checkComplete compares finished
     * files against.
     */
    public  UploadWaitQueue waitingHelper;                  //the upload helper which contain the waiting queue

    /**
     * Keyed by the upload number given in the worker loop. Each listener result removes its entry,
     * and stopJobs and resetFlags clear the map.
     */
    public ConcurrentHashMap<Integer, UploadJob> jobs = new ConcurrentHashMap<>();         // upload job map
    /**
     * Sized to the pool. The worker adds each upload number before submitting, and finishIfDone
     * takes one entry back per finished upload.
     */
    public UploadBuffer taskQueue = new UploadBuffer(MAX_UPLOAD_THREADS);               // upload task queue

    public List<UploadCompletedCallback> completeCallbacks = new ArrayList<>();
    public List<UploadProgressCallback> progressCallbacks = new ArrayList<>();

    /**
     * Incremented once per file taken, so after resetFlags the first file gets 1. The number is
     * both the jobs key and the request index that the listeners get back.
     */
    public volatile  int uploadCount = 0;             //the number of all upload tasks

    /**
     * Overwritten by each failure, so the completion callback receives only the last error line.
     */
    public volatile String message = null;            // upload result message

    /**
     * Passed through to every callback; its ordinal, as a string, selects the rows for the
     * database deletes.
     */
    public CloudUploadTaskType uploadType;               // what type of uploading task

    public OssUploadHelper(CloudUploadTaskType type, UploadWaitQueue waitingUploadHelper) {

        this.uploadType = type;
        this.waitingHelper = waitingUploadHelper;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isWaiting() {
        return waiting;
    }
    /**
     * send pause task message
     */
    public void pause() {
        LogManager.getLogger09().info(TAG, "pauseTask");
        paused = true;

        // The interrupt ends the worker loop or its wait. stopJobs then cancels unfinished jobs
        // and moves their paths into uploadingFiles. finishIfDone, with paused set, skips the take
        // and completes at once, reporting false as the success flag.
        workerThread.interrupt();
        stopJobs();

        finishIfDone();
    }

    public void suspendUpload() {
        // Holding the worker's monitor makes the change visible to the wait loop. The worker
        // blocks only before taking its next file, so uploads already submitted keep running.
        synchronized (workerThread) {
            waiting = true;
        }
    }

    public void resumeUpload() {
        synchronized (workerThread) {
            // Notifying before clearing the flag works because the woken worker can re-check
            // waiting only after this block releases the monitor.
            workerThread.notify();
            waiting = false;
        }
    }

    /**
     * send cancel task msg
     */
    public void cancel() {

        LogManager.getLogger09().info(TAG, "cancelTask");
        // Same path as pause(), but the completion callback receives true, because only paused
        // negates the success flag.
        cancelled = true;
        workerThread.interrupt();
        stopJobs();
        finishIfDone();
    }

    public void removeFiles(ArrayList<String> files) {
        LogManager.getLogger09().warn(TAG, "start remove jobs");

        // Matches on the absolute upload path. It only cancels: entries stay in jobs and no file
        // list or database row is updated here.
        for (UploadJob job : jobs.values()) {
            String file = job.getTask().getRequest().getPutObjectRequest().getUploadFilePath();
            if(files.contains(file)) {
                if (job.isDone()) {
                    LogManager.getLogger09().info(TAG, "job " + job.getTask().getIndex() + " is completed");
                    continue;
                } else {
                    LogManager.getLogger09().info(TAG, "job " + job.getTask().getIndex() + " is removed");
                    job.cancel();
                }
            }
        }
        LogManager.getLogger09().warn(TAG, "end of remove jobs");
    }

    /**
     * add upload complete and progress callbacks
     *
     * @param uploadProgressCallback upload progress callback
     * @param completedCallback upload result callback
     */
    public void addCallbacks(UploadProgressCallback uploadProgressCallback, UploadCompletedCallback completedCallback) {

        // The contains check keeps duplicates out, so a listener added twice is still called once
        // per event; a null argument is skipped, so either callback can be added alone.
        if (uploadProgressCallback != null && !progressCallbacks.contains(uploadProgressCallback)) {
            progressCallbacks.add(uploadProgressCallback);
        }

        if (completedCallback != null && !completeCallbacks.contains(completedCallback)) {
            completeCallbacks.add(completedCallback);
        }
    }

    /**
     * remove upload complete and progress callbacks
     *
     * @param uploadProgressCallback upload progress callback
     * @param completedCallback upload result callback
     */
    public void removeCallbacks(UploadProgressCallback uploadProgressCallback, UploadCompletedCallback completedCallback) {

        if (uploadProgressCallback != null) {
            progressCallbacks.remove(uploadProgressCallback);
        }

        if (completedCallback != null) {
            completeCallbacks.remove(completedCallback);
        }
    }

    /**
     * Runs after every completion, so callers must add their callbacks again before the next run.
     */
    private void clearCallbacks() {
        completeCallbacks.clear();
        progressCallbacks.clear();
    }

    /**
     * start uploading.
     *
     * listen task msg(cancel or pause).
     * start upload job
     */
    public void start() {

        if(threadRunning) {
            return;
        }

        // If the last loop ended because the queue emptied while uploads were still in flight,
        // started is still true, so lists, jobs and uploadCount carry over and numbering
        // continues.
        if(!started) {
            resetFlags();
            taskQueue.reset();
            LogManager.getLogger09().info(TAG, "start upload helper thread first: reset flags");
        }

        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {

                started = true;
                threadRunning = true;
                completed = false;
                // The client is fetched inside the worker thread on each start.
                ossClient = OssClientProvider.getClient(CloudFileManagerNew.getContext());

                // The folder is always built from CLOUD_AUTO_BACKUP and "memory", whatever
                // uploadType is.
                bucketFolder = OssPathHelper.getObjectFolder(CloudUploadTaskType.CLOUD_AUTO_BACKUP, "memory");

                LogManager.getLogger09().info(TAG, "start upload helper thread");
                while (!Thread.currentThread().isInterrupted()) {

                    // Checked on every pass before a file is taken. An interrupt during the wait
                    // returns straight out of run(), so it must clear threadRunning itself.
                    synchronized (workerThread) {
                        while (waiting) {

                            try {

                                LogManager.getLogger09().info(TAG, "thread is waiting......");
                                workerThread.wait();
                                LogManager.getLogger09().info(TAG, "thread is end of waiting......");

                            } catch (InterruptedException e) {

                                LogManager.getLogger09().info(TAG, "thread is waiting interrupted!!!!");
                                e.printStackTrace();
                                threadRunning = false;
                                return;
                            }
                        }
                    }

                    String currentFile = "";

                    try {
                        // An empty queue ends the loop instead of blocking, so files queued later
                        // need another start().
                        if( waitingHelper.getQueueSize() == 0) {
                            LogManager.getLogger09().info(TAG, "waiting list and buffer is empty");
                            break;
                        }

                        currentFile = waitingHelper.takeNextJob();
                        LogManager.getLogger09().info(TAG, "get upload buffer: "+ currentFile);

                        // An empty path is skipped and the loop checks the queue again.
                        if (TextUtils.isEmpty(currentFile)) {
                            LogManager.getLogger09().info(TAG, "null file return");
                            continue;
                        }

                        // Checked after takeNextJob, so the file just taken is not uploaded by
                        // this loop.
                        if (paused || cancelled) {

                            LogManager.getLogger09().info(TAG, "upload thread is broke by paused");
                            break;
                        }

                        uploadCount++;
                        LogManager.getLogger09().info(TAG, "upload starting into queue " + uploadCount + "@" + currentFile);

                        // The number goes into the buffer before submission. An
                        // InterruptedException from either queue call ends the loop.
                        taskQueue.add(uploadCount);
                        LogManager.getLogger09().info(TAG, "upload starting " + uploadCount + "@" + currentFile);
                        uploadFile(uploadCount, ossClient, CloudFileManagerNew.getContext(), currentFile);

                    } catch (InterruptedException e) {

                        LogManager.getLogger09().warn(TAG, "upload helper interception");
                        break;
                    }
                }

                // Reached on a break or an interrupt; clearing the flag lets start() launch a new
                // worker.
                threadRunning = false;
                LogManager.getLogger09().info(TAG, "upload helper thread is over");
            }
        });

        workerThread.start();

    }

    /**
     * A filePath without a '.' gets an empty suffix. The suffix keeps the dot:
     * "/a/b.jpg" gives ".jpg" and the key "<bucketFolder>/<32 hex chars>.jpg".
     */
    private void uploadFile(int index, OSS ossClient, Context context, String filePath) {

        //获取文件名
        String fileSurffix = filePath.lastIndexOf(".") >= 0 ? filePath.substring(filePath.lastIndexOf("."), filePath.length()) : "";
        // The name is random, so two uploads of the same path get different object keys.
        String savedFileName = UUID.randomUUID().toString().trim().replaceAll("-", "") + fileSurffix;
        File file = new File(filePath);
        //上传到OSS服务器
        String bucketName = CloudFileManagerNew.getInstance(context).getAliOssImageToken().getBucketName();
        String objectKey = bucketFolder + "/" + savedFileName;
        // The request carries this absolute path, and the file lists, the database and hasJob all
        // use it, so a relative input path will not match later lookups in its relative form.
        String uploadFilePath = file.getAbsolutePath();

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setServerSideEncryption("AES256");

        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath, metadata);
        UploadRequestMessage requestMessage = new UploadRequestMessage();

        requestMessage.setPutObjectRequest(put);
        requestMessage.setIndex(index);

        ExecutionContext execution = new ExecutionContext();
        execution.setOssClient(ossClient);
        // Both listeners are fields, so every job of this helper reports to the same two.
        execution.setProgressListener(progressListener);
        execution.setResultListener(completeListener);

        // The timeout shrinks as the backlog grows: under 10 waiting gives 300, under 50 gives
        // 180, under 100 gives 120, and 100 or more keeps 60. For example, 42 waiting gives 180.
        int waitingCount = waitingHelper.getQueueSize();
        int timeout = 60;

        if(waitingCount < 10) {
            timeout = 300;
        } else if(waitingCount < 50) {
            timeout = 180;
        } else if(waitingCount < 100) {
            timeout = 120;
        }

        OssUploadHelperTask task = new OssUploadHelperTask(execution, requestMessage, index, timeout);

        // The pool's Future inside UploadJob is what lets stopJobs and removeFiles cancel the
        // task.
        UploadJob job = UploadJob.create(uploadExecutor.submit(task), execution, task);
        jobs.put(index, job);
    }
    /**
     * upload job complete or paused, reset the relative flags
     */
    private void resetFlags() {

        LogManager.getLogger09().info(TAG, "uploading helper reset flags");

        // completed, waiting, message and taskQueue are left as they are; completed is cleared
        // when the worker starts, and taskQueue by start() on a fresh run.
        jobs.clear();

        succeededFiles.clear();
        uploadingFiles.clear();
        retryFiles.clear();
        pendingFiles.clear();
        failedFiles.clear();

        cancelled  = false;
        started    = false;
        paused     = false;
        threadRunning   = false;
        uploadCount = 0;
    }

    /**
     * stop all the upload job, and save the file paths of the unfinished jobs
     */
    private  void stopJobs() {

        LogManager.getLogger09().warn(TAG, "start stop jobs");

        // stop current uploading jobs
        for (UploadJob job : jobs.values()) {

            // A finished job is left alone, and each unfinished one is cancelled through its
            // UploadJob.
            if (job.isDone()) {

                LogManager.getLogger09().info(TAG, "job " + job.getTask().getIndex() + " is completed");
                continue;

            } else {

                LogManager.getLogger09().info(TAG, "job " + job.getTask().getIndex() + " is canceled");
                job.cancel();
            }

        }

        // Every remaining job path that is not in succeededFiles, done or not, goes to
        // uploadingFiles, which checkComplete then counts as finished.
        for (UploadJob job : jobs.values()) {

            String filepath = job.getTask().getRequest().getPutObjectRequest().getUploadFilePath();
            if(!succeededFiles.contains(filepath)) {
                uploadingFiles.add(filepath);
            }
        }

        // After this, results from cancelled tasks find no entry to remove.
        jobs.clear();

        LogManager.getLogger09().warn(TAG, "end of stop jobs");
    }

    public ProgressListener<UploadRequestMessage> progressListener = new ProgressListener<UploadRequestMessage>() {

        @Override
        public void onProgress(UploadRequestMessage requestMessage, long currentSize, long totalSize) {

            String uploadingFile = requestMessage.getPutObjectRequest().getUploadFilePath();

            // Integer percent, multiplied before dividing and then truncated: 512 of 2048 bytes
            // gives 25.
            long progress = 100 * currentSize / totalSize;
            dispatchProgress(uploadingFile, String.valueOf(progress));
        }
    };

    public ResultListener<UploadRequestMessage, OSSResult> completeListener = new ResultListener<UploadRequestMessage, OSSResult>() {

        @Override
        public void onSuccess(UploadRequestMessage requestMessage, OSSResult ossResult) {

            // Results after completion, cancel or pause are dropped, leaving the lists and the
            // database unchanged.
            if (completed || cancelled || paused) {


            }  else {

                // The public address is the CDN base from the token, then "/", then the object
                // key, for example <cdn>/<folder>/<32 hex>.jpg.
                String aliYunUrl = CloudFileManagerNew.getInstance().getAliOssImageToken().getCdn() + "/"
                                   + requestMessage.getPutObjectRequest().getObjectKey();
                String filepath = requestMessage.getPutObjectRequest().getUploadFilePath();

                synchronized (OssUploadHelper.class) {
                    getSucceededFiles().add(filepath);
                    getFailedFiles().add(aliYunUrl);
                }
                // The second progress argument is a percent string during upload, the URL on
                // success and "" on failure, which is how callbacks tell the three apart.
                dispatchProgress(filepath, aliYunUrl);

                markFileStatus(filepath, true, aliYunUrl);
                jobs.remove(requestMessage.getIndex());
                // Each result calls this, and it is what releases one taskQueue entry for the
                // worker.
                finishIfDone();
            }
        }


        @Override
        public void onFailure(UploadRequestMessage requestMessage, ClientException clientException, ServiceException serviceException) {

            if (completed || cancelled || paused) {


            } else {

                // Only client errors whose message contains one of these two phrases go to
                // retryFiles; the path is still added to uploadingFiles below.
                if(clientException != null && (clientException.getMessage().contains("Unable to resolve host") || clientException.getMessage().contains("Failed to connect to"))) {
                    synchronized (OssUploadHelper.class) {
                        getRetryFiles().add(requestMessage.getPutObjectRequest().getUploadFilePath());
                    }
                }

                if (cancelled || paused) {

                    getPendingFiles().add(requestMessage.getPutObjectRequest().getUploadFilePath());

                } else {

                    synchronized (OssUploadHelper.class) {
                        getUploadingFiles().add(requestMessage.getPutObjectRequest().getUploadFilePath());
                    }
                    dispatchProgress(requestMessage.getPutObjectRequest().getUploadFilePath(), "");
                    markFileStatus(requestMessage.getPutObjectRequest().getUploadFilePath(), false, "");
                    jobs.remove(requestMessage.getIndex());

                    String errorMessage = "";

                    if(clientException != null) {
                        errorMessage = clientException.getMessage();
                    } else if(serviceException != null) {
                        errorMessage = serviceException.getRawMessage();
                    }

                    // Example of the result: "file_3_path/sdcard/a.jpg error:<text>\r\n".
                    setMessage("file_" + requestMessage.getIndex() + "_path" + requestMessage.getPutObjectRequest().getUploadFilePath() + " error:"+errorMessage+ "\r\n");
                }

                finishIfDone();
            }
        }
    };

    private void markFileStatus(String filePath, boolean success, String aliyunUrl) {

        String status = success ? "0" : "3";            //3:upload failed    0:upload success
        CloudFileManagerNew.getDbHelper().updateFileUploaded(CloudFileManagerNew.getUser(), filePath, status);
    }

    private void markUploading(String filePath) {

        CloudFileManagerNew.getDbHelper().updateFileUploading(CloudFileManagerNew.getUser(), filePath);
    }

    private void deleteFailedRecords() {

        // Rows are chosen by the current user and by uploadType's ordinal as a string.
        CloudFileManagerNew.getDbHelper().deleteFailedFile(CloudFileManagerNew.getUser(), String.valueOf(uploadType.ordinal()));
    }

    private void deletePendingRecords() {

        CloudFileManagerNew.getDbHelper().deletePendingFile(CloudFileManagerNew.getUser(), String.valueOf(uploadType.ordinal()));
    }

    private void deleteAllRecords() {

        CloudFileManagerNew.getDbHelper().deleteAllUploadFilesByType(CloudFileManagerNew.getUser(), String.valueOf(uploadType.ordinal()));
    }

    /**
     * Synchronized on this. The first count is uploading plus succeeded files, so finished either
     * way, and the second is the queue's waiting count, e.g. 7 of 20.
     */
    private synchronized void dispatchProgress(String file, String aliyunUrl) {

        if (progressCallbacks != null) {

            for (UploadProgressCallback progressCallback : progressCallbacks) {

                int compeleted  = getSucceededFiles().size();
                progressCallback.onProgress(getUploadingFiles().size() + compeleted, waitingHelper.getWaitingCount(), file, aliyunUrl, uploadType);
            }
        }
    }

    private boolean checkComplete() {

        LogManager.getLogger09().info(TAG, "check complete @");

        checkLock.lock();

        boolean wasCompleted = completed;
        if (paused || cancelled) {
            completed = true;
        } else {
            // Done when failed-or-stopped plus succeeded reach the waiting count: 3 uploading plus
            // 17 succeeded against 20 waiting completes the run.
            if ( (getUploadingCount() + getSucceededCount()) >= waitingHelper.getWaitingCount() ) {
                completed = true;
            }
        }

        checkLock.unlock();

        // True only on the false-to-true change under the lock, so a single caller goes on to
        // complete.
        return completed && !wasCompleted;
    }


    private void finishIfDone() {

        // When neither flag is set, one taskQueue entry is taken back for the upload that just
        // finished; an interrupt here is ignored.
        if(!cancelled && !paused) {
            try {
                taskQueue.take();
            } catch (InterruptedException e) {

            }
        }

        // With the transition check, the callbacks fire at most once per run, even when several
        // pool threads finish together.
        if(!completed && checkComplete()) {

            LogManager.getLogger09().info(TAG, "start to do complete ......");

            if (jobs.size() <= 0) {
                LogManager.getLogger09().info(TAG, "uploadJobList is empty");
            } else {
                LogManager.getLogger09().warn(TAG, "uploadJobList has still (" + jobs.size() + ")tasks");
            }

            if (completeCallbacks != null) {

                LogManager.getLogger09().info(TAG, "these jobs are Complete: " + (cancelled ? "canceled " : "successfully"));
                for (UploadCompletedCallback completedCallback : completeCallbacks) {

                    // A cancelled run reports true. The live static lists are passed, and
                    // resetFlags below clears them, so a callback that keeps them will see them
                    // emptied.
                    completedCallback.onComplete(!paused, succeededFiles, failedFiles, uploadingFiles, retryFiles, uploadType, getMessage());
                }
            }

            LogManager.getLogger09().info(TAG,"these jobs are Complete: reset flags");
            // Reset comes after the callbacks so they still see the final lists and message.
            resetFlags();
            clearCallbacks();
        }
    }

    private String getMessage() {

        LogManager.getLogger09().info(TAG, "get message");

        synchronized (this) {
            return message;
        }
    }

    private void setMessage(String message) {

        LogManager.getLogger09().info(TAG, "set message");

        synchronized (this) {
            this.message = message;
        }
    }

    private List<String> getSucceededFiles() {

        // Returns the shared static list itself; the lock covers only reading the reference.
        synchronized (this) {
            return succeededFiles;
        }
    }

    private List<String> getUploadingFiles() {

        synchronized (this) {
            return uploadingFiles;
        }
    }

    private List<String> getRetryFiles() {

        synchronized (this) {
            return retryFiles;
        }
    }

    private List <String> getPendingFiles() {

        synchronized (this) {
            return pendingFiles;
        }
    }

    private List<String> getFailedFiles() {

        synchronized (this) {
            return failedFiles;
        }
    }

    public boolean hasJob(String file) {

        // Matches the upload file path of each job.
        for (UploadJob job : jobs.values()) {
            // Only jobs still in the map match, so a path returns false once its result arrives or
            // stopJobs runs.
            if (job.getTask().getRequest().getPutObjectRequest().getUploadFilePath().equals(file)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSucceeded(String file) {

        // The list is static, so this is true if any helper instance uploaded the path during the
        // current run.
        return getSucceededFiles().contains(file);
    }

    public boolean isUploading(String file) {

        return getUploadingFiles().contains(file);
    }

    public int getSucceededCount() {

        return getSucceededFiles().size();
    }

    public int getUploadingCount() {

        return getUploadingFiles().size();
    }

}
