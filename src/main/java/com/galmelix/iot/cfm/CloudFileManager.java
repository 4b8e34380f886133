/*
 * Acts as one shared entry point that forwards upload and download requests to the UploadManager
 * and DownloadManager singletons. It also keeps a DbHelper, the app Context and a user name in
 * static fields, which other code reads through the static getters. getInstance(Context) must run
 * first: it builds the instance, which opens the database and creates an empty token. Every
 * forwarding method except clearUploadTask first writes the given user into the static user field,
 * so getUser() returns whichever user the latest call named. Callers put storage credentials into
 * the token with setAliOssImageToken before starting uploads.
 */
package com.galmelix.iot.cfm;

import android.content.Context;

import com.galmelix.iot.cfm.db.CloudFile;
import com.galmelix.iot.cfm.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadCompleteCallback;
import unnamed.DownloadManager;
import unnamed.DownloadProgressCallback;
import unnamed.UploadCompletedCallback;
import unnamed.UploadManager;
import unnamed.UploadProgressCallback;
import unnamed.UploadTaskType;

public final class CloudFileManager {
    /**
     * Assigned once, under the class lock in getInstance(Context). Being volatile, a thread that
     * sees it non-null also sees the fields the constructor set.
     */
    public static volatile CloudFileManager SINGLETANCE;

    /**
     * These statics are null until the constructor runs. Each run of the constructor overwrites
     * them.
     */
    public static DbHelper dbHelper;
    public static UploadManager uploadManager;
    public static DownloadManager downloadManager;

    public static Context mContext;
    /**
     * Records the user named by the most recent forwarding call, not the user of any particular
     * upload or download.
     */
    public static String user;

    /**
     * Begins as an empty token with every field null. It is replaced as a whole by
     * setAliOssImageToken.
     */
    public AliOssImageToken mAliOssImageToken;

    /**
     * Takes the two manager singletons and builds a DbHelper, which opens the database and sets
     * DbHelper's static session, then stores the context.
     */
    public CloudFileManager(Context context) {
        uploadManager = UploadManager.getInstance();
        downloadManager = DownloadManager.getInstance();
        dbHelper = new DbHelper(context);
        mContext = context;

        // Creates an empty token only; no credentials are loaded here.
        fetchToken();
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
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each building an instance. Only the first successful call's
     * context is used; later contexts are ignored.
     */
    public static CloudFileManager getInstance(Context context) {
        if (SINGLETANCE == null) {
            synchronized (CloudFileManager.class) {
                if (SINGLETANCE == null) {
                    SINGLETANCE = new CloudFileManager(context);
                    return SINGLETANCE;
                }
            }
        }
        return SINGLETANCE;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static CloudFileManager getInstance() {
        return SINGLETANCE;
    }

    /**
     * The user is not passed to startUpload. It is only recorded in the static field, where
     * getUser() can read it.
     */
    public void uploadFiles(Context context, String user, ArrayList<String> filePaths, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback, UploadTaskType uploadTaskType) {
        this.user = user;
        uploadManager.startUpload(context, filePaths, uploadProgressCallback, uploadCompletedCallback, uploadTaskType);
    }

    public void resumeFiles(Context context, String user, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback) {
        this.user = user;
        uploadManager.resumeAll(context, user, uploadProgressCallback, uploadCompletedCallback);
    }

    public void resumeAutoFiles(Context context, String user, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback) {
        this.user = user;
        uploadManager.resumeAuto(context, user, uploadProgressCallback, uploadCompletedCallback);
    }

    public void resumeManualFiles(Context context, String user, UploadProgressCallback uploadProgressCallback, UploadCompletedCallback uploadCompletedCallback) {
        this.user = user;
        uploadManager.resumeManual(context, user, uploadProgressCallback, uploadCompletedCallback);
    }

    public void pauseUploadingTask(String user) {
        this.user = user;
        uploadManager.pause(user);
    }

    public void cancelUploadingTask(String user) {
        this.user = user;
        uploadManager.cancel(user);
    }

    public boolean isUploadingFile(String user, String filePath) {
        this.user = user;
        return uploadManager.isUploading(user, filePath);
    }

    public boolean hasTaskDoing(String user) {
        this.user = user;
        return uploadManager.hasTaskDoing(user);
    }

    public UploadTaskType hasTaskDoingByType(String user) {
        this.user = user;
        return uploadManager.hasTaskDoingByType(user);
    }

    public boolean hasPendingTask(String user) {
        this.user = user;
        return uploadManager.hasPendingTask(user);
    }

    public UploadTaskType hasPendingTaskByType(String user) {
        this.user = user;
        return uploadManager.hasPendingTaskByType(user);
    }

    public int getCurrentTotal(String user) {
        this.user = user;
        return uploadManager.getCurrentTotal(user);
    }

    public int getCurrentCompleted(String user) {
        this.user = user;
        return uploadManager.getCurrentCompleted(user);
    }

    public int getCurrentFailed(String user) {
        this.user = user;
        return uploadManager.getCurrentFailed(user);
    }

    /**
     * Like uploadFiles, the user is only recorded, not passed on. localMarks and urls go to
     * startDownload unchanged.
     */
    public void downloadFiles(Context context, String user, List<String> localMarks, List<String> urls, DownloadProgressCallback downloadProgressCallback, DownloadCompleteCallback downloadCompletedCallback) {
        this.user = user;
        downloadManager.startDownload(context, localMarks, urls, downloadProgressCallback, downloadCompletedCallback);
    }

    public void cancelDownloadingTask(String user) {
        this.user = user;
        downloadManager.cancelDownloading(user);
    }

    public List<CloudFile> getDownloadedFiles(String user) {
        this.user = user;
        return downloadManager.getDownloaded(user);
    }

    public boolean isDownloadedFile(String user, String localMark) {
        this.user = user;
        return downloadManager.isDownloaded(user, localMark);
    }

    /**
     * The only forwarding method that leaves the static user field untouched.
     */
    public void clearUploadTask(String user, UploadTaskType uploadTaskType) {
        uploadManager.clearUploadTask(user, uploadTaskType);
    }

    public AliOssImageToken getAliOssImageToken() {
        return mAliOssImageToken;
    }

    public void setAliOssImageToken(AliOssImageToken aliOssImageToken) {
        this.mAliOssImageToken = aliOssImageToken;
    }

    private void fetchToken() {
        mAliOssImageToken = new AliOssImageToken();
    }

    /**
     * Holds storage credentials and bucket details. Its fields are public, so securityToken and
     * expiration, which have no setters, are set by direct assignment.
     */
    public static class AliOssImageToken {
        public String bucketName;
        public String endpoint;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
        public String cdn;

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
            // Strips one trailing slash only. "a/b/" becomes "a/b", and "a//" becomes "a/" because
            // lastIndexOf finds the final slash. A null argument throws NullPointerException.
            this.cdn = (cdn.endsWith("/")) ? cdn.substring(0, cdn.lastIndexOf("/")) : cdn;
        }
    }
}
