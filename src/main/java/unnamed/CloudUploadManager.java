/*
 * Routes upload requests to seven task objects, each built for one CloudUploadTaskType and held by
 * the single shared instance from getInstance. startUpload picks a task by type and checks it
 * against the user from CloudFileManagerNew.getUser(). It then either refuses through the
 * completion callback, appends to the running task or starts a new one. The other control and
 * query methods take the user as a parameter and act only on the manual and auto backup tasks,
 * except that clearTasks also reaches the push task. Where both backup tasks could answer, the
 * manual one is asked first.
 */
package unnamed;

import android.content.Context;

import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;

import java.util.ArrayList;

public class CloudUploadManager {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built manager.
     */
    public static volatile CloudUploadManager instance;
    /**
     * Every task object is created with the manager and reused for every request of its type, so
     * each type has one task object for the manager's whole life.
     */
    public CloudBackupTask autoBackupTask = new CloudBackupTask(CloudUploadTaskType.CLOUD_AUTO_BACKUP);
    public OssUploadManager avatarTask = new OssUploadManager(CloudUploadTaskType.NORMAL_AVATAR);
    public OssUploadManager bannerTask = new OssUploadManager(CloudUploadTaskType.NORMAL_BANNER);
    public OssUploadManager communityTask = new OssUploadManager(CloudUploadTaskType.NORMAL_COMMUNITY);
    public CloudBackupTask manualBackupTask = new CloudBackupTask(CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
    public OssUploadManager normalTask = new OssUploadManager(CloudUploadTaskType.NORMAL);
    public UploadOwner pushTask = new UploadOwner(CloudUploadTaskType.PUSH_UPLOAD);

    /**
     * The unlocked null check keeps later calls lock-free. The second check inside the lock stops
     * two threads that both saw null from building two managers. The lock is taken on
     * CloudFileManagerNew's class object, not on this class.
     */
    public static CloudUploadManager getInstance() {
        if (instance == null) {
            synchronized (CloudFileManagerNew.class) {
                if (instance == null) {
                    instance = new CloudUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * A busy task is refused by calling uploadCompletedCallback with false, four empty lists, the
     * task type and a message, and nothing starts. The user checked is always the one from
     * CloudFileManagerNew.getUser(). Types without a case, such as NON_TASK, return without
     * calling either callback.
     */
    public void startUpload(Context context, ArrayList<String> filePaths, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback, CloudUploadTaskType uploadTaskType) {
        switch (uploadTaskType) {
            case NORMAL:
                if (this.normalTask.isActiveFor(CloudFileManagerNew.getUser())) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType, "已经存在进行中任务");
                    return;
                }
                // Only NORMAL wraps the caller's callback in UploadCompletedForwarder, which skips
                // a null callback. The avatar, community and banner cases pass the callback
                // straight through.
                this.normalTask.uploadFiles(context, filePaths, new UploadCompletedForwarder(context, uploadCompletedCallback), uploadProgressCallback);
                return;
            case CLOUD_MANUAL_BACKUP:
                // Queue capacity is checked before activity, so a full queue is refused even while
                // a task runs. Otherwise the files join the running task (third flag true) or
                // start a fresh one (false).
                if (this.manualBackupTask.isQueueFull(CloudFileManagerNew.getUser())) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType, "等待队列已达上限");
                    return;
                } else if (this.manualBackupTask.hasActiveTask(CloudFileManagerNew.getUser())) {
                    // a task is already running, so the files are appended to it
                    this.manualBackupTask.upload(filePaths, false, true, uploadCompletedCallback, uploadProgressCallback);
                    return;
                } else {
                    this.manualBackupTask.upload(filePaths, false, false, uploadCompletedCallback, uploadProgressCallback);
                    return;
                }
            case CLOUD_AUTO_BACKUP:
                // Auto backup never appends: any active task for the current user means a refusal,
                // unlike the manual case.
                if (this.autoBackupTask.hasActiveTask(CloudFileManagerNew.getUser())) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType, "已经存在进行中任务");
                    return;
                }
                this.autoBackupTask.upload(filePaths, false, false, uploadCompletedCallback, uploadProgressCallback);
                return;
            case NORMAL_AVATAR:
                if (this.avatarTask.isActiveFor(CloudFileManagerNew.getUser())) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType, "已经存在进行中任务");
                    return;
                }
                this.avatarTask.uploadFiles(context, filePaths, uploadCompletedCallback, uploadProgressCallback);
                return;
            case NORMAL_COMMUNITY:
                if (this.communityTask.isActiveFor(CloudFileManagerNew.getUser())) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType, "已经存在进行中任务");
                    return;
                }
                this.communityTask.uploadFiles(context, filePaths, uploadCompletedCallback, uploadProgressCallback);
                return;
            case NORMAL_BANNER:
                if (this.bannerTask.isActiveFor(CloudFileManagerNew.getUser())) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType, "已经存在进行中任务");
                    return;
                }
                this.bannerTask.uploadFiles(context, filePaths, uploadCompletedCallback, uploadProgressCallback);
                return;
            case PUSH_UPLOAD:
                // Push uploads are never refused. A task running for the current user takes the
                // extra files through appendUpload; otherwise a new push upload starts, and the
                // log records which branch ran.
                if (this.pushTask.isRunningFor(CloudFileManagerNew.getUser())) {
                    LogManager.getLogger07().log("pushTest", "append");
                    this.pushTask.appendUpload(context, filePaths, uploadCompletedCallback, uploadProgressCallback);
                    return;
                }
                LogManager.getLogger07().log("pushTest", "create");
                this.pushTask.startUpload(context, filePaths, uploadCompletedCallback, uploadProgressCallback);
                return;
            default:
                return;
        }
    }

    /**
     * Unlike startUpload, this takes the user as a parameter and passes no file list. Any type
     * other than the two backup types is ignored and neither callback is called.
     */
    public void startUploadForUser(Context context, String user, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback, CloudUploadTaskType uploadTaskType) {
        if (CloudUploadTaskType.CLOUD_MANUAL_BACKUP == uploadTaskType) {
            this.manualBackupTask.startForUser(context, user, uploadCompletedCallback, uploadProgressCallback);
        } else if (CloudUploadTaskType.CLOUD_AUTO_BACKUP == uploadTaskType) {
            this.autoBackupTask.startForUser(context, user, uploadCompletedCallback, uploadProgressCallback);
        }
    }

    /**
     * Only the two backup types are answered; for any other type uploadInfoCallback is never
     * called.
     */
    public void queryUploadInfo(String user, CloudUploadTaskType uploadTaskType, ListCallback uploadInfoCallback) {
        if (CloudUploadTaskType.CLOUD_MANUAL_BACKUP == uploadTaskType) {
            this.manualBackupTask.queryUploadInfo(user, uploadInfoCallback);
        } else if (CloudUploadTaskType.CLOUD_AUTO_BACKUP == uploadTaskType) {
            this.autoBackupTask.queryUploadInfo(user, uploadInfoCallback);
        }
    }

    public void notifyUploadInfo(String user, ListCallback uploadInfoCallback) {
    }

    /**
     * A backup task is cleared only if it is active for the given user. For PUSH_UPLOAD the push
     * task is paused through pauseTasks, and only when it is running for that user.
     */
    public void clearTasks(String user, CloudUploadTaskType uploadTaskType) {
        switch (uploadTaskType) {
            case CLOUD_MANUAL_BACKUP:
                if (this.manualBackupTask.hasActiveTask(user)) {
                    this.manualBackupTask.clearTasks();
                    return;
                }
                return;
            case CLOUD_AUTO_BACKUP:
                if (this.autoBackupTask.hasActiveTask(user)) {
                    this.autoBackupTask.clearTasks();
                    return;
                }
                return;
            case PUSH_UPLOAD:
                if (this.pushTask.isRunningFor(user)) {
                    this.pushTask.pauseTasks();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Pausing happens only when the backup task is active for the given user; any other user or
     * type is a no-op.
     */
    public void pauseTask(String user, CloudUploadTaskType uploadTaskType) {
        switch (uploadTaskType) {
            case CLOUD_MANUAL_BACKUP:
                if (this.manualBackupTask.hasActiveTask(user)) {
                    this.manualBackupTask.pause();
                    return;
                }
                return;
            case CLOUD_AUTO_BACKUP:
                if (this.autoBackupTask.hasActiveTask(user)) {
                    this.autoBackupTask.pause();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Unlike pause, resume has no user check, so the selected backup task is resumed whichever
     * user it belongs to.
     */
    public void resumeTask(String user, CloudUploadTaskType uploadTaskType) {
        switch (uploadTaskType) {
            case CLOUD_MANUAL_BACKUP:
                this.manualBackupTask.resume();
                return;
            case CLOUD_AUTO_BACKUP:
                this.autoBackupTask.resume();
                return;
            default:
                return;
        }
    }

    /**
     * Same user gate as pauseTask: cancel runs only when the backup task is active for that user.
     */
    public void cancelTask(String user, CloudUploadTaskType uploadTaskType) {
        switch (uploadTaskType) {
            case CLOUD_MANUAL_BACKUP:
                if (this.manualBackupTask.hasActiveTask(user)) {
                    this.manualBackupTask.cancel();
                    return;
                }
                return;
            case CLOUD_AUTO_BACKUP:
                if (this.autoBackupTask.hasActiveTask(user)) {
                    this.autoBackupTask.cancel();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The user argument is not consulted. The result is the backup task's own isRunning state, and
     * any other type gives false.
     */
    public boolean isTaskRunning(String user, CloudUploadTaskType uploadTaskType) {
        boolean running;
        switch (uploadTaskType) {
            case CLOUD_MANUAL_BACKUP:
                running = this.manualBackupTask.isRunning();
                break;
            case CLOUD_AUTO_BACKUP:
                running = this.autoBackupTask.isRunning();
                break;
            default:
                running = false;
                break;
        }
        return running;
    }

    /**
     * Gated on isRunning rather than on the user, so the user argument does not affect whether the
     * task stops.
     */
    public void stopTask(String user, CloudUploadTaskType uploadTaskType) {
        switch (uploadTaskType) {
            case CLOUD_MANUAL_BACKUP:
                if (this.manualBackupTask.isRunning()) {
                    this.manualBackupTask.stop();
                    return;
                }
                return;
            case CLOUD_AUTO_BACKUP:
                if (this.autoBackupTask.isRunning()) {
                    this.autoBackupTask.stop();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns the chosen backup task's answer; non-backup types return false without touching a
     * task. The user argument is not passed on.
     */
    public boolean addFilesToTask(String user, CloudUploadTaskType uploadTaskType, ArrayList<String> localPaths) {
        boolean added;
        switch (uploadTaskType) {
            case CLOUD_MANUAL_BACKUP:
                added = this.manualBackupTask.addFiles(localPaths);
                break;
            case CLOUD_AUTO_BACKUP:
                added = this.autoBackupTask.addFiles(localPaths);
                break;
            default:
                added = false;
                break;
        }
        return added;
    }

    /**
     * This and the next four file-state queries OR the manual and auto backup tasks. A path counts
     * if either task reports it, the OSS and push tasks are never asked, and a path known to
     * neither gives false.
     */
    public boolean isFileUploading(String user, String localPath) {
        return this.manualBackupTask.isFileUploading(user, localPath) || this.autoBackupTask.isFileUploading(user, localPath);
    }

    public boolean isFileFailed(String user, String localPath) {
        return this.manualBackupTask.isFileFailed(user, localPath) || this.autoBackupTask.isFileFailed(user, localPath);
    }

    public boolean isFileSucceeded(String user, String localPath) {
        return this.manualBackupTask.isFileSucceeded(user, localPath) || this.autoBackupTask.isFileSucceeded(user, localPath);
    }

    public boolean isFilePending(String user, String localPath) {
        return this.manualBackupTask.isFilePending(user, localPath) || this.autoBackupTask.isFilePending(user, localPath);
    }

    public boolean isFileCancelled(String user, String localPath) {
        return this.manualBackupTask.isFileCancelled(user, localPath) || this.autoBackupTask.isFileCancelled(user, localPath);
    }

    public boolean hasUploadTask(String user) {
        return this.manualBackupTask.hasActiveTask(user) || this.autoBackupTask.hasActiveTask(user);
    }

    /**
     * Manual backup wins when both backup tasks are active for the user; NON_TASK means neither
     * is.
     */
    public CloudUploadTaskType getUploadTaskType(String user) {
        if (this.manualBackupTask.hasActiveTask(user)) {
            return CloudUploadTaskType.CLOUD_MANUAL_BACKUP;
        }
        if (this.autoBackupTask.hasActiveTask(user)) {
            return CloudUploadTaskType.CLOUD_AUTO_BACKUP;
        }
        return CloudUploadTaskType.NON_TASK;
    }

    public boolean hasTask(String user) {
        return this.manualBackupTask.hasTask(user) || this.autoBackupTask.hasTask(user);
    }

    /**
     * Same precedence as getUploadTaskType but built on each task's hasTask, so it agrees with
     * hasTask rather than hasUploadTask.
     */
    public CloudUploadTaskType getTaskType(String user) {
        if (this.manualBackupTask.hasTask(user)) {
            return CloudUploadTaskType.CLOUD_MANUAL_BACKUP;
        }
        if (this.autoBackupTask.hasTask(user)) {
            return CloudUploadTaskType.CLOUD_AUTO_BACKUP;
        }
        return CloudUploadTaskType.NON_TASK;
    }

    /**
     * Used here only for NORMAL uploads. Every completion argument is forwarded unchanged, and
     * nothing happens when the outer callback is null.
     */
    public class UploadCompletedForwarder implements UploadCompletedCallback {
        public Context context;
        public UploadCompletedCallback outerCallback;

        public UploadCompletedForwarder(Context context, UploadCompletedCallback outerUploadCompletedCallBack) {
            this.context = context;
            this.outerCallback = outerUploadCompletedCallBack;
        }

        @Override
        public void onCompleted(boolean completed, ArrayList<String> list1, ArrayList<String> list2, ArrayList<String> list3, ArrayList<String> list4, CloudUploadTaskType uploadTaskType, String message) {
            UploadCompletedCallback uploadCompletedCallback = this.outerCallback;
            if (uploadCompletedCallback != null) {
                uploadCompletedCallback.onCompleted(completed, list1, list2, list3, list4, uploadTaskType, message);
            }
        }
    }

    /**
     * The count comes from the manual task if it is active for the user, else from the auto task,
     * else 0. The fail and pending counts use the same order, so with both active the auto counts
     * are never returned.
     */
    public int getSuccessCount(String user) {
        if (this.manualBackupTask.hasActiveTask(user)) {
            return this.manualBackupTask.getSuccessCount();
        }
        return this.autoBackupTask.hasActiveTask(user) ? this.autoBackupTask.getSuccessCount() : 0;
    }

    public int getFailCount(String user) {
        if (this.manualBackupTask.hasActiveTask(user)) {
            return this.manualBackupTask.getFailCount();
        }
        return this.autoBackupTask.hasActiveTask(user) ? this.autoBackupTask.getFailCount() : 0;
    }

    public int getPendingCount(String user) {
        if (this.manualBackupTask.hasActiveTask(user)) {
            return this.manualBackupTask.getPendingCount();
        }
        return this.autoBackupTask.hasActiveTask(user) ? this.autoBackupTask.getPendingCount() : 0;
    }
}
