/*
 * Uploads a list of local files to an OSS bucket in parallel, tracking each file's state in a
 * local database keyed by user and task-type ordinal. start loads the user's pending rows and
 * hands them to uploadFiles, which marks every file waiting, submits one UploadTask per file and
 * then waits on a latch sized to the file count. Result listeners run on pool threads, add to the
 * shared result lists under the instance lock, report progress and persist outcomes; cancel and
 * pause stop unfinished jobs. After the wait, finish reports the results and reset clears state so
 * the instance can run again.
 */
package unnamed;

import android.content.Context;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one batch of uploads for a single CloudUploadTaskType on a fixed thread pool. uploadFiles
 * blocks its caller until every task has counted down the latch, then reports through the
 * callbacks and resets.
 */
public class OssUploadManager {

    public static final String TAG = "UploadOwner";

    public ExecutorService executor;
    /**
     * Live jobs keyed by their 1-based task index; the listeners remove a job once its upload
     * succeeds or fails outside a stop, so whatever remains at finish is reported as canceled.
     */
    public ConcurrentHashMap<Integer, UploadJob> jobs = new ConcurrentHashMap<Integer, UploadJob>();

    /**
     * Numbers tasks during submission only; set back to 0 before each batch and by reset.
     */
    public volatile int taskIndex = 0;

    public volatile int totalCount = 0;


    public volatile ArrayList<String> completedFiles = new ArrayList<>();
    public volatile ArrayList<String> canceledFiles = new ArrayList<>();
    public volatile ArrayList<String> failedFiles = new ArrayList<>();
    /**
     * onSuccess adds the CDN url here in the same locked step that adds the local path to
     * completedFiles, so entries in the two lists line up by index.
     */
    public volatile ArrayList<String> pendingFiles = new ArrayList<>();


    public volatile String message = null;

    public UploadCompletedCallback completeCallback;
    public UploadProgressCallback progressCallback;

    public volatile boolean running;
    /**
     * started is set by uploadFiles and cleared by reset; it gates cancel and pause and makes
     * notifyProgress drop late reports.
     */
    public volatile boolean started;
    public volatile boolean cancelled;
    public volatile boolean paused;

    public String user = null;

    public CloudUploadTaskType type;

    public CountDownLatch countDownLatch;

    /**
     * Only numbers the pool's threads; incremented each time the factory makes a worker.
     */
    public int nextIndex = 0;

    /**
     * Replaced by initThreadPool from the task type; a type the switch does not list keeps 1.
     */
    public int threadCount = 1;


    public OssUploadManager(CloudUploadTaskType type) {
        this.type = type;

        // The pool size depends on type, so type must be set before this call.
        initThreadPool();
    }

    private void initThreadPool()
    {
        switch (type)
        {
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

        // A fixed pool runs at most threadCount uploads at once and queues the rest; e.g. a manual
        // backup of 10 files runs 4 and queues 6. That queue is why stopJobs must count down for
        // jobs that never started.
        executor = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "acme-aip-cloud-thread(" + nextIndex++ + ")");
            }
        });
    }

    /**
     * Called at the end of finish. It leaves user, the callbacks, message and the latch untouched;
     * the next batch overwrites them.
     */
    private void reset() {
        jobs.clear();

        completedFiles.clear();
        canceledFiles.clear();
        failedFiles.clear();
        pendingFiles.clear();

        cancelled = false;
        started = false;
        paused = false;
        totalCount = 0;
        taskIndex = 0;
    }

    public void cancel() {
        // Acts only while a batch has started and before any cancel or pause, so a repeated or
        // late call does nothing.
        if (cancelled || !started || paused) {
            return;
        }

        cancelled = true;

        LogManager.getInstance().log(TAG, "cancel tasks should be call only once in " + Thread.currentThread().getName());
        LogManager.getInstance().log(TAG, "cancel tasks  " + jobs.values().size());
        stopJobs();
    }

    public void pause() {
        if (cancelled || !started || paused) {
            return;
        }

        paused = true;

        LogManager.getInstance().log(TAG, "pause tasks should be call only once in " + Thread.currentThread().getName());
        LogManager.getInstance().log(TAG, "pause tasks  " + jobs.values().size());
        stopJobs();
    }

    private void stopJobs() {
        LogManager.getInstance().log(TAG, "start stop jobs..........................");
        // Completed jobs are left alone. Unfinished ones are cancelled, and a job that never
        // started cannot count the latch down itself, so it is done here; otherwise the await in
        // uploadFiles would be left waiting on it.
        for (UploadJob uploadJob : jobs.values()) {
            //目前已经完成任务的，不能再取消掉了
            if (uploadJob.isCompleted()) {
                LogManager.getInstance().log(TAG, "job " + ((UploadTask) uploadJob.getTask()).getIndex() + " is completed");
            } else {
                LogManager.getInstance().log(TAG, "job " + ((UploadTask) uploadJob.getTask()).getIndex() + " is canceled");
                //立刻取消任务
                uploadJob.cancel();

                //还没开始运行的任务，计数器需要减一
                if(!uploadJob.isStarted()) {
                    LogManager.getInstance().log(TAG, "job " + ((UploadTask) uploadJob.getTask()).getIndex()+" not start yet, count down");

                    countDownLatch.countDown();
                }
            }
        }
        LogManager.getInstance().log(TAG, "end of stop jobs..........................");
    }

    public boolean hasPendingFiles(String user) {
        // Rows are keyed by the enum ordinal as a string, so reordering CloudUploadTaskType constants
        // would no longer match rows already stored.
        List<LocalFile> files = CloudFileManagerNew.getDbHelper().hasPendingFilesByType(user, String.valueOf(type.ordinal()));

        if (files != null && files.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPendingFile3(String user, String file) {
        return CloudFileManagerNew.getDbHelper().isPendingFile(user, file);
    }

    public boolean isActiveFor(String user) {
        // True only for the same user while a batch has started or has been cancelled; any other
        // user, or a null user before any start, gives false.
        if (this.user != null && this.user.equals(user)) {
            if(this.started || this.cancelled){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public void start(final Context context, final String user, final UploadCompletedCallback uploadCompletedCallback, final UploadProgressCallback uploadProgressCallback) {
        this.user = user;
        // subscribeOn moves the query to an io thread; with no observeOn, onNext and the blocking
        // uploadFiles call run on the thread that emits.
        CloudFileManagerNew.getDbHelper().selectPendingFilesByType(user, String.valueOf(type.ordinal())).subscribeOn(Schedulers.io()).subscribe(new Observer<List<LocalFile>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<LocalFile> files) {
                ArrayList<String> items = new ArrayList<String>();
                // A null or empty result starts nothing, so no callback fires for that run.
                if (files != null && files.size() > 0) {

                    for (LocalFile file : files) {

                        items.add(file.file);
                        LogManager.getInstance().log(TAG, file.getFile() + "||" + file.getStatus());

                    }

                    int total = CloudFileManagerNew.getDbHelper().getAllUploadFilesByType(user, String.valueOf(type.ordinal()));
                    // Rows of this type that are no longer pending count as done; e.g. 10 stored
                    // and 3 pending gives complete 7 of total 10.
                    int complete = total - items.size();

                    if (uploadProgressCallback != null) {
                        uploadProgressCallback.onFileListUpdate(items, new ArrayList<>(), false, complete, total);
                    }

                    uploadFiles(context, items, uploadCompletedCallback, uploadProgressCallback);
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

    public void uploadFiles(final Context context, ArrayList<String> items, final UploadCompletedCallback uploadCompletedCallback, final UploadProgressCallback uploadProgressCallback) {
        // user is taken from the file manager's current user, not from the start argument.
        this.user = CloudFileManagerNew.getUser();
        this.started = true;
        this.totalCount = items.size();
        this.completeCallback = uploadCompletedCallback;
        this.progressCallback = uploadProgressCallback;

        final OSS oss = OssClientFactory2.createClient(context);

        // One count per file; each task, or stopJobs for a task that never ran, must count down
        // once for the await below to return.
        countDownLatch = new CountDownLatch(totalCount);

        taskIndex = 0;

        // Every file is marked waiting before any is submitted, so the database lists the whole
        // batch even while early uploads finish.
        for (String f : items) {
            recordWaitingFile(f);
        }

        for (String f : items) {
            taskIndex++;
            submitUpload(taskIndex, oss, context, f, countDownLatch);
        }

        // Blocks the caller until all counts are down; finish runs in finally, so results are
        // reported and state is reset even when the wait is interrupted.
        try {
            LogManager.getInstance().log(TAG, "before count down " + type);
            countDownLatch.await();
            LogManager.getInstance().log(TAG, "after count down " + type);
        } catch (InterruptedException e) {
            LogManager.getInstance().log(TAG, "interrupted during count down ");
        } finally {

            finish();
        }
    }

    /**
     * Builds the folder part of the object key: per user for backups and avatars, shared "banner"
     * and "community" folders for those types, and per user for any type the switch does not list.
     * For example, "memory" becomes "memory/" followed by the current user.
     */
    private String getBucketPrefix(String bucketName)
    {
        switch (type)
        {
            case CLOUD_AUTO_BACKUP:
            case CLOUD_MANUAL_BACKUP:
            case NORMAL_AVATAR:
                return bucketName + "/" + CloudFileManagerNew.getUser();
            case NORMAL_BANNER:
                return bucketName + "/banner";
            case NORMAL_COMMUNITY:
                return bucketName + "/community";
        }

        return bucketName + "/" + CloudFileManagerNew.getUser();
    }
    private void submitUpload(final int taskIndex, final OSS oss, final Context context, final String file, final CountDownLatch countDownLatch) {
        // A path without a '.' gets no suffix.
        int position = file.lastIndexOf(".");
        String suffix = position >= 0 ? file.substring(position, file.length()) : "";

        // The object name is a random UUID with its dashes removed plus the file's extension; e.g.
        // "/a/b.jpg" gives 32 hex characters followed by ".jpg".
        String fileKey = UUID.randomUUID().toString().trim().replaceAll("-", "") + suffix;
        File uploadFile = new File(file);

        //获取bucket的名字
        final String bucket = CloudFileManagerNew.getInstance(context).getAliOssImageToken().getBucketName();
        // 填写对应bucket的objectKey（对应云服务器上的名字）
        String objectKey = getBucketPrefix("memory")+"/" + fileKey;
        //上传文件的本地路径
        String uploadFilePath = uploadFile.getAbsolutePath();

        ObjectMetadata metadata = new ObjectMetadata();
        // Asks OSS to encrypt the stored object on the server side with AES-256.
        metadata.setServerSideEncryption("AES256");//加密文件存储
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, uploadFilePath, metadata);

        UploadRequestMessage requestMessage = new UploadRequestMessage();
        requestMessage.setPutObjectRequest(put);
        requestMessage.setIndex(taskIndex);
        ExecutionContext taskExecutionContext = new ExecutionContext();
        taskExecutionContext.setOssClient(oss);
        taskExecutionContext.setProgressListener(progressListener);
        taskExecutionContext.setResultListener(resultListener);

        // Every task in a batch gets a timeout from the batch size: under 10 files 300, under 50
        // 180, under 100 120, otherwise 60; e.g. 30 files get 180.
        int timeout = 60;

        if(totalCount < 10) {
            timeout = 300;
        }else if(totalCount < 50) {
            timeout = 180;
        }else if(totalCount < 100) {
            timeout = 120;
        }

        UploadTask task = new UploadTask(taskExecutionContext, requestMessage, taskIndex, countDownLatch, timeout);

        Future future = executor.submit(task);

        UploadJob job = UploadJob.create(future, taskExecutionContext, task);

        // The job is keyed by the same index the request carries, which is how the listeners find
        // and remove their own job.
        jobs.put(taskIndex, job);
        // The file is marked uploading only after its task has been submitted.
        recordUploadingFile(requestMessage.getPutObjectRequest().getUploadFilePath());
    }

    // 开始上传前，记录所有的待处理文件
    private void recordWaitingFile(String file) {
        // The three record helpers each build a row from the file, the current user and the type
        // ordinal, then pass it to a different database save method for the waiting, uploading and
        // finished stages.
        LocalFile localFile = new LocalFile();
        localFile.file = file;
        localFile.user = CloudFileManagerNew.getUser();
        localFile.type = String.valueOf(this.type.ordinal());

        CloudFileManagerNew.getDbHelper().saveWaitingFile(localFile);
    }

    // record the uploading file into database
    private void recordUploadingFile(String file) {
        LocalFile localFile = new LocalFile();
        localFile.file = file;
        localFile.user = CloudFileManagerNew.getUser();
        localFile.type = String.valueOf(this.type.ordinal());

        CloudFileManagerNew.getDbHelper().saveUploadingFile(localFile);
    }

    // 上传完成后，记录文件上传的结果
    private void recordUploadedFile(String file, boolean isSucceed, String url) {
        LocalFile localFile = new LocalFile();
        localFile.file = file;
        localFile.user = CloudFileManagerNew.getUser();
        localFile.type = String.valueOf(this.type.ordinal());
        // Failures pass an empty url here.
        localFile.url = url;

        CloudFileManagerNew.getDbHelper().saveUploadedFile(localFile, isSucceed);
    }

    private void deleteFailedFiles(){
        CloudFileManagerNew.getDbHelper().deleteFailedFile(CloudFileManagerNew.getUser(), String.valueOf(type.ordinal()));
    }
    private void deletePendingFiles(){
        CloudFileManagerNew.getDbHelper().deletePendingFile(CloudFileManagerNew.getUser(), String.valueOf(type.ordinal()));
    }
    public void deleteAllUploadFiles(){
        CloudFileManagerNew.getDbHelper().deleteAllUploadFilesByType(CloudFileManagerNew.getUser(), String.valueOf(type.ordinal()));
    }

    /**
     * Progress events are accepted and ignored; only whole-file results reach the callbacks.
     */
    public ProgressListener<UploadRequestMessage> progressListener = new ProgressListener<UploadRequestMessage>() {

        @Override
        public void onProgress(UploadRequestMessage requestMessage, final long currentSize, final long totalSize) {
        }
    };
    public ResultListener<UploadRequestMessage, OSSResult> resultListener = new ResultListener<UploadRequestMessage, OSSResult>() {

        @Override
        public void onSuccess(UploadRequestMessage requestMessage, OSSResult result) {
            PutObjectRequest put = requestMessage.getPutObjectRequest();

            // The public url is the token's CDN base, a slash and the object key.
            String imageAliYunUrl = CloudFileManagerNew.getInstance().getAliOssImageToken().getCdn() + "/" + requestMessage.getPutObjectRequest().getObjectKey();
            String uploadPath = put.getUploadFilePath();
            // Pool threads finish together: the path and its url are added as one step, so the two
            // lists stay whole and parallel.
            synchronized (OssUploadManager.this) {
                completedFileList().add(uploadPath);
                pendingFileList().add(imageAliYunUrl);
            }

            // Then it reports progress, persists the success and drops the job, so finish will not
            // list it as canceled.
            notifyProgress(uploadPath, imageAliYunUrl);
            recordUploadedFile(uploadPath, true, imageAliYunUrl);

            jobs.remove(requestMessage.getIndex());
        }

        @Override
        public void onFailure(UploadRequestMessage requestMessage, ClientException clientExcepion, ServiceException serviceException) {
            // During cancel or pause the failure comes from the stop itself: the path goes to
            // failedFiles without a progress report or database update, and the job stays in jobs,
            // so finish also lists it as canceled.
            if (cancelled || paused) {
                //由于终止而产生的错误，忽略不计，认为是失败的任务
                synchronized (OssUploadManager.this) {
                    failedFiles.add(requestMessage.getPutObjectRequest().getUploadFilePath());
                }
                return;
            }

            //记录取消的文件列表
            synchronized (OssUploadManager.this) {
                canceledFileList().add(requestMessage.getPutObjectRequest().getUploadFilePath());
            }

            // update local file's upload status
            notifyProgress(requestMessage.getPutObjectRequest().getUploadFilePath(), "");
            recordUploadedFile(requestMessage.getPutObjectRequest().getUploadFilePath(), false, "");
            //这个任务已完成，去掉这个任务
            jobs.remove(requestMessage.getIndex());

            String errorMsg = "";

            // A client error's message takes priority; otherwise the service error supplies its
            // raw message.
            if (clientExcepion != null) {
                errorMsg = clientExcepion.getMessage();

            } else if (serviceException != null) {
                errorMsg = serviceException.getRawMessage();

            }
            // Each failure replaces message, so only the latest failure's text reaches the
            // completion callback.
            storeMessage("file_" + requestMessage.getIndex() + "_path" + requestMessage.getPutObjectRequest().getUploadFilePath() + " error:" + errorMsg + "\r\n");
        }
    };


    /**
     * Synchronized with the listeners' list updates, so both counts are read while no pool thread
     * is adding to the lists.
     */
    private synchronized void notifyProgress(String file, String url) {
        LogManager.getInstance().log(TAG, "do progress @" + Thread.currentThread().getName() + " " + type);

        // A report that arrives after reset has cleared started is dropped.
        if (!started) {
            LogManager.getInstance().log(TAG, "progress message has been discarded ,because the task has been completed yet");
            return;
        }

        if (progressCallback != null) {
            UploadProgressCallback callback = progressCallback;

            int completedCount = completedFileList().size();
            int canceledCount = canceledFileList().size();

            // Processed = completed + canceled; e.g. 5 uploaded and 1 failed out of 8 reports 6 of
            // 8.
            callback.onProgress(completedCount + canceledCount, totalCount, file, url, type);
        }
    }

    private void finish() {

        LogManager.getInstance().log(TAG, "do complete @" + Thread.currentThread().getName() + " " + type);

        // Jobs still present never finished through a listener (never started, cancelled, or
        // failed during a stop), so their paths are added to the canceled list.
        if (jobs.size() <= 0) {
            LogManager.getInstance().log(TAG, type.name() + "uploadJobList is empty");
        } else {
            LogManager.getInstance().log(TAG, type.name() + "uploadJobList has still (" + jobs.size() + ")tasks");
            for (UploadJob job : jobs.values()) {
                String uploadPath = ((UploadTask) job.getTask()).getRequest().getPutObjectRequest().getUploadFilePath();
                this.canceledFileList().add(uploadPath);
            }
        }

        // A pause keeps the database rows so a later start can pick the files up again; any other
        // ending deletes all rows of this type for the user.
        if (!paused) {
            deleteAllUploadFiles();
        }

        if (completeCallback != null) {

            List<String> completedList = completedFileList();
            List<String> canceledList = canceledFileList();
            List<String> failedList = new ArrayList<>();

            LogManager.getInstance().log(TAG, "these jobs are Complete: " + (cancelled ? "canceled " : "successfully"));

            // The first argument is false only after a pause. The lists are copied so reset can
            // clear the originals once the callback returns.
            completeCallback.onCompleted(!paused, new ArrayList<>(completedList), new ArrayList<>(pendingFileList()), new ArrayList<>(canceledList), new ArrayList<>(failedList), type, getMessage());
        }

        // Runs after the callback so the callback still sees the full lists; the instance can then
        // take a new batch.
        reset();
    }

    private String getMessage() {
        LogManager.getInstance().log(TAG, "get message");
        synchronized (this) {
            return this.message;
        }
    }

    private void storeMessage(String msg) {
        LogManager.getInstance().log(TAG, "set message");
        synchronized (this) {
            this.message = msg;
        }
    }

    /**
     * The lock covers reading the reference; onSuccess holds it too while it adds to the lists.
     */
    private List<String> completedFileList() {
        synchronized (this) {
            return this.completedFiles;
        }
    }

    private List<String> canceledFileList() {
        synchronized (this) {
            return this.canceledFiles;
        }
    }

    private List<String> failedFileList() {
        synchronized (this) {
            return this.failedFiles;
        }
    }

    private List<String> pendingFileList() {
        synchronized (this) {
            return this.pendingFiles;
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * These counts read the live lists, which grow on pool threads during a batch and are emptied
     * when it ends.
     */
    public int getCompletedCount() {
        return completedFileList().size();
    }

    public int getCanceledCount()
    {
        return canceledFileList().size();
    }
}
