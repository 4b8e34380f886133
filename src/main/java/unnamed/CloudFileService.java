/*
 * Wraps the CloudFileManagerNew SDK in static calls for uploading, pausing, cancelling, resuming
 * and downloading cloud files. Most calls start a new thread, log, set the token from key if they
 * take one, and forward to the manager returned by
 * CloudFileManagerNew.getInstance(getAppContext()). Suspend, continue, remove and state queries
 * instead run on the caller's thread against getInstance(appContext). initManagerAsync is the only
 * code that sets appContext, so it has to run before the others. Because it sets appContext on a
 * background thread, a call made right after it can still read null.
 */
package unnamed;

import android.content.Context;

import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;

import java.util.ArrayList;
import java.util.List;

public class CloudFileService {
    public static final String TAG = "CloudFileServiceNew";

    /**
     * Holds the application context once the initManagerAsync thread has run, and null before
     * that. Threaded methods read it through getAppContext and synchronous ones read it directly.
     */
    public static Context appContext;

    /**
     * Filled by initManagerAsync and by the constructor when it is still null. No method below
     * reads it: each one calls CloudFileManagerNew.getInstance again.
     */
    public static CloudFileManagerNew manager;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Both assignments happen on a new thread, so this returns at once. Nothing waits for
     * appContext to be set.
     */
    public static void initManagerAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                appContext = context.getApplicationContext();
                if (manager == null) {
                    manager = CloudFileManagerNew.getInstance(context.getApplicationContext());
                }
            }
        }).start();
    }

    /**
     * Unlike initManagerAsync, this only fills manager on its thread and never sets appContext.
     */
    public CloudFileService(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (manager == null) {
                    manager = CloudFileManagerNew.getInstance(context.getApplicationContext());
                }
            }
        }).start();
    }

    /**
     * Volatile so that a reference published inside the synchronized block is visible to threads
     * that take the unlocked fast path in getInstance.
     */
    public static volatile CloudFileService instance;

    /**
     * Double-checked locking on CloudFileManagerNew.class. The outer check skips the lock once an
     * instance exists, and the inner check keeps two racing callers from both constructing one.
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static CloudFileService getInstance(final Context context) {
        if (instance == null) {
            synchronized (CloudFileManagerNew.class) {
                if (instance == null) {
                    instance = new CloudFileService(context);
                }
            }
        }
        return instance;
    }

    public static void uploadFilesWithType(final String user, final String key, final ArrayList<String> filePaths, final UploadProgressCallback uploadProgressCallback, final UploadCompletedCallback uploadCompletedCallback, final CloudUploadTaskType uploadTaskType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "call uploadFilesNew");
                // The token is set before the upload on the same thread, so the upload call comes
                // after it. Each upload method below repeats this pair with a fixed task type.
                CloudFileManagerNew.getInstance(getAppContext()).setAliOssImageToken(key);
                CloudFileManagerNew.getInstance(getAppContext()).uploadFilesNew(user, filePaths, uploadProgressCallback, uploadCompletedCallback, uploadTaskType);
            }
        }).start();
    }

    // 手动备份
    public static void uploadManualBackup(final String user, final String key, final ArrayList<String> filePaths, final UploadProgressCallback uploadProgressCallback, final UploadCompletedCallback uploadCompletedCallback) {
        // Same sequence as uploadFilesWithType, with the task type fixed to CLOUD_MANUAL_BACKUP.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "call uploadFiles manual backup");
                CloudFileManagerNew.getInstance(getAppContext()).setAliOssImageToken(key);
                CloudFileManagerNew.getInstance(getAppContext()).uploadFilesNew(user, filePaths, uploadProgressCallback, uploadCompletedCallback, CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
            }
        }).start();
    }

    // 自动备份
    public static void uploadAutoBackup(final String user, final String key, final ArrayList<String> filePaths, final UploadProgressCallback uploadProgressCallback, final UploadCompletedCallback uploadCompletedCallback) {
        // Same sequence with the task type fixed to CLOUD_AUTO_BACKUP.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "call upload file auto backup");
                CloudFileManagerNew.getInstance(getAppContext()).setAliOssImageToken(key);
                CloudFileManagerNew.getInstance(getAppContext()).uploadFilesNew(user, filePaths, uploadProgressCallback, uploadCompletedCallback, CloudUploadTaskType.CLOUD_AUTO_BACKUP);
            }
        }).start();
    }

    // 上传推送的文件
    public static void uploadFilesPush(final String user, final String key, final ArrayList<String> filePaths, final UploadProgressCallback uploadProgressCallback, final UploadCompletedCallback uploadCompletedCallback) {
        // Same sequence with the task type fixed to PUSH_UPLOAD.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "call uploadFilesPush");
                CloudFileManagerNew.getInstance(getAppContext()).setAliOssImageToken(key);
                CloudFileManagerNew.getInstance(getAppContext()).uploadFilesNew(user, filePaths, uploadProgressCallback, uploadCompletedCallback, CloudUploadTaskType.PUSH_UPLOAD);
            }
        }).start();
    }

    // 暂停自动上传任务
    public static void pauseAutoUploading(final String user) {
        // Forwards on a new thread without logging. pauseAutoUploadingLogged does the same pause
        // with a log line first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CloudFileManagerNew.getInstance(getAppContext()).pauseAutoUploadingTask(user);
            }
        }).start();
    }

    @Deprecated
    public static void pauseAutoUploadingLogged(final String user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "start pause auto uploading task");
                CloudFileManagerNew.getInstance(getAppContext()).pauseAutoUploadingTask(user);
            }
        }).start();
    }

    @Deprecated
    public static void pauseManualUploadingLogged(final String user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "start pause manual uploading task");
                CloudFileManagerNew.getInstance(getAppContext()).pauseManualUploadingTask(user);
            }
        }).start();
    }

    /**
     * Runs on its own thread and returns at once, so the caller gets no signal of when the cancel
     * has reached the manager.
     */
    public static void cancelAutoUploading(final String user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "start cancel auto uploading task");
                CloudFileManagerNew.getInstance(getAppContext()).cancelAutoUploadingTask(user);
            }
        }).start();
    }

    public static void cancelManualUploading(final String user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "start cancel manual uploading task");
                CloudFileManagerNew.getInstance(getAppContext()).cancelManualUploadingTask(user);
            }
        }).start();
    }

    // 同步

    // 挂起手动任务
    public static void suspendManualUploading(final String user) {
        // From here on, calls run synchronously on the caller's thread and pass appContext
        // directly. They only work as intended after initManagerAsync has set it.
        CloudFileManagerNew.getInstance(appContext).suspendManualUploadingTask(user);
    }

    // 挂起自动任务
    public static void suspendAutoUploading(final String user) {
        CloudFileManagerNew.getInstance(appContext).suspendAutoUploadingTask(user);
    }

    // 是否有已挂起手动任务
    public static boolean hasSuspendedManualUploading(String user) {
        // Returns the manager's answer directly. Because the call is synchronous, a suspend made
        // just before on the same thread has already been passed to the manager.
        return CloudFileManagerNew.getInstance(appContext).hasSuspendedManualUploadingTask(user);
    }

    // 是否有已挂起自动任务
    public static boolean hasSuspendedAutoUploading(String user) {
        return CloudFileManagerNew.getInstance(appContext).hasSuspendedAutoUploadingTask(user);
    }


    // 继续手动任务
    public static void continueManualUploading(final String user) {
        CloudFileManagerNew.getInstance(appContext).continueManualUploadingTask(user);
    }

    // 继续自动任务
    public static void continueAutoUploading(final String user) {
        CloudFileManagerNew.getInstance(appContext).continueAutoUploadingTask(user);
    }

    public static void removeAutoUploadingFiles2(final String user, final ArrayList<String> files) {
        CloudFileManagerNew.getInstance(appContext).removeAutoUploadingFiles(user, files);
    }

    /**
     * Wraps the single path in a one-element list and returns the boolean from the batch removal.
     */
    public static boolean removeManualUploadingFile(final String user, final String file) {
        ArrayList<String> files = new ArrayList<>();
        files.add(file);
        return removeManualUploadingFiles(user, files);
    }

    public static boolean removeManualUploadingFiles(final String user, final ArrayList<String> files) {
        return CloudFileManagerNew.getInstance(appContext).removelManualUploadingFiles(user, files);
    }

    // 删除自动上传文件
    public static void removeAutoUploadingFile(final String user, final String file) {
        // Wraps the single path in a list like the manual variant, but returns nothing because
        // removeAutoUploadingFiles2 is void.
        ArrayList<String> files = new ArrayList<>();
        files.add(file);
        removeAutoUploadingFiles2(user, files);
    }

    public enum UploadState {
        NONE, WAITING, PENDING, UPLOADING, COMPLETED
    }

    /**
     * The checks run in a fixed order and the first match wins: uploading, then waiting, then
     * finished (succeeded or failed), then pending. For example, a file the manager reports as
     * both waiting and pending returns WAITING. A failed upload returns COMPLETED rather than
     * NONE.
     */
    public static UploadState getUploadState(final String user, final String file) {
        if (CloudFileManagerNew.getInstance(appContext).isUploadingFile(user, file)) {
            return UploadState.UPLOADING;
        } else if (CloudFileManagerNew.getInstance(appContext).isWaitingFile(user, file)) {
            return UploadState.WAITING;
        } else if (CloudFileManagerNew.getInstance(appContext).isUploadedSuccessful(user, file)
                || CloudFileManagerNew.getInstance(appContext).isUploadedFailed(user, file)) {
            return UploadState.COMPLETED;
        } else if (CloudFileManagerNew.getInstance(appContext).isPendingFile(user, file)) {
            return UploadState.PENDING;
        } else return UploadState.NONE;
    }

    /**
     * 判断文件是否正在上传
     *
     * @return true:正在上传中  false:没在上传中
     */
    public boolean isUploadingFile2(final String user, final String file) {
        // This and the next three are instance methods, but they touch only static state, so they
        // need an object from getInstance even though they use appContext alone.
        return CloudFileManagerNew.getInstance(appContext).isUploadingFile(user, file);
    }

    /**
     * 判断文件是否已经上传成功
     *
     * @return true:已经上传  false:没有上传
     */
    public boolean isUploadedSuccessful2(final String user, final String file) {
        return CloudFileManagerNew.getInstance(appContext).isUploadedSuccessful(user, file);
    }

    /**
     * 判断有没有任意任务在做
     */
    public boolean hasTaskDoing2(final String user) {
        return CloudFileManagerNew.getInstance(appContext).hasTaskDoing(user);
    }

    /**
     * 是否存在待处理的上传任务
     */
    public boolean hasPendingTask2(String user) {
        return CloudFileManagerNew.getInstance(appContext).hasPendingTask(user);
    }

    /**
     * 恢复自动上传任务
     */
    public static void resumeAutoUploads(final String user, final String key, final UploadProgressCallback uploadProgressCallback, final UploadCompletedCallback uploadCompletedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "start cloud service resume auto");
                CloudFileManagerNew.getInstance(getAppContext()).setAliOssImageToken(key);
                // getAppContext is used both to look up the manager and as the context argument
                // for the resume.
                CloudFileManagerNew.getInstance(getAppContext()).resumeAutoFiles(getAppContext(), user, uploadProgressCallback, uploadCompletedCallback);
            }
        }).start();
    }

    /**
     * 恢复手动上传任务
     */
    public static void resumeManualUploads(final String user, final String key, final UploadProgressCallback uploadProgressCallback, final UploadCompletedCallback uploadCompletedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "start cloud service resume manual");
                CloudFileManagerNew.getInstance(getAppContext()).setAliOssImageToken(key);
                // Same as resumeAutoUploads but resumes the manual queue; the token is set first
                // on the same thread.
                CloudFileManagerNew.getInstance(getAppContext()).resumeManualFiles(getAppContext(), user, uploadProgressCallback, uploadCompletedCallback);
            }
        }).start();
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * 查询已上传文件大小
     */
    public static void getCompletedFileSize(final String user, final CloudUploadTaskType type, final ListCallback uploadProgressCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "get completed file size");
                // The size is delivered through the ListCallback, not returned, because the query
                // runs on a new thread after this method has already returned.
                CloudFileManagerNew.getInstance(getAppContext()).getCompleteFileSize(user, type, uploadProgressCallback);
            }
        }).start();
    }

    // 下载逻辑
    public static void downloadFiles(final String user,
                                     final List<String> localMarks,
                                     final List<String> urls,
                                     final BatchDownloadProgressCallback downloadProgressCallback,
                                     final BatchCompleteListener downloadCompletedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "call downloadFilesNew");
                // Both lists are passed to the manager unchanged; this method checks neither their
                // sizes nor their contents.
                CloudFileManagerNew.getInstance(getAppContext()).downloadFilesNew(user, localMarks, urls,
                        downloadProgressCallback, downloadCompletedCallback);
            }
        }).start();
    }

    public static void cancelDownloading(final String user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogManager.getLogger09().info(TAG, "cancel downloadFilesNew");
                CloudFileManagerNew.getInstance(getAppContext()).cancelDownloadingTask(user);
            }
        }).start();
    }

    /**
     * 修改同时上传数量
     */
    public static void setUploadQueueMax2(int limit) {
        // Applied synchronously on the caller's thread through appContext.
        CloudFileManagerNew.getInstance(appContext).setUploadQueueMax(limit);
    }
}
