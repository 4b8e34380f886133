package unnamed;

import android.content.Context;

import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;
import com.galmelix.iot.sdk.cfm.db.DbHelper;
import com.galmelix.iot.sdk.cfm.db.LocalFile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The backup queue of one backup type (manual or automatic): the files run through an
 * UploadOwner, and every file's state is kept in the database, so that a stopped backup can be
 * taken up again. CloudUploadManager calls it for the actions of CloudFileManagerNew; the comment
 * of each member names the action it serves.
 */
public class CloudBackupTask {

    public static final String TAG = "CloudBackupTask";

    public CloudUploadTaskType uploadType;
    public UploadOwner owner;
    public Context context;
    public String user;
    public UploadCompletedCallback completedCallback;
    public UploadProgressCallback progressCallback;
    /**
     * True after a suspend, until the task is continued, paused, given up or cleared.
     */
    public volatile boolean suspended;

    public CloudBackupTask(CloudUploadTaskType type) {
        this.uploadType = type;
        this.owner = new UploadOwner(type);
    }

    private String typeKey() {
        return String.valueOf(uploadType.ordinal());
    }

    private Context getContext() {
        return context != null ? context : CloudFileManagerNew.getContext();
    }

    /**
     * Stops the owner's pool and puts a fresh owner in its place, so that the next start begins
     * with clean counters.
     */
    private void replaceOwner() {
        owner.executor.shutdown();
        owner = new UploadOwner(uploadType);
    }

    /**
     * Starts a backup of files, or adds them to the running one (append). resumed: the files come
     * from the stored queue, whose list was already reported.
     */
    public void upload(ArrayList<String> files, boolean resumed, boolean append,
                       UploadCompletedCallback completedCallback, UploadProgressCallback progressCallback) {
        this.user = CloudFileManagerNew.getUser();
        this.completedCallback = completedCallback;
        this.progressCallback = progressCallback;
        suspended = false;
        if (!resumed && progressCallback != null) {
            int done = append ? owner.getSuccessCount() + owner.getFailedCount() : 0;
            int total = (append ? owner.getTotalCount() : 0) + files.size();
            progressCallback.onFileListUpdate(files, new ArrayList<String>(), append, done, total);
        }
        if (append) {
            owner.appendUpload(getContext(), files, completedCallback, progressCallback);
        } else {
            owner.startUpload(getContext(), files, completedCallback, progressCallback);
        }
    }

    /**
     * Resume of the user's unfinished backup files (resumeManualFiles / resumeAutoFiles).
     */
    public void startForUser(Context context, String user, UploadCompletedCallback completedCallback,
                             UploadProgressCallback progressCallback) {
        this.context = context;
        this.user = user;
        this.completedCallback = completedCallback;
        this.progressCallback = progressCallback;
        suspended = false;
        owner.resumePending(context, user, completedCallback, progressCallback);
    }

    /**
     * True when the user's stored queue holds as many files as CloudPaths allows.
     */
    public boolean isQueueFull(String user) {
        return CloudFileManagerNew.getDbHelper().selectAllUploadFiles(user, typeKey()) >= CloudPaths.getMaxCount();
    }

    /**
     * Whether the user's backup is running (hasTaskDoing).
     */
    public boolean hasActiveTask(String user) {
        return owner.isRunningFor(user);
    }

    /**
     * Whether the user has a stored backup queue (hasPendingTask).
     */
    public boolean hasTask(String user) {
        Integer count = CloudFileManagerNew.getDbHelper().getAllUploadFilesByType(user, typeKey());
        return count != null && count > 0;
    }

    /**
     * Suspend (suspend...UploadingTask): the uploads stop, the queue stays for stop().
     */
    public void cancel() {
        owner.pauseTasks();
        replaceOwner();
        suspended = true;
    }

    /**
     * Whether a suspended backup waits to be continued (hasSuspended...UploadingTask).
     */
    public boolean isRunning() {
        return suspended;
    }

    /**
     * Continue a suspended backup (continue...UploadingTask) with the callbacks it had.
     */
    public void stop() {
        if (!suspended) {
            return;
        }
        suspended = false;
        owner.resumePending(getContext(), user, completedCallback, progressCallback);
    }

    /**
     * Pause (pause...UploadingTask): the uploads stop, the queue stays for startForUser.
     */
    public void clearTasks() {
        owner.pauseTasks();
        replaceOwner();
        suspended = false;
    }

    /**
     * Give up (cancel...UploadingTask): the uploads stop and the queue is dropped.
     */
    public void pause() {
        owner.cancelTasks();
        owner.clearUploadFiles();
        replaceOwner();
        suspended = false;
    }

    /**
     * Clear the stored queue (clearUploadTask).
     */
    public void resume() {
        owner.clearUploadFiles();
        suspended = false;
    }

    /**
     * Takes files that have not started yet out of the queue (remove...UploadingFiles). Returns
     * whether a backup of the current user is running.
     */
    public boolean addFiles(ArrayList<String> files) {
        String current = CloudFileManagerNew.getUser();
        if (files == null || files.isEmpty()) {
            return false;
        }
        CloudFileManagerNew.getDbHelper().deletePendingWaitingFiles(current, typeKey(), files);
        return owner.isRunningFor(current);
    }

    private boolean hasStatus(String user, String file, String status) {
        return status.equals(CloudFileManagerNew.getDbHelper().getFileStatus(user, file));
    }

    /**
     * isUploadingFile: the file is being uploaded.
     */
    public boolean isFileUploading(String user, String file) {
        return hasStatus(user, file, DbHelper.STATUS_UPLOADING);
    }

    /**
     * isWaitingFile: the file waits in the queue.
     */
    public boolean isFileFailed(String user, String file) {
        return hasStatus(user, file, DbHelper.STATUS_WAITING);
    }

    /**
     * isPendingFile: the file is set aside.
     */
    public boolean isFileSucceeded(String user, String file) {
        return hasStatus(user, file, DbHelper.STATUS_PENDING);
    }

    /**
     * isUploadedSuccessful: the file is uploaded.
     */
    public boolean isFilePending(String user, String file) {
        return hasStatus(user, file, DbHelper.STATUS_UPLOADED);
    }

    /**
     * isUploadedFailed: the file's upload failed.
     */
    public boolean isFileCancelled(String user, String file) {
        return hasStatus(user, file, DbHelper.STATUS_UPLOADED_FAILED);
    }

    /**
     * getCurrentTotal: files of the running backup.
     */
    public int getSuccessCount() {
        return owner.getTotalCount();
    }

    /**
     * getCurrentCompleted: files of the running backup that are done, uploaded or failed.
     */
    public int getFailCount() {
        return owner.getSuccessCount() + owner.getFailedCount();
    }

    /**
     * getCurrentFailed: files of the running backup that failed.
     */
    public int getPendingCount() {
        return owner.getFailedCount();
    }

    /**
     * getCompleteFileSize: the user's unfinished files, with the number of finished ones and the
     * number of all stored ones. Read on the io scheduler; nothing is reported on a read error.
     */
    public void queryUploadInfo(final String user, final ListCallback callback) {
        CloudFileManagerNew.getDbHelper()
                .selectPendingFilesByType(user, typeKey())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<LocalFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<LocalFile> localFiles) {
                        ArrayList<String> files = new ArrayList<>();
                        if (localFiles != null) {
                            for (LocalFile file : localFiles) {
                                files.add(file.file);
                            }
                        }
                        Integer all = CloudFileManagerNew.getDbHelper().getAllUploadFilesByType(user, typeKey());
                        int total = all == null ? 0 : all;
                        if (callback != null) {
                            callback.onItemsLoaded(files, total - files.size(), total);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogManager.getInstance().log(TAG, "queryUploadInfo failed: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
