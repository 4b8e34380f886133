package unnamed;

import android.content.Context;

import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;

import java.util.ArrayList;

/**
 * Routes upload requests to one fixed task object per upload type. The rules differ by type: some
 * reject a second request, some append to the running task.
 */
public class CloudUploadManager {
    /**
     * Holds the single shared instance, created lazily by getInstance.
     */
    public static volatile CloudUploadManager instance;
    public CloudBackupTask autoBackupTask = new CloudBackupTask(CloudUploadTaskType.CLOUD_AUTO_BACKUP);
    public OssUploadManager avatarTask = new OssUploadManager(CloudUploadTaskType.NORMAL_AVATAR);
    public OssUploadManager bannerTask = new OssUploadManager(CloudUploadTaskType.NORMAL_BANNER);
    public OssUploadManager communityTask = new OssUploadManager(CloudUploadTaskType.NORMAL_COMMUNITY);
    public CloudBackupTask manualBackupTask = new CloudBackupTask(CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
    public OssUploadManager normalTask = new OssUploadManager(CloudUploadTaskType.NORMAL);
    public UploadOwner pushTask = new UploadOwner(CloudUploadTaskType.PUSH_UPLOAD);

    public static CloudUploadManager getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock so that two threads passing the first
            // check do not both construct an instance.
            synchronized (CloudFileManagerNew.class) {
                if (instance == null) {
                    instance = new CloudUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every rejection reports failure through the completion callback with four empty lists and a
     * message, so callers always get the outcome through the callback. Types not handled here, and
     * the default branch, return without any callback.
     */
    public void startUpload(Context context, ArrayList<String> arrayList, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback, CloudUploadTaskType uploadTaskType2) {
        Context context2 = context;
        ArrayList<String> arrayList2 = arrayList;
        UploadCompletedCallback uploadCompletedCallback2 = uploadCompletedCallback;
        CloudUploadTaskType uploadTaskType22 = uploadTaskType2;
        switch (uploadTaskType2) {
            // A plain upload is refused while the current user already has one in progress. It is
            // never queued.
            case NORMAL:
                OssUploadManager normalTask2 = this.normalTask;
                String user = CloudFileManagerNew.getUser();
                if (normalTask2.isActiveFor(user)) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType22, "已经存在进行中任务");
                    return;
                }
                // Only this branch wraps the callback in a forwarder, which drops the completion
                // when the outer callback is null. The other branches pass the callback straight
                // through.
                this.normalTask.uploadFiles(context2, arrayList2, new UploadCompletedForwarder(context, uploadCompletedCallback), uploadProgressCallback);
                return;
            // The queue-limit check comes before the active-task check, so a full queue is
            // rejected even when appending to a running task would be possible.
            case CLOUD_MANUAL_BACKUP:
                CloudBackupTask manualBackupTask2 = this.manualBackupTask;
                String user2 = CloudFileManagerNew.getUser();
                if (manualBackupTask2.isQueueFull(user2)) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType22, "等待队列已达上限");
                    return;
                } else if (this.manualBackupTask.hasActiveTask(CloudFileManagerNew.getUser())) {
                    // a task is already running, so the files are appended to it
                    this.manualBackupTask.upload(arrayList2, false, true, uploadCompletedCallback2, uploadProgressCallback);
                    return;
                } else {
                    this.manualBackupTask.upload(arrayList2, false, false, uploadCompletedCallback2, uploadProgressCallback);
                    return;
                }
            // Auto backup never appends: a second request while one is active is rejected.
            case CLOUD_AUTO_BACKUP:
                CloudBackupTask autoBackupTask2 = this.autoBackupTask;
                String user3 = CloudFileManagerNew.getUser();
                if (autoBackupTask2.hasActiveTask(user3)) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType22, "已经存在进行中任务");
                    return;
                }
                this.autoBackupTask.upload(arrayList2, false, false, uploadCompletedCallback2, uploadProgressCallback);
                return;
            case NORMAL_AVATAR:
                OssUploadManager avatarTask2 = this.avatarTask;
                String user4 = CloudFileManagerNew.getUser();
                if (avatarTask2.isActiveFor(user4)) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType22, "已经存在进行中任务");
                    return;
                }
                this.avatarTask.uploadFiles(context2, arrayList2, uploadCompletedCallback, uploadProgressCallback);
                return;
            case NORMAL_COMMUNITY:
                OssUploadManager communityTask2 = this.communityTask;
                String user5 = CloudFileManagerNew.getUser();
                if (communityTask2.isActiveFor(user5)) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType22, "已经存在进行中任务");
                    return;
                }
                this.communityTask.uploadFiles(context2, arrayList2, uploadCompletedCallback, uploadProgressCallback);
                return;
            case NORMAL_BANNER:
                OssUploadManager bannerTask2 = this.bannerTask;
                String user6 = CloudFileManagerNew.getUser();
                if (bannerTask2.isActiveFor(user6)) {
                    uploadCompletedCallback.onCompleted(false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), uploadTaskType22, "已经存在进行中任务");
                    return;
                }
                this.bannerTask.uploadFiles(context2, arrayList2, uploadCompletedCallback, uploadProgressCallback);
                return;
            // A push upload is never rejected. It joins the running push task for this user, or
            // starts a new one.
            case PUSH_UPLOAD:
                UploadOwner pushTask2 = this.pushTask;
                String user7 = CloudFileManagerNew.getUser();
                if (pushTask2.isRunningFor(user7)) {
                    LogManager.getLogger07().log("pushTest", "append");
                    this.pushTask.appendUpload(context2, arrayList2, uploadCompletedCallback2, uploadProgressCallback);
                    return;
                }
                LogManager.getLogger07().log("pushTest", "create");
                this.pushTask.startUpload(context2, arrayList2, uploadCompletedCallback2, uploadProgressCallback);
                return;
            default:
                return;
        }
    }

    /**
     * Only the two backup types act here; any other type is ignored.
     */
    public void startUploadForUser(Context context, String str, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback, CloudUploadTaskType uploadTaskType2) {
        CloudUploadTaskType uploadTaskType22 = uploadTaskType2;
        if (CloudUploadTaskType.CLOUD_MANUAL_BACKUP == uploadTaskType22) {
            this.manualBackupTask.startForUser(context, str, uploadCompletedCallback, uploadProgressCallback);
        } else if (CloudUploadTaskType.CLOUD_AUTO_BACKUP == uploadTaskType22) {
            this.autoBackupTask.startForUser(context, str, uploadCompletedCallback, uploadProgressCallback);
        }
    }

    /**
     * Only the backup types answer queries; for other types the callback is never invoked.
     */
    public void queryUploadInfo(String str, CloudUploadTaskType uploadTaskType2, ListCallback uploadInfoCallback) {
        if (CloudUploadTaskType.CLOUD_MANUAL_BACKUP == uploadTaskType2) {
            this.manualBackupTask.queryUploadInfo(str, uploadInfoCallback);
        } else if (CloudUploadTaskType.CLOUD_AUTO_BACKUP == uploadTaskType2) {
            this.autoBackupTask.queryUploadInfo(str, uploadInfoCallback);
        }
    }

    public void notifyUploadInfo(String str, ListCallback uploadInfoCallback) {
    }

    /**
     * Does nothing unless the given user has an active task of that type. For push uploads this
     * pauses the tasks rather than clearing them.
     */
    public void clearTasks(String str, CloudUploadTaskType uploadTaskType2) {
        switch (uploadTaskType2) {
            case CLOUD_MANUAL_BACKUP:
                if (this.manualBackupTask.hasActiveTask(str)) {
                    this.manualBackupTask.clearTasks();
                    return;
                }
                return;
            case CLOUD_AUTO_BACKUP:
                if (this.autoBackupTask.hasActiveTask(str)) {
                    this.autoBackupTask.clearTasks();
                    return;
                }
                return;
            case PUSH_UPLOAD:
                if (this.pushTask.isRunningFor(str)) {
                    this.pushTask.pauseTasks();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only backup tasks can be paused, and only while the given user has an active one.
     */
    public void pauseTask(String str, CloudUploadTaskType uploadTaskType2) {
        switch (uploadTaskType2) {
            case CLOUD_MANUAL_BACKUP:
                if (this.manualBackupTask.hasActiveTask(str)) {
                    this.manualBackupTask.pause();
                    return;
                }
                return;
            case CLOUD_AUTO_BACKUP:
                if (this.autoBackupTask.hasActiveTask(str)) {
                    this.autoBackupTask.pause();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void resumeTask(String str, CloudUploadTaskType uploadTaskType2) {
        switch (uploadTaskType2) {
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
     * Does nothing unless the given user has an active backup task of that type.
     */
    public void cancelTask(String str, CloudUploadTaskType uploadTaskType2) {
        switch (uploadTaskType2) {
            case CLOUD_MANUAL_BACKUP:
                if (this.manualBackupTask.hasActiveTask(str)) {
                    this.manualBackupTask.cancel();
                    return;
                }
                return;
            case CLOUD_AUTO_BACKUP:
                if (this.autoBackupTask.hasActiveTask(str)) {
                    this.autoBackupTask.cancel();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns false for every type other than the two backup types.
     */
    public boolean isTaskRunning(String str, CloudUploadTaskType uploadTaskType2) {
        boolean z;
        switch (uploadTaskType2) {
            case CLOUD_MANUAL_BACKUP:
                z = this.manualBackupTask.isRunning();
                break;
            case CLOUD_AUTO_BACKUP:
                z = this.autoBackupTask.isRunning();
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void stopTask(String str, CloudUploadTaskType uploadTaskType2) {
        switch (uploadTaskType2) {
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
     * Returns false for non-backup types without adding anything.
     */
    public boolean addFilesToTask(String str, CloudUploadTaskType uploadTaskType2, ArrayList<String> arrayList) {
        boolean z;
        switch (uploadTaskType2) {
            case CLOUD_MANUAL_BACKUP:
                z = this.manualBackupTask.addFiles(arrayList);
                break;
            case CLOUD_AUTO_BACKUP:
                z = this.autoBackupTask.addFiles(arrayList);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    /**
     * The file-state queries below return true when either backup task reports that state. Other
     * task types are never consulted.
     */
    public boolean isFileUploading(String str, String str2) {
        return this.manualBackupTask.isFileUploading(str, str2) || this.autoBackupTask.isFileUploading(str, str2);
    }

    public boolean isFileFailed(String str, String str2) {
        return this.manualBackupTask.isFileFailed(str, str2) || this.autoBackupTask.isFileFailed(str, str2);
    }

    public boolean isFileSucceeded(String str, String str2) {
        return this.manualBackupTask.isFileSucceeded(str, str2) || this.autoBackupTask.isFileSucceeded(str, str2);
    }

    public boolean isFilePending(String str, String str2) {
        return this.manualBackupTask.isFilePending(str, str2) || this.autoBackupTask.isFilePending(str, str2);
    }

    public boolean isFileCancelled(String str, String str2) {
        return this.manualBackupTask.isFileCancelled(str, str2) || this.autoBackupTask.isFileCancelled(str, str2);
    }

    public boolean hasUploadTask(String str) {
        return this.manualBackupTask.hasActiveTask(str) || this.autoBackupTask.hasActiveTask(str);
    }

    /**
     * Manual backup wins when both kinds are active for the user. NON_TASK means neither is
     * active.
     */
    public CloudUploadTaskType getUploadTaskType(String str) {
        if (this.manualBackupTask.hasActiveTask(str)) {
            return CloudUploadTaskType.CLOUD_MANUAL_BACKUP;
        }
        if (this.autoBackupTask.hasActiveTask(str)) {
            return CloudUploadTaskType.CLOUD_AUTO_BACKUP;
        }
        return CloudUploadTaskType.NON_TASK;
    }

    public boolean hasTask(String str) {
        return this.manualBackupTask.hasTask(str) || this.autoBackupTask.hasTask(str);
    }

    /**
     * Same precedence as getUploadTaskType, but based on hasTask instead of hasActiveTask.
     */
    public CloudUploadTaskType getTaskType(String str) {
        if (this.manualBackupTask.hasTask(str)) {
            return CloudUploadTaskType.CLOUD_MANUAL_BACKUP;
        }
        if (this.autoBackupTask.hasTask(str)) {
            return CloudUploadTaskType.CLOUD_AUTO_BACKUP;
        }
        return CloudUploadTaskType.NON_TASK;
    }

    /**
     * Completion callback that forwards to an outer callback and tolerates a null one. The stored
     * context is not used when forwarding.
     */
    public class UploadCompletedForwarder implements UploadCompletedCallback {
        public Context context;
        public UploadCompletedCallback outerCallback;

        public UploadCompletedForwarder(Context context2, UploadCompletedCallback outerUploadCompletedCallBack) {
            this.context = context2;
            this.outerCallback = outerUploadCompletedCallBack;
        }

        @Override
        public void onCompleted(boolean z, ArrayList<String> arrayList, ArrayList<String> arrayList2, ArrayList<String> arrayList3, ArrayList<String> arrayList4, CloudUploadTaskType uploadTaskType2, String str) {
            UploadCompletedCallback uploadCompletedCallback = this.outerCallback;
            if (uploadCompletedCallback != null) {
                uploadCompletedCallback.onCompleted(z, arrayList, arrayList2, arrayList3, arrayList4, uploadTaskType2, str);
            }
        }
    }

    /**
     * The count comes from the manual task if it is active for the user, otherwise from the auto
     * task. It is 0 when neither is active. The same order applies to the fail and pending counts.
     */
    public int getSuccessCount(String str) {
        if (this.manualBackupTask.hasActiveTask(str)) {
            return this.manualBackupTask.getSuccessCount();
        }
        return this.autoBackupTask.hasActiveTask(str) ? this.autoBackupTask.getSuccessCount() : 0;
    }

    public int getFailCount(String str) {
        if (this.manualBackupTask.hasActiveTask(str)) {
            return this.manualBackupTask.getFailCount();
        }
        return this.autoBackupTask.hasActiveTask(str) ? this.autoBackupTask.getFailCount() : 0;
    }

    public int getPendingCount(String str) {
        if (this.manualBackupTask.hasActiveTask(str)) {
            return this.manualBackupTask.getPendingCount();
        }
        return this.autoBackupTask.hasActiveTask(str) ? this.autoBackupTask.getPendingCount() : 0;
    }
}
