/*
 * Front for one user's cloud uploads and downloads. There is one shared instance, built by
 * getInstance(Context). Its constructor stores the context, creates an empty token object, takes
 * both transfer singletons and opens a DbHelper, all but the token held in static fields that
 * getContext, getDbHelper and getUser expose to other code. Most operations first record the given
 * user in the static user field and then forward to the upload or download manager, passing the
 * user and, for uploads, a manual or automatic backup task type. The token object can be replaced
 * directly or built from JSON with Gson.
 */
package com.galmelix.iot.sdk.cfm;

import android.content.Context;

import com.galmelix.iot.sdk.cfm.db.CloudFile;
import com.galmelix.iot.sdk.cfm.db.DbHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.BatchCompleteListener;
import unnamed.CloudFileDownloader;
import unnamed.CloudPaths;
import unnamed.CloudUploadManager;
import unnamed.BatchDownloadProgressCallback;
import unnamed.ListCallback;
import unnamed.UploadCompletedCallback;
import unnamed.UploadProgressCallback;
import unnamed.CloudUploadTaskType;

public final class CloudFileManagerNew {
    /**
     * Volatile, so the double-checked locking in getInstance(Context) hands other threads a fully
     * built object.
     */
    public static volatile CloudFileManagerNew SINGLETANCE = null;

    /**
     * Static and set by the constructor; it keeps whatever context the first caller of
     * getInstance(Context) passed, and getContext returns it for uploads and downloads.
     */
    public static Context mContext;
    public static CloudUploadManager uploadManager;
    public static CloudFileDownloader downloadManager;
    /**
     * The only transfer-related state kept per instance; everything else is static and shared.
     */
    public AliOssImageToken mAliOssImageToken;
    /**
     * Default Gson, used only to parse token JSON in setAliOssImageToken(String).
     */
    public Gson mGson = new GsonBuilder().create();
    public static DbHelper dbHelper;
    /**
     * Overwritten by nearly every operation below before it forwards, so it holds the most recent
     * caller's user.
     */
    public static String user;

    public CloudFileManagerNew(Context context) {
        // Written through this, but mContext is static, so the value is shared class-wide.
        this.mContext = context;
        // 初始化Token
        CloudFileManagerNew.this.fetchToken();
        // 初始化上传类
        uploadManager = CloudUploadManager.getInstance();
        // 初始化下载类
        downloadManager = CloudFileDownloader.getInstance();

        // Each constructed instance opens a new DbHelper and replaces the static one.
        dbHelper = new DbHelper(context);
    }

    public static Context getContext() {
        return mContext;
    }

    public static DbHelper getDbHelper() {
        return dbHelper;
    }

    public static String getUser() {
        return user;
    }

    /**
     * 设置上传队列最大个数
     *
     * @param count
     */
    public void setUploadQueueMax(int count) {
        // Forwarded to CloudPaths.setMaxCount; nothing is stored on this instance.
        CloudPaths.setMaxCount(count);
    }

    /**
     * 实例化管理器
     *
     * @param context
     * @return
     */
    public static CloudFileManagerNew getInstance(Context context) {
        // The unlocked check keeps the common path cheap; the check inside the lock stops two
        // threads that both saw null from building two managers. A later call with another context
        // still gets the first instance and its first context.
        if (SINGLETANCE == null) {

            synchronized (CloudFileManagerNew.class) {
                if (SINGLETANCE == null) {
                    SINGLETANCE = new CloudFileManagerNew(context);
                }
            }
        }
        return SINGLETANCE;
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static CloudFileManagerNew getInstance() {
        // Returns null until getInstance(Context) has run once.
        return SINGLETANCE;
    }

    public void uploadFilesNew(String user, ArrayList<String> fileList, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback, CloudUploadTaskType type) {
        // The upload starts with the context saved at construction, not a per-call one.
        this.user = user;
        uploadManager.startUpload(CloudFileManagerNew.getContext(), fileList, uploadProgressCallback, uploadCompletedCallback, type);
    }

    /**
     * 重传未上传完成的自动备份文件
     */
    public void resumeAutoFiles(Context context, String user, UploadProgressCallback uploadProgressCallback,
            UploadCompletedCallback uploadCompletedCallback) {
        this.user = user;
        // Unlike uploadFilesNew, this passes the caller's context straight through and names the
        // user, with the task type fixed to automatic backup.
        uploadManager.startUploadForUser(context, user, uploadProgressCallback, uploadCompletedCallback,
                CloudUploadTaskType.CLOUD_AUTO_BACKUP);
    }

    /**
     * 重传未上传完成的手动备份文件
     */
    public void resumeManualFiles(Context context, String user, UploadProgressCallback uploadProgressCallback,
            UploadCompletedCallback uploadCompletedCallback) {
        this.user = user;
        // Same as resumeAutoFiles but fixed to the manual backup task type.
        uploadManager.startUploadForUser(context, user, uploadProgressCallback, uploadCompletedCallback,
                CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
    }

    /**
     * 手动备份-挂起这个用户的上传任务
     *
     * @param user userId
     */
    public void suspendManualUploadingTask(String user) {
        this.user = user;

        uploadManager.cancelTask(user, CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
    }

    /**
     * 自动备份-挂起这个用户的上传任务
     *
     * @param user userId
     */
    public void suspendAutoUploadingTask(String user) {
        this.user = user;
        uploadManager.cancelTask(user, CloudUploadTaskType.CLOUD_AUTO_BACKUP);
    }

    public boolean hasSuspendedManualUploadingTask(String user) {
        this.user = user;
        return uploadManager.isTaskRunning(user, CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
    }

    public boolean hasSuspendedAutoUploadingTask(String user) {
        this.user = user;
        return uploadManager.isTaskRunning(user, CloudUploadTaskType.CLOUD_AUTO_BACKUP);
    }

    public void continueManualUploadingTask(String user) {
        this.user = user;

        uploadManager.stopTask(user, CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
    }

    public void continueAutoUploadingTask(String user) {
        this.user = user;
        uploadManager.stopTask(user, CloudUploadTaskType.CLOUD_AUTO_BACKUP);
    }

    /**
     * 手动备份-暂停这个用户的上传任务
     *
     * @param user userId
     */
    public void pauseManualUploadingTask(String user) {
        this.user = user;
        uploadManager.clearTasks(user, CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
    }

    /**
     * 自动备份-暂停这个用户的上传任务
     *
     * @param user userId
     */
    public void pauseAutoUploadingTask(String user) {
        this.user = user;
        uploadManager.clearTasks(user, CloudUploadTaskType.CLOUD_AUTO_BACKUP);
    }

    /**
     * 手动备份-放弃这个用户的上传任务
     *
     * @param user userId
     */
    public void cancelManualUploadingTask(String user) {
        this.user = user;
        uploadManager.pauseTask(user, CloudUploadTaskType.CLOUD_MANUAL_BACKUP);
    }

    /**
     * 自动备份-放弃这个用户的上传任务
     *
     * @param user userId
     */
    public void cancelAutoUploadingTask(String user) {
        this.user = user;
        uploadManager.pauseTask(user, CloudUploadTaskType.CLOUD_AUTO_BACKUP);
    }

    /**
     * 手动备份-在本次上传任务里剔除掉待上传的文件
     *
     * @param user userId
     * @param localPaths 要剔除的文件列表
     */
    public boolean removelManualUploadingFiles(String user, ArrayList<String> localPaths) {
        this.user = user;
        return uploadManager.addFilesToTask(user, CloudUploadTaskType.CLOUD_MANUAL_BACKUP, localPaths);
    }

    /**
     * 自动备份-在本次上传任务里剔除掉待上传的文件
     *
     * @param user userId
     * @param localPaths 要剔除的文件列表
     */
    public boolean removeAutoUploadingFiles(String user, ArrayList<String> localPaths) {
        this.user = user;
        return uploadManager.addFilesToTask(user, CloudUploadTaskType.CLOUD_AUTO_BACKUP, localPaths);
    }

    /**
     * 判断当前文件是否是正在上传的文件
     */
    public boolean isUploadingFile(String user, String localPath) {
        this.user = user;
        // The answer comes entirely from the upload manager for this user and path; nothing is
        // cached here.
        return uploadManager.isFileUploading(user, localPath);
    }

    /**
     * 判断当前文件是否是等待上传的文件
     */
    public boolean isWaitingFile(String user, String localPath) {
        this.user = user;
        return uploadManager.isFileFailed(user, localPath);
    }

    /**
     * 判断当前文件是否处于待处理状态
     */
    public boolean isPendingFile(String user, String localPath) {
        this.user = user;
        return uploadManager.isFileSucceeded(user, localPath);
    }

    /**
     * 判断当前文件是否上传成功
     */

    public boolean isUploadedSuccessful(String user, String localPath) {
        this.user = user;
        return uploadManager.isFilePending(user, localPath);
    }

    /**
     * 判断当前文件是否是上传失败的文件
     */
    public boolean isUploadedFailed(String user, String localPath) {
        this.user = user;
        return uploadManager.isFileCancelled(user, localPath);
    }

    /**
     * 判断当前用户是否存在正在进行的上传任务
     */
    public boolean hasTaskDoing(String user) {
        this.user = user;
        return uploadManager.hasUploadTask(user);
    }

    /**
     * 获取当前正在进行的上传任务类型，手动或自动备份
     */
    public CloudUploadTaskType hasTaskDoingByType(String user) {
        this.user = user;
        // Returns the task type exactly as the upload manager reports it for this user.
        return uploadManager.getUploadTaskType(user);
    }

    /**
     * 判断当前是否存在待上传任务
     */
    public boolean hasPendingTask(String user) {
        this.user = user;
        return uploadManager.hasTask(user);
    }

    /**
     * 获取当前待上传任务的类型，手动或自动备份
     */

    public CloudUploadTaskType hasPendingTaskByType(String user) {
        this.user = user;
        return uploadManager.getTaskType(user);
    }

    /**
     * 根据user，查询文件总数
     */
    public int getCurrentTotal(String user) {
        this.user = user;
        return uploadManager.getSuccessCount(user);
    }

    /**
     * 根据user，查询完成文件数量
     */
    public int getCurrentCompleted(String user) {
        this.user = user;
        return uploadManager.getFailCount(user);
    }

    /**
     * 根据user，查询失败文件数量
     */
    public int getCurrentFailed(String user) {
        this.user = user;
        return uploadManager.getPendingCount(user);
    }

    /**
     * 下载文件
     *
     * @param user userId
     * @param localNames 本地文件标记列表
     * @param downloadUrls 下载URL地址列表
     * @param callback 下载进度回调
     */
    public void downloadFilesNew(String user, List<String> localNames, List<String> downloadUrls,
            BatchDownloadProgressCallback callback, BatchCompleteListener completeListener) {
        this.user = user;
        // Uses the stored construction context; both lists and both callbacks are handed to the
        // downloader unchanged.
        downloadManager.downloadFiles(CloudFileManagerNew.getContext(), localNames, downloadUrls, callback,
                completeListener);
    }



    /**
     * 放弃这个用户的文件下载任务
     *
     * @param user userId
     */
    public void cancelDownloadingTask(String user) {
        this.user = user;
        // Cancels by user alone; downloads take no task type.
        downloadManager.cancelTasks(user);
    }


    /**
     * 根据user和上传任务类型获取上传任务的具体信息
     *
     * @param user
     * @param type
     * @param callback
     */
    public void getCompleteFileSize(String user, CloudUploadTaskType type, ListCallback callback) {
        // Unlike the calls around it, this does not record the user in the static field; the
        // upload info goes to the callback instead of being returned.
        this.uploadManager.queryUploadInfo(user, type, callback);
    }

    /**
     * 返回用户下载成功的文件列表
     *
     * @param user userId
     * @return 下载成功的文件列表
     */
    public List<CloudFile> getDownloadedFiles(String user) {
        this.user = user;
        // The list comes straight from the downloader for this user; the element type is the
        // database's CloudFile.
        return downloadManager.getDownloadedFiles(user);
    }

    /**
     * 是否是已经下载成功的文件
     *
     * @param user userId
     * @param localName 本地文件标记
     * @return true if downloaded, otherwise false
     */
    public boolean isDownloadedFile(String user, String localName) {
        this.user = user;
        return downloadManager.isDownloaded(user, localName);
    }

    public void clearUploadTask(String user, CloudUploadTaskType taskType) {
        this.uploadManager.resumeTask(user, taskType);
    }

    /**
     * 获取到ALiToken
     *
     * @return
     */

    public AliOssImageToken getAliOssImageToken() {
        // Holds the empty token from construction until a setter replaces it; a null JSON string
        // leaves it null.
        return mAliOssImageToken;
    }

    /**
     * 设置ALi的token
     *
     * @param mAliOssImageToken
     */

    public void setAliOssImageToken(AliOssImageToken mAliOssImageToken) {
        this.mAliOssImageToken = mAliOssImageToken;
    }

    /**
     * 设置ALi的token
     *
     * @param jsonContent
     */

    public void setAliOssImageToken(String jsonContent) {
        // Gson fills the public fields by name without calling setters, so {"cdn":"img/"} keeps
        // the trailing slash that setCdn would strip; a null string yields a null token.
        AliOssImageToken aliToken = mGson.fromJson(jsonContent, AliOssImageToken.class);
        this.mAliOssImageToken = aliToken;
    }

    private void fetchToken() {
        // Only creates a token with every field null; no data is fetched.
        mAliOssImageToken = new AliOssImageToken();
    }

    /**
     * Holder for bucket, endpoint, credential, CDN and expiry strings; Gson maps JSON keys onto
     * these field names as written.
     */
    public static class AliOssImageToken {
        public String bucketName;
        public String endpoint;
        public String accessKeyId;
        public String accessKeySecret;
        public String cdn;
        public String securityToken;
        public String expiration;

        /**
         * securityToken has a getter but no setter, and expiration has neither, so both are filled
         * only by Gson or direct field access.
         */
        public String getSecurityToken() {
            return securityToken;
        }

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getCdn() {
            return cdn;
        }

        public void setCdn(String cdn) {
            // Strips a single trailing slash: "img/" becomes "img" and "img//" becomes "img/",
            // while a value without one is stored unchanged; a null argument throws
            // NullPointerException at endsWith.
            if (cdn.endsWith("/")) {
                String sub = cdn.substring(0, cdn.lastIndexOf("/"));
                this.cdn = sub;
            } else {
                this.cdn = cdn;
            }
        }
    }
}
