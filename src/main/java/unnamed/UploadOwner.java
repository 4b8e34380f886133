/*
 * Uploads local files of one CloudUploadTaskType to object storage on a fixed thread pool sized by
 * that type. startUpload opens batch 0 and appendUpload adds later batches; each file becomes an
 * AsyncUploadTask whose progress and result listeners all lead into the synchronized
 * updateProgress. That method counts final results per batch and fires the batch's completed
 * callback when its count runs out. After the last batch it deletes this type's database rows
 * unless paused, then resets the shared state. cancelTasks and pauseTasks set a flag and cancel
 * unfinished jobs, and that flag decides how the resulting failures are counted.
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
import com.galmelix.iot.sdk.cfm.db.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads files of one CloudUploadTaskType on a fixed pool. Files are grouped into batches, each with
 * its own callbacks, and every path is tracked in the database as waiting, uploading and uploaded.
 */
public class UploadOwner {

    public static final String TAG = "PushUploadOwner";

    /**
     * Pool built once by initExecutor; every upload job of this owner runs on it.
     */
    public ExecutorService executor;

    /**
     * Upload jobs keyed by file index, which starts at 1 and keeps rising across appended batches;
     * an entry is removed after a success or a counted failure, while files stopped by cancel or
     * pause keep theirs until reset.
     */
    public ConcurrentHashMap<Integer, UploadJob> jobs = new ConcurrentHashMap<>();

    /**
     * Last index handed to uploadFile; startUpload and reset set it to 0, and appendUpload
     * continues from it, so indexes stay distinct across the batches of one run.
     */
    public   volatile int submittedCount = 0;
    /**
     * Id of the newest batch: startUpload uses 0 and each appendUpload adds 1, so a run started
     * once and appended twice has batches 0, 1 and 2.
     */
    public   volatile int batchCount = 0;
    /**
     * Files in all batches since the last start, passed to onProgress as the total.
     */
    public  volatile int totalCount = 0;
    /**
     * Final results still awaited per batch id; an entry is removed when it reaches zero, and an
     * empty map means every batch has finished.
     */
    public ConcurrentHashMap<Integer, Integer> batchFileCounts = new ConcurrentHashMap<>();

    /**
     * Batch id for each submitted path; a path submitted again maps to the newer batch.
     */
    public ConcurrentHashMap<String, Integer> fileBatchIds = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap rejects null values, so startUpload and appendUpload need non-null
     * callbacks or put throws NullPointerException.
     */
    public ConcurrentHashMap<Integer, UploadCompletedCallback> completedCallbacks = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, UploadProgressCallback> progressCallbacks = new ConcurrentHashMap<>();

    /**
     * Result lists shared by every batch since the last reset and appended under this object's
     * lock; onCompleted receives these same lists, not per-batch copies.
     */
    public volatile ArrayList<String> successPaths = new ArrayList<>();
    public volatile  ArrayList<String> failedPaths = new ArrayList<>();
    /**
     * Never passed to onCompleted, which gets a new empty list in that position instead.
     */
    public volatile ArrayList<String> canceledPaths = new ArrayList<>();
    public volatile ArrayList<String> successUrls = new ArrayList<>();

    /**
     * Text of the latest counted failure; each failure replaces it, and reset leaves it in place.
     */
    public   volatile String errorMessage = null;

    public CloudUploadTaskType uploadType;
    /**
     * Set by resumePending and by both upload starters; isRunningFor compares against it.
     */
    public String userId = null;
    /**
     * Set by the upload starters and cleared only by reset; while false, updateProgress drops
     * every event.
     */
    public   volatile boolean running;
    /**
     * canceled and paused are set at most once per run by cancelTasks and pauseTasks, cleared by
     * reset, and read by onFailure to sort failures.
     */
    public  volatile boolean canceled;
    public  volatile boolean paused;
    public  volatile boolean completed;

    /**
     * Counter for worker thread names, incremented inside the thread factory.
     */
    public int sequence = 0;


    public UploadOwner(CloudUploadTaskType type) {
        this.uploadType = type;
        initExecutor();
    }

    /**
     * Starts at 1 because field initializers run before the constructor body; initExecutor then
     * overrides it for the types it lists.
     */
    public int threadCount = 1;

    /**
     * Picks the pool size from uploadType: 2 for auto backup, 4 for manual backup and push, 3 for
     * avatar, banner and community, 1 otherwise; a null type makes the switch throw
     * NullPointerException.
     */
    private void initExecutor() {
        switch (uploadType) {
            case CLOUD_AUTO_BACKUP:
                threadCount = 2;
                break;
            case CLOUD_MANUAL_BACKUP:
            case PUSH_UPLOAD:
                threadCount = 4;
                break;
            case NORMAL_AVATAR:
            case NORMAL_BANNER:
            case NORMAL_COMMUNITY:
                threadCount = 3;
                break;
            default:
                break;
        }

        // Worker names carry a rising number, which updateProgress logs to show which pool thread
        // handled an event.
        executor = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "acme-aip-cloud-thread" + "(" + sequence++ + ")");
            }
        });
    }

    /**
     * Clears per-run state so the next startUpload begins fresh; the callback maps, errorMessage
     * and userId are left as they are, and clearing running makes updateProgress drop later
     * events.
     */
    private void reset() {
        jobs.clear();
        batchFileCounts.clear();
        fileBatchIds.clear();
        successPaths.clear();
        failedPaths.clear();
        canceledPaths.clear();
        successUrls.clear();
        canceled = false;
        running = false;
        paused = false;
        totalCount = 0;
        submittedCount = 0;
        batchCount = 0;
    }

    /**
     * Acts only on a running owner that is neither canceled nor paused, so a pause followed by a
     * cancel does nothing.
     */
    public void cancelTasks() {

        if (canceled) {
            return;
        }
        if (!running) {
            return;
        }

        if (paused) {
            return;
        }

        // The flag is set before stopJobs because the canceled jobs report failures, and onFailure
        // reads this flag to count them as stopped rather than failed.
        canceled = true;
        LogManager.getInstance().log(TAG, "cancel tasks should be call only once in " + Thread.currentThread().getName());
        LogManager.getInstance().log(TAG, "cancel tasks  " + jobs.values().size());
        stopJobs();

    }

    /**
     * Same guards as cancelTasks; a paused run reports false as the first onCompleted argument and
     * keeps its database rows for resumePending.
     */
    public void pauseTasks() {

        if (canceled) {
            return;
        }
        if (!running) {
            return;
        }

        if (paused) {
            return;
        }

        paused = true;
        LogManager.getInstance().log(TAG, "pause tasks should be call only once in " + Thread.currentThread().getName());
        LogManager.getInstance().log(TAG, "pause tasks  " + jobs.values().size());
        stopJobs();

    }


    /**
     * Cancels each job that has not completed and only logs completed ones; the cast relies on
     * every task being the AsyncUploadTask that uploadFile stores.
     */
    private void stopJobs() {
        LogManager.getInstance().log(TAG, "start stop jobs..........................");
        for (UploadJob job : jobs.values()) {
            if (!job.isCompleted()) {
                LogManager.getInstance().log(TAG, "job " + ((AsyncUploadTask) job.getTask()).getIndex() + " is canceled");

                job.cancel();
                if (!job.isStarted()) {
                    LogManager.getInstance().log(TAG, "job " + ((AsyncUploadTask) job.getTask()).getIndex() + " not start yet, count down");
                }
            } else {
                LogManager.getInstance().log(TAG, "job " + ((AsyncUploadTask) job.getTask()).getIndex() + " is completed");
            }
        }
        LogManager.getInstance().log(TAG, "end of stop jobs..........................");
    }


    /**
     * Rows are matched by the type's ordinal as a string, so reordering CloudUploadTaskType constants
     * changes which rows match.
     */
    public boolean hasPendingFiles(String user) {
        List<LocalFile> files = CloudFileManagerNew.getDbHelper().hasPendingFilesByType(user, String.valueOf(uploadType.ordinal()));
        // A null result counts as no pending files.
        return files != null && files.size() > 0;
    }

    /**
     * Checks one path for the user without filtering by upload type.
     */
    public boolean isPendingFile2(String user, String file) {
        return CloudFileManagerNew.getDbHelper().isPendingFile(user, file);
    }

    /**
     * True only for the user of the latest run while uploads are running, or after a cancel until
     * reset clears it.
     */
    public boolean isRunningFor(String user) {
        if (userId != null && userId.equals(user)) {
            return running || canceled;
        }
        return false;
    }

    /**
     * Loads this type's pending rows for the user on the io scheduler and restarts them as a new
     * run through startUpload; an empty or null result starts nothing, and query errors are
     * ignored.
     */
    public void resumePending(final Context context, final String user, final UploadCompletedCallback uploadCompletedCallback,
                              final UploadProgressCallback uploadProgressCallback) {

        userId = user;
        CloudFileManagerNew.getDbHelper()
                .selectPendingFilesByType(user, String.valueOf(uploadType.ordinal()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<LocalFile>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LocalFile> localFiles) {
                        ArrayList<String> filesToUpload = new ArrayList<>();
                        if (localFiles != null && localFiles.size() > 0) {
                            for (LocalFile file : localFiles) {
                                filesToUpload.add(file.file);
                                LogManager.getInstance().log(TAG, file.getFile() + "||" + file.getStatus());
                            }
                            int allFileCounts = CloudFileManagerNew.getDbHelper().
                                    getAllUploadFilesByType(user, String.valueOf(uploadType.ordinal()));

                            // The cursor counts rows already finished: with 10 rows of this type
                            // and 4 pending, the callback receives 6 of 10 before uploading
                            // starts.
                            int cursor = allFileCounts - filesToUpload.size();

                            if (uploadProgressCallback != null) {
                                uploadProgressCallback.onFileListUpdate(filesToUpload, new ArrayList<>(), false, cursor, allFileCounts);
                            }

                            // startUpload runs on the io thread and replaces userId with the
                            // current user from CloudFileManagerNew.
                            startUpload(context, filesToUpload, uploadCompletedCallback, uploadProgressCallback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts a new run as batch 0: every path is recorded as waiting, then each is submitted with
     * the next index and mapped to the batch. An empty list registers a batch of 0 files and
     * submits nothing, so no listener event arrives to complete it.
     */
    public synchronized void startUpload(Context context, ArrayList<String> files,
                            UploadCompletedCallback uploadCompletedCallback,
                            UploadProgressCallback uploadProgressCallback) {

        userId = CloudFileManagerNew.getUser();

        running = true;
        batchCount = 0;
        totalCount = files.size();
        // One client serves every file of this call.
        OSS client = OssClientFactory2.createClient(context);

        submittedCount = 0;

        // Every path gets a waiting row before the first submit, so the whole list is in the
        // database while later files are still being submitted.
        for (String path : files) {
            recordWaiting(path);
        }

        for (String path : files) {
            submittedCount++;
            uploadFile(submittedCount, client, context, path);
            fileBatchIds.put(path, batchCount);
            completedCallbacks.put((batchCount), uploadCompletedCallback);
            progressCallbacks.put((batchCount), uploadProgressCallback);
        }
        // Written after every file is submitted; this method holds the lock of updateProgress, which
        // reads a missing entry as a batch already finished.
        batchFileCounts.put((batchCount), files.size());

    }


    /**
     * Adds a batch to the current run without resetting counters: the batch id rises by one,
     * totalCount grows by the list size, and indexes continue from submittedCount. For example,
     * after startUpload with 3 files, appending 2 gives batch 1, indexes 4 and 5, and totalCount
     * 5.
     */
    public synchronized void appendUpload(Context context, ArrayList<String> files,
                             UploadCompletedCallback uploadCompletedCallback,
                             UploadProgressCallback uploadProgressCallback) {

        userId = CloudFileManagerNew.getUser();

        running = true;
        batchCount++;
        totalCount += files.size();
        OSS client = OssClientFactory2.createClient(context);

        for (String path : files) {
            recordWaiting(path);
        }
        for (String path : files) {
            submittedCount++;
            uploadFile(submittedCount, client, context, path);
            fileBatchIds.put(path, batchCount);
            completedCallbacks.put((batchCount), uploadCompletedCallback);
            progressCallbacks.put((batchCount), uploadProgressCallback);
        }

        batchFileCounts.put((batchCount), files.size());

    }

    /**
     * Builds the folder part of the object key under the given prefix: the current user's id for
     * backup, push, avatar and unlisted types, and fixed names for banner and community, so memory
     * with NORMAL_BANNER gives memory/banner.
     */
    private String buildBucketKey(String bucketname) {
        String suffix;
        switch (uploadType) {
            case CLOUD_AUTO_BACKUP:
            case CLOUD_MANUAL_BACKUP:
            case PUSH_UPLOAD:
            case NORMAL_AVATAR:
                suffix = CloudFileManagerNew.getUser();
                return bucketname + "/" + suffix;
            case NORMAL_BANNER:
                suffix = "banner";
                return bucketname + "/" + suffix;
            case NORMAL_COMMUNITY:
                suffix = "community";
                return bucketname + "/" + suffix;
            default:
                return bucketname + "/" + CloudFileManagerNew.getUser();
        }

    }

    /**
     * A path without a '.' gets no extension. The object name is a dashless random UUID plus the
     * original extension, for example 32 hex characters followed by ".jpg".
     */
    private void uploadFile(int index, OSS client, Context context, String file) {

        String suffix = file.lastIndexOf(".") >= 0 ? file.substring(file.lastIndexOf("."), (file.length())) : "";
        String uuid = UUID.randomUUID().toString().trim().replaceAll("-", "");
        String fileName = uuid + suffix;
        File uploadFile = new File(file);
        // The bucket comes from the storage token held by CloudFileManagerNew, while the key joins
        // the type folder and the random name, such as memory/banner/ followed by the UUID name.
        String bucketName = CloudFileManagerNew.getInstance(context).getAliOssImageToken().getBucketName();
        String commonKey = buildBucketKey("memory");
        String objectKey = commonKey + "/" + fileName;
        String uploadFilePath = uploadFile.getAbsolutePath();
        ObjectMetadata metadata = new ObjectMetadata();
        // Asks the storage service to encrypt the object at rest with AES-256.
        metadata.setServerSideEncryption("AES256");
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath, metadata);
        UploadRequestMessage message = new UploadRequestMessage();
        message.setPutObjectRequest(put);
        message.setIndex(index);
        ExecutionContext executionContext = new ExecutionContext();
        executionContext.setClient(client);
        // Both listeners are shared fields of this owner, so every file's events end in
        // updateProgress.
        executionContext.setProgressListener(progressListener);
        executionContext.setResultListener(completionListener);
        AsyncUploadTask callable = new AsyncUploadTask(executionContext, message, index);
        // A worker may finish before put runs, but onSuccess and onFailure wait for this owner's
        // lock, held by the calling starter, before they reach jobs.remove.
        UploadJob uploadJob = UploadJob.create(executor.submit(callable), executionContext, callable);
        jobs.put(index, uploadJob);
        // The row uses the absolute path from the request, the form the listeners report;
        // fileBatchIds holds paths as passed in, so updateProgress finds a file's batch only when
        // callers pass absolute paths.
        recordUploading(message.getPutObjectRequest().getUploadFilePath());
    }

    /**
     * Each record helper writes a row for CloudFileManagerNew's current user, storing the type as
     * its ordinal string as the queries do.
     */
    private void recordWaiting(String file) {
        LocalFile uploadingFile = new LocalFile();
        uploadingFile.file = file;
        uploadingFile.user = CloudFileManagerNew.getUser();
        uploadingFile.type = String.valueOf(uploadType.ordinal());
        CloudFileManagerNew.getDbHelper().saveWaitingFile(uploadingFile);
    }

    private void recordUploading(String file) {
        LocalFile uploadingFile = new LocalFile();
        uploadingFile.file = file;
        uploadingFile.user = CloudFileManagerNew.getUser();
        uploadingFile.type = String.valueOf(uploadType.ordinal());
        CloudFileManagerNew.getDbHelper().saveUploadingFile(uploadingFile);
    }

    /**
     * isSucceed marks whether the row records a success; failed rows get an empty url.
     */
    private void recordUploaded(String file, boolean isSucceed, String url) {
        LocalFile uploadingFile = new LocalFile();
        uploadingFile.file = file;
        uploadingFile.user = CloudFileManagerNew.getUser();
        uploadingFile.type = String.valueOf(uploadType.ordinal());
        uploadingFile.url = url;
        CloudFileManagerNew.getDbHelper().saveUploadedFile(uploadingFile, isSucceed);
    }

    private void clearFailedFiles() {
        CloudFileManagerNew.getDbHelper().deleteFailedFile(CloudFileManagerNew.getUser(), String.valueOf(uploadType.ordinal()));
    }


    private void clearPendingFiles() {
        CloudFileManagerNew.getDbHelper().deletePendingFile(CloudFileManagerNew.getUser(), String.valueOf(uploadType.ordinal()));
    }

    /**
     * Deletes every row of this type for the current user; updateProgress calls it once all
     * batches finish, unless paused.
     */
    public void clearUploadFiles() {
        CloudFileManagerNew.getDbHelper().deleteAllUploadFilesByType(CloudFileManagerNew.getUser(), String.valueOf(uploadType.ordinal()));
    }


    /**
     * Reports a percentage string through updateProgress: 512 of 2048 bytes gives 25. Such values
     * are neither empty nor start with http, so they reach onProgress but never count toward a
     * batch. A totalSize of 0 makes the long division throw ArithmeticException.
     */
    public ProgressListener<UploadRequestMessage> progressListener = new ProgressListener<UploadRequestMessage>

            () {
        @Override
        public void onProgress(UploadRequestMessage request, long currentSize, long totalSize) {
            LogManager.getInstance().log(TAG, "request" + request.getPutObjectRequest().getUploadFilePath() + "......" + currentSize + "/" + totalSize);
            updateProgress(request.getPutObjectRequest().getUploadFilePath(), String.valueOf(currentSize * 100 / totalSize));
        }

    };

    /**
     * Result listener shared by all jobs; it sorts each final result before passing it to
     * updateProgress.
     */
    public ResultListener<UploadRequestMessage, OSSResult> completionListener = new ResultListener<UploadRequestMessage,

            OSSResult>() {

        @Override
        public void onSuccess(UploadRequestMessage request, OSSResult result) {
            // The url is the CDN base plus the object key; it counts toward its batch only if that
            // base starts with http.
            String url = CloudFileManagerNew.getInstance().getAliOssImageToken().getCdn() + "/" + request.getPutObjectRequest().getObjectKey();
            String uploadFilePath = request.getPutObjectRequest().getUploadFilePath();
            // The lists are appended under the owner lock, the same lock updateProgress holds
            // while reading their sizes.
            synchronized (UploadOwner.this) {
                getSuccessPaths().add(uploadFilePath);
                getSuccessUrls().add(url);
            }
            updateProgress(uploadFilePath, url);
            recordUploaded(uploadFilePath, true, url);
            jobs.remove(request.getIndex());
        }

        @Override
        public void onFailure(UploadRequestMessage request, ClientException clientException, ServiceException
                serviceException) {
            // Stopped files return early after counting toward their batch. They get no progress
            // update and no database record, and their job stays in jobs.
            if (!canceled && !paused) {
                synchronized (UploadOwner.this) {
                    getFailedPaths().add(request.getPutObjectRequest().getUploadFilePath());
                }
            } else {
                // failures caused by cancel or pause are collected and counted toward their batch
                synchronized (UploadOwner.this) {
                    canceledPaths.add(request.getPutObjectRequest().getUploadFilePath());
                }
                updateProgress(request.getPutObjectRequest().getUploadFilePath(), "");
                return;
            }
            updateProgress(request.getPutObjectRequest().getUploadFilePath(), "");
            recordUploaded(request.getPutObjectRequest().getUploadFilePath(), false, "");
            jobs.remove(request.getIndex());
            // Only the latest failure's message survives, since each call replaces errorMessage,
            // for example file_3_path/sdcard/a.jpg error:timeout followed by CRLF.
            String errorMessage = "";
            // A client exception's message is used first; otherwise a service exception gives its
            // raw message.
            if (clientException != null) {
                errorMessage = clientException.getMessage();
            } else if (serviceException != null) {
                errorMessage = serviceException.getRawMessage();
            }
            setErrorMessage("file_" + request.getIndex() + "_path" + request.getPutObjectRequest().getUploadFilePath() + " error:" + errorMessage + "\r\n");
        }
    };

    /**
     * Synchronized on the owner, so it cannot interleave with the upload starters. The url
     * argument is a percentage for progress, an http url for a success or empty for a failure, and
     * only the last two decrement the batch count. When a batch reaches zero its completed
     * callback fires with the shared lists, and when no batch remains the run is wiped.
     */
    private synchronized void updateProgress(String path, String url) {
        LogManager.getInstance().log(TAG, "do progress @" + Thread.currentThread().getName() + " " + uploadType);

        if (!running) {

            LogManager.getInstance().log(TAG, "progress message has been discarded ,because the task has been completed yet");

            return;
        }
        // Paths with no batch in this run are ignored.
        Integer requestIdTemp = fileBatchIds.get(path);
        if (requestIdTemp != null) {
            UploadProgressCallback uploadProgressCallback = progressCallbacks.get(requestIdTemp);
            // A file stopped by cancel or pause only counts toward its batch; it reports no progress.
            if (uploadProgressCallback != null && !canceledPaths.contains(path)) {
                // The position counts finished files across all batches, so 2 successes and 1
                // failure out of 5 give 3 of 5.
                int cursor = getSuccessPaths().size();
                uploadProgressCallback.onProgress(cursor + getFailedPaths().size(), totalCount, path, url, uploadType);
            }
            Integer batchFileCount = batchFileCounts.get(requestIdTemp);

            // A missing count means the batch already finished; its completed callback fires here
            // only if one is still registered, otherwise the event is dropped.
            if (batchFileCount == null) {

                UploadCompletedCallback uploadCompletedCallback = completedCallbacks.get(requestIdTemp);

                if (uploadCompletedCallback != null) {
                    LogManager.getInstance().log(TAG, "these jobs are Complete: " + ((canceled) ? "canceled " : "successfully"));
                    // The first argument is false only for a paused run; a canceled run passes
                    // true, because cancel is refused once paused.
                    uploadCompletedCallback.onCompleted(!paused, successPaths, successUrls, failedPaths, new ArrayList<String>
                            (), uploadType, getErrorMessage());
                    completedCallbacks.remove(requestIdTemp);
                    progressCallbacks.remove(requestIdTemp);

                    if (batchFileCounts.isEmpty()) {
                        if (!paused) {
                            clearUploadFiles();
                        }

                        reset();
                    }

                }
                return;
            }
            // only final results count: an empty url for a failure or an http url for a success, not percentages
            if (TextUtils.isEmpty(url) || url.startsWith("http")) {
                // For a batch of 3, the count is stored as 2, then 1; the third final result
                // removes the entry and fires the callback.
                batchFileCount--;
                if (batchFileCount <= 0) {
                    batchFileCounts.remove(requestIdTemp);
                    UploadCompletedCallback uploadCompletedCallback = completedCallbacks.get(requestIdTemp);

                    if (uploadCompletedCallback != null) {
                        LogManager.getInstance().log(TAG, "these jobs are Complete: " + ((canceled) ? "canceled " : "successfully"));

                        uploadCompletedCallback.onCompleted(!paused, successPaths, successUrls, failedPaths, new ArrayList<>(),
                                uploadType, getErrorMessage());

                        completedCallbacks.remove(requestIdTemp);
                        progressCallbacks.remove(requestIdTemp);

                        // Rows are kept when paused, so this type's pending rows stay for
                        // resumePending; either way reset then clears the run.
                        if (batchFileCounts.isEmpty()) {
                            if (!paused) {
                                clearUploadFiles();
                            }
                            reset();
                        }
                    }

                } else {
                    // The decremented count must be written back because the local Integer does
                    // not change the map entry.
                    batchFileCounts.put(requestIdTemp, batchFileCount);
                }

            }
        }


    }

    /**
     * Reads and writes of errorMessage lock on the owner, the same monitor updateProgress and the
     * result lists use.
     */
    private String getErrorMessage() {
        LogManager.getInstance().log(TAG, "get message");
        synchronized (this) {
            return errorMessage;
        }

    }

    private void setErrorMessage(String errorMessage) {
        LogManager.getInstance().log(TAG, "set message");
        synchronized (this) {
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Each getter returns the live list itself; the lock covers only the read of the field.
     */
    private List<String> getSuccessPaths() {
        synchronized (this) {
            return successPaths;
        }
    }

    private List<String> getFailedPaths() {
        synchronized (this) {
            return failedPaths;
        }
    }

    private List<String> getCanceledPaths() {
        synchronized (this) {
            return canceledPaths;
        }
    }

    private List<String> getSuccessUrls() {
        synchronized (this) {
            return successUrls;
        }
    }

    /**
     * Counts cover the run since the last reset; once the final batch triggers reset, they read 0.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public int getSuccessCount() {
        return getSuccessPaths().size();
    }

    public int getFailedCount() {
        return getFailedPaths().size();
    }

}
