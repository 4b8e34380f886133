/*
 * Uploads a list of local files to OSS through a fixed thread pool sized by the upload type.
 * upload submits one UploadTask per file, records each file as uploading in the database, and
 * blocks the calling thread on a CountDownLatch sized to the file count. uploadListener runs on
 * pool threads: it sorts each finished file into the success, failed or canceled lists, updates
 * its database record and drops its job from jobs. cancel and pause stop unfinished jobs. When the
 * latch opens, finishUpload counts leftover jobs as failed, calls the completion callback and
 * resets the shared state for the next run.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.galmelix.iot.cfm.CloudFileManager;
import com.galmelix.iot.cfm.bean.UploadRequestMessage;
import com.galmelix.iot.cfm.db.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UploadOwner2 {
    public final static String TAG = "UploadOwner";

    public final boolean autoRetry = false;
    /**
     * Keyed by the 1-based task index. The listener removes an entry when its upload succeeds or
     * fails, so anything still here in finishUpload is reported as failed.
     */
    public ConcurrentHashMap<Integer, UploadJob> jobs = new ConcurrentHashMap<Integer, UploadJob>();
    public ProgressCallback progressCallback;
    public CompletedCallback completedCallback;
    /**
     * Set by cancel and cleared by reset. A failure reported while this or paused is set is
     * counted as canceled.
     */
    public volatile boolean cancelled;
    /**
     * Set by pause. While set, finishUpload keeps the database records, so a later resumeUpload
     * can find the pending files.
     */
    public volatile boolean paused;
    /**
     * Set by upload and cleared by reset. cancel and pause do nothing unless it is set, and
     * reportProgress drops updates once it is cleared.
     */
    public volatile boolean started;
    public ExecutorService executor;
    /**
     * Read and incremented only by the thread factory, to number pool thread names from 0.
     */
    public int sequence = 0;
    /**
     * Stays 1 if the upload type matches no case in initThreads.
     */
    public int threadCount = 1;
    public volatile int taskIndex = 0;

    public volatile int totalCount = 0;
    public volatile ArrayList<String> successFiles = new ArrayList<String>();
    public volatile ArrayList<String> failedFiles = new ArrayList<String>();
    public volatile ArrayList<String> canceledFiles = new ArrayList<String>();
    public volatile ArrayList<String> uploadedUrls = new ArrayList<String>();
    public volatile boolean running;
    /**
     * Each failure overwrites it, so only the text of the last failure reaches the completion
     * callback.
     */
    public volatile String message = null;

    public UploadType uploadType;

    /**
     * Created anew by each upload call, with a count equal to the number of files. It is passed to
     * every UploadTask and is also counted down by stopJobs for jobs that never started.
     */
    public CountDownLatch latch;

    /**
     * Progress within a file is ignored. Progress is reported once per finished file through
     * reportProgress.
     */
    public ProgressListener<UploadRequestMessage> progressListener = new ProgressListener<UploadRequestMessage>() {
        @Override
        public void onProgress(UploadRequestMessage requestMessage, long currentSize, long totalSize) {
        }
    };

    public UploadListener<UploadRequestMessage, OSSResult> uploadListener = new UploadListener<UploadRequestMessage, OSSResult>() {
        @Override
        public void onFailure(UploadRequestMessage requestMessage, ClientException clientException, ServiceException serviceException) {
            // A failure while cancelled or paused only lands in canceledFiles. The job stays in
            // jobs, so finishUpload also lists it as failed, and its database record stays
            // pending.
            if (cancelled || paused) {
                canceledFiles.add(requestMessage.getPutObjectRequest().getUploadFilePath());
                return;
            }
            String message = "";
            //上传失败
            getFailedFiles().add(requestMessage.getPutObjectRequest().getUploadFilePath());
            reportProgress(requestMessage.getPutObjectRequest().getUploadFilePath(), "");
            recordUploadedFile(requestMessage.getPutObjectRequest().getUploadFilePath(), false, "");
            // Removing the job keeps finishUpload from adding this file to the failed list a
            // second time.
            jobs.remove(requestMessage.getIndex());
            if (clientException != null) {
                // 本地异常如网络异常等
                message = clientException.getMessage();
            } else if (serviceException != null) {
                // 服务异常
                message = serviceException.getRawMessage();
            }
            // For example, index 3, path /a/b.jpg and error text "timeout" give
            // "file_3_path/a/b.jpg error:timeout" followed by CRLF. There is no separator between
            // "path" and the path.
            setMessage("file_" + requestMessage.getIndex() + "_path" + requestMessage.getPutObjectRequest().getUploadFilePath() + " error:" + message + "\r\n");
        }

        @Override
        public void onSuccess(UploadRequestMessage requestMessage, OSSResult result) {
            //上传成功，成功列表加1，移除上传任务，调用progress返回给外部
            String oss = CloudFileManager.getInstance().getAliOssImageToken().getCdn() + "/" + requestMessage.getPutObjectRequest().getObjectKey();
            String localFile = requestMessage.getPutObjectRequest().getUploadFilePath();
            // Both lists are appended only here and under the same lock, so the URL at each
            // position belongs to the file at the same position in successFiles.
            synchronized (UploadOwner2.this) {
                getSuccessFiles().add(localFile);
                getUploadedUrls().add(oss);
            }
            // Runs after the success list has grown, so the progress count already includes this
            // file.
            reportProgress(localFile, oss);
            recordUploadedFile(localFile, true, oss);
            jobs.remove(requestMessage.getIndex());
        }
    };

    public UploadOwner2(UploadType type) {
        uploadType = type;
        // The pool is built once per owner and reused by every later upload call.
        initThreads();
    }

    /**
     * Auto backup gets 2 threads, manual backup 4, and the avatar, banner and community types 3
     * each.
     */
    private void initThreads() {
        switch (uploadType) {
            case CLOUD_AUTO_BACKUP:
                threadCount = 2;
                break;
            case CLOUD_MANUAL_BACKUP:
                threadCount = 4;
                break;
            case NORMAL_AVATAR:
            case NORMAL_BANNER:
            case NORMAL_COMMUNITY:
                threadCount = 3;
                break;
        }
        executor = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "boe-aip-cloud-thread(" + (sequence++) + ")");
            }
        });
    }

    /**
     * Returns the owner to idle, so cancel and pause become no-ops until the next upload. It
     * leaves the callbacks, latch, message and currentUser untouched.
     */
    private void reset() {
        this.jobs.clear();
        this.successFiles.clear();
        this.failedFiles.clear();
        this.canceledFiles.clear();
        this.uploadedUrls.clear();
        this.cancelled = false;
        this.started = false;
        this.paused = false;
        this.totalCount = 0;
        this.taskIndex = 0;

    }

    public void cancel() {
        // A run can be stopped only once: cancel and pause each refuse once either flag is set,
        // and both refuse before upload has started.
        if (cancelled || !started || paused) return;
        cancelled = true;
        Log.d(TAG, "cancel tasks should be call only once in " + Thread.currentThread().getName());
        Log.d(TAG, "cancel tasks  " + jobs.values().size());
        stopJobs();
    }

    public void pause() {
        if (cancelled || !started || paused) return;
        paused = true;
        Log.d(TAG, "pause tasks should be call only once in " + Thread.currentThread().getName());
        Log.d(TAG, "pause tasks  " + jobs.values().size());
        stopJobs();
    }

    /**
     * Only jobs that have not started are counted down here. Started jobs are left to their
     * UploadTask, which holds the same latch. Jobs already completed are skipped.
     */
    private void stopJobs() {
        Log.d(TAG, "start stop jobs..........................");
        for (UploadJob job : jobs.values()) {
            if (job.isCompleted()) {
                Log.d(TAG, "job " + (job.getTask().getIndex()) + " is completed");
                continue;
            }
            Log.d(TAG, "job " + (job.getTask().getIndex()) + " is canceled");
            job.cancel();
            if (!job.isStarted()) {
                Log.d(TAG, "job " + (job.getTask().getIndex()) + " not start yet, count down");
                latch.countDown();
            }
        }
        Log.d(TAG, "end of stop jobs..........................");
    }

    /**
     * Returns true only for a non-null, non-empty list of pending records for this user and upload
     * type.
     */
    public boolean hasPendingFiles(String user) {
        List<LocalFile> fileList = CloudFileManager.getDbHelper().hasPendingFilesByType(user, String.valueOf(uploadType.ordinal()));
        return fileList != null && fileList.size() > 0;
    }

    public boolean isPendingFile(String user, String url) {
        return CloudFileManager.getDbHelper().isPendingFiles(user, url);
    }

    /**
     * True while a run for this user has started, or has been cancelled and not yet reset.
     */
    public boolean isRunningFor(String user) {
        if (currentUser != null && currentUser.equals(user)) {
            return started || cancelled;
        }
        return false;
    }

    /**
     * Loads this user's pending records on the io scheduler and re-uploads them inside onNext, so
     * that scheduler thread blocks until the run finishes. When there are no pending records,
     * nothing is uploaded and neither callback fires. Query errors are ignored.
     */
    public void resumeUpload(final Context context, final String user, CompletedCallback uploadCompletedCallback, ProgressCallback uploadProgressCallback) {
        currentUser = user;
        CloudFileManager.getDbHelper().selectPendingFilesByType(user, String.valueOf(uploadType.ordinal()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer2<List<LocalFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LocalFile> localFiles) {
                        ArrayList<String> pendingFileList = new ArrayList<String>();
                        if (localFiles != null && localFiles.size() > 0) {
                            for (LocalFile file : localFiles) {
                                pendingFileList.add(file.file);
                                Log.d(TAG, file.getFile() + "||" + file.getStatus());
                            }
                            int total = CloudFileManager.getDbHelper().getAllUploadFilesByType(user, String.valueOf(uploadType.ordinal()));
                            // For example, 10 records in total with 4 still pending report 6 as
                            // already completed.
                            int completed = total - pendingFileList.size();
                            if (uploadProgressCallback != null)
                                uploadProgressCallback.OnStart(pendingFileList, completed, total);
                            upload(context, pendingFileList, uploadCompletedCallback, uploadProgressCallback);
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

    public void upload(Context context, final ArrayList<String> files, CompletedCallback uploadCompletedCallback, ProgressCallback uploadProgressCallback) {
        // Replaces any user set by resumeUpload with the current manager user.
        currentUser = CloudFileManager.getUser();
        started = true;
        // An empty list gives a latch of zero, so await returns at once and finishUpload reports
        // empty lists. totalCount also selects the per-task time limit in uploadFile.
        totalCount = files.size();
        this.completedCallback = uploadCompletedCallback;
        this.progressCallback = uploadProgressCallback;

        OSS mOss = OssClientFactory.createClient(context);
        // The latch exists before any task is submitted, so no task can count down before it is
        // there.
        latch = new CountDownLatch(totalCount);
        taskIndex = 0;
        for (String file : files) {
            taskIndex++;
            uploadFile(taskIndex, mOss, context, file, latch);
        }
        try {
            Log.d(TAG, "before count down " + uploadType);
            // On interrupt the finally block still runs finishUpload, and any jobs still
            // registered are reported as failed.
            latch.await();
            Log.d(TAG, "after count down " + uploadType);
        } catch (InterruptedException e) {
            Log.d(TAG, "interrupted during count down ");
        } finally {
            finishUpload();
        }
    }

    /**
     * With the prefix "memory", the backup and avatar types give memory/ followed by the current
     * user, banner gives memory/banner, and community gives memory/community.
     */
    private String buildBucketPath(String bucketname) {
        switch (uploadType) {
            case CLOUD_AUTO_BACKUP:
            case CLOUD_MANUAL_BACKUP:
            case NORMAL_AVATAR:
                return bucketname + "/" + CloudFileManager.getUser();
            case NORMAL_BANNER:
                return bucketname + "/banner";
            case NORMAL_COMMUNITY:
                return bucketname + "/community";
            default:
                return bucketname + "/" + CloudFileManager.getUser();
        }
    }

    private void uploadFile(int taskIndex, OSS oss, Context context, String filePath, CountDownLatch latch) {
        // A path without a dot gets an empty ext. ext keeps the dot, for example ".jpg".
        String ext = filePath.lastIndexOf(".") >= 0 ? filePath.substring(filePath.lastIndexOf("."), filePath.length()) : "";
        // Dashes are removed from a random UUID, giving 32 hex characters before the extension, so
        // object keys do not take the local file name.
        String fileName = UUID.randomUUID().toString().trim().replaceAll("-", "") + ext;
        File file = new File(filePath);

        CloudFileManager cmf = CloudFileManager.getInstance(context);
        String bucketName = cmf.getAliOssImageToken().getBucketName();
        String filePrefix = buildBucketPath("memory");
        String objectKey = filePrefix + "/" + fileName;
        ObjectMetadata meta = new ObjectMetadata();
        // Asks the service to encrypt the stored object with AES256.
        meta.setServerSideEncryption("AES256");
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, file.getAbsolutePath(), meta);

        UploadRequestMessage requestMessage = new UploadRequestMessage();
        requestMessage.setPutObjectRequest(put);
        requestMessage.setIndex(taskIndex);

        UploadContext uploadContext = new UploadContext();
        uploadContext.setContext(context);
        uploadContext.setOssClient(oss);
        uploadContext.setProgressListener(progressListener);
        uploadContext.setUploadListener(uploadListener);
        // Smaller runs get a longer limit: under 10 files 300, under 50 180, under 100 120,
        // otherwise 60. For example, 30 files get 180.
        int overtime = 60;
        if (totalCount < 10) {
            overtime = 300;
        } else if (totalCount < 50) {
            overtime = 180;
        } else if (totalCount < 100) {
            overtime = 120;
        }
        UploadTask task = new UploadTask(uploadContext, requestMessage, taskIndex, latch, overtime);
        UploadJob job = UploadJob.create(executor.submit(task), uploadContext, task);
        jobs.put(taskIndex, job);
        // The uploading record is what resumeUpload later reads back as pending.
        recordUploadingFile(requestMessage.getPutObjectRequest().getUploadFilePath());
    }

    /**
     * Records are keyed by user and by the upload type's ordinal as a string. The same key is used
     * by every query and delete in this class.
     */
    private void recordUploadingFile(String file) {
        LocalFile localFile = new LocalFile();
        localFile.file = file;
        localFile.user = CloudFileManager.getUser();
        localFile.type = String.valueOf(uploadType.ordinal());
        CloudFileManager.getDbHelper().saveUploadingFile(localFile);
    }

    private void recordUploadedFile(String file, boolean isSuccess, String url) {
        LocalFile localFile = new LocalFile();
        localFile.file = file;
        localFile.user = CloudFileManager.getUser();
        localFile.type = String.valueOf(uploadType.ordinal());
        localFile.url = url;
        CloudFileManager.getDbHelper().saveUploadedFile(localFile, isSuccess);
    }

    private void clearFailedRecords() {
        CloudFileManager.getDbHelper().deleteFailedFile(CloudFileManager.getUser(), String.valueOf(uploadType.ordinal()));
    }

    private void clearPendingRecord() {
        CloudFileManager.getDbHelper().deletePendingFile(CloudFileManager.getUser(), String.valueOf(uploadType.ordinal()));
    }

    public void deleteAllUploadRecords() {
        CloudFileManager.getDbHelper().deleteAllUploadFilesByType(CloudFileManager.getUser(), String.valueOf(uploadType.ordinal()));
    }

    /**
     * The lock keeps progress calls from different pool threads apart. The finished count is
     * failures plus successes, for example 2 failed and 5 done out of 10 reports 7 of 10.
     */
    private synchronized void reportProgress(String file, String url) {
        Log.d(TAG, "do progress @" + Thread.currentThread().getName() + " " + uploadType);
        if (!started) {
            Log.d(TAG, "progress message has been discarded ,because the task has been completed yet");
            return;
        }

        if (progressCallback != null) {
            progressCallback.OnProgress(getFailedFiles().size() + getSuccessFiles().size(), totalCount, file, url, uploadType);
        }

    }

    /**
     * Runs on the thread that called upload, after the latch opens or the wait is interrupted.
     */
    private void finishUpload() {
        Log.d(TAG, "do complete @" + Thread.currentThread().getName() + " " + uploadType);
        if (jobs.size() <= 0) {
            Log.d(TAG, uploadType.name() + "uploadJobList is empty");
        } else {
            Log.d(TAG, uploadType.name() + "uploadJobList has still (" + jobs.size() + ")tasks");
            // jobs still registered at this point are reported as failed
            for (UploadJob f : jobs.values()) {
                String file = f.getTask().getRequest().getPutObjectRequest().getUploadFilePath();
                failedFiles.add(file);
            }
        }

        // A cancelled or finished run deletes every record of this type. A paused run keeps them
        // for resumeUpload.
        if (!paused) deleteAllUploadRecords();

        if (completedCallback != null) {
            Log.d(TAG, "these jobs are Complete: " + ((cancelled) ? ("canceled ") : ("successfully")));
            // The first argument is false only for a paused run. The lists passed are the owner's
            // own lists, and reset clears them immediately afterwards.
            completedCallback.OnComplete(!paused, successFiles, uploadedUrls, failedFiles, uploadType, getMessage());
        }
        reset();
    }

    private String getMessage() {
        String tempMessage = null;

        Log.d(TAG, "get message");
        synchronized (UploadOwner2.this) {
            tempMessage = message;
        }
        return tempMessage;
    }

    private void setMessage(String msg) {
        Log.d(TAG, "set message");
        synchronized (UploadOwner2.this) {
            this.message = msg;
        }
    }

    /**
     * The lock covers only reading the field; a caller that adds to the returned list takes the
     * lock itself where it needs to.
     */
    private List<String> getSuccessFiles() {
        synchronized (UploadOwner2.this) {
            return successFiles;
        }
    }

    private List<String> getFailedFiles() {
        synchronized (UploadOwner2.this) {
            return failedFiles;
        }
    }

    private List<String> getCanceledFiles() {
        synchronized (UploadOwner2.this) {
            return canceledFiles;
        }
    }

    private List<String> getUploadedUrls() {
        synchronized (UploadOwner2.this) {
            return uploadedUrls;
        }
    }

    /**
     * These counts read the live lists, so during a run they change as pool threads finish files.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public int getSuccessCount() {
        return getSuccessFiles().size();
    }

    public int getFailedCount() {
        return getFailedFiles().size();
    }

    /**
     * Set by resumeUpload and upload and read by isRunningFor. reset does not clear it.
     */
    public String currentUser = null;
}
