/*
 * A bound Android service that runs uploads and resumes on new background threads and answers
 * status queries by forwarding to the CloudFileManager singleton. A client binds, reaches the
 * service through LocalBinder, sets the progress and completion callbacks, and then calls a start
 * or resume method with a token. Each of those methods spawns a thread that stores the token on
 * the manager before starting the work. The callback fields are read only when that thread runs,
 * so they must be set before the call. The query and cancel methods run on the caller's thread.
 */
package com.galmelix.iot.cfm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import unnamed.UploadCompletedCallback;
import unnamed.UploadProgressCallback;
import unnamed.UploadTaskType;

public class CloudFileService extends Service {
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    public final String logTag = getClass().getSimpleName();

    /**
     * Both callbacks stay null until set, and they are passed to the manager as they are.
     */
    public UploadProgressCallback progressCallback = null;
    public UploadCompletedCallback completedCallback = null;

    public CloudFileService() {
    }

    /**
     * Lets a bound client in the same process cast the returned IBinder and reach this instance
     * directly.
     */
    public class LocalBinder extends Binder {
        public CloudFileService getService() {
            return CloudFileService.this;
        }
    }

    public void setProgressCallback(UploadProgressCallback uploadProgressCallback) {
        progressCallback = uploadProgressCallback;
    }

    public void setCompletedCallback(UploadCompletedCallback uploadCompletedCallback) {
        completedCallback = uploadCompletedCallback;
    }

    public void startUploadingFiles(final CloudFileManager.AliOssImageToken token,
                                    final Context context,
                                    final ArrayList<String> files,
                                    final String user,
                                    final UploadTaskType uploadFileType) {
        // Each call starts a fresh thread with no pooling, so two calls can run at the same time
        // and race on the shared token.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "start cloud service " + Thread.currentThread().getName());
                // The token is stored before uploadFiles so the upload picks up these credentials.
                // getInstance(context) also creates the manager if it does not exist yet.
                CloudFileManager.getInstance(context).setAliOssImageToken(token);
                CloudFileManager.getInstance(context).uploadFiles(context,
                        user,
                        files,
                        progressCallback,
                        completedCallback,
                        uploadFileType);
            }
        }).start();
    }

    /**
     * Runs synchronously on the caller's thread, unlike the start and resume methods.
     */
    public void cancelUpload(Context context, String user) {
        CloudFileManager.getInstance(context).cancelUploadingTask(user);
    }

    public boolean isUploading(Context context, String user, String file) {
        return CloudFileManager.getInstance(context).isUploadingFile(user, file);
    }

    public boolean hasUploadingTask(Context context, String user) {
        return CloudFileManager.getInstance(context).hasTaskDoing(user);
    }

    public boolean hasPendingUpload(Context context, String user) {
        return CloudFileManager.getInstance(context).hasPendingTask(user);
    }

    /**
     * Follows the same thread-then-token pattern as startUploadingFiles and ends in resumeFiles.
     */
    public void resumeAllFiles(final CloudFileManager.AliOssImageToken token, final Context context, final String user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "start cloud service resume all" + Thread.currentThread().getName());
                CloudFileManager.getInstance(context).setAliOssImageToken(token);
                CloudFileManager.getInstance(context).resumeFiles(context,
                        user,
                        progressCallback,
                        completedCallback);
            }
        }).start();

    }

    /**
     * Same pattern as resumeAllFiles, but calls resumeAutoFiles on the manager.
     */
    public void resumeAutoFiles2(final CloudFileManager.AliOssImageToken token, final Context context, final String user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "start cloud service resume auto" + Thread.currentThread().getName());
                CloudFileManager.getInstance(context).setAliOssImageToken(token);
                CloudFileManager.getInstance(context).resumeAutoFiles(context,
                        user,
                        progressCallback,
                        completedCallback);
            }
        }).start();
    }

    /**
     * Same pattern as resumeAllFiles, but calls resumeManualFiles on the manager.
     */
    public void resumeManualFiles2(final CloudFileManager.AliOssImageToken token, final Context context, final String user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "start cloud service resume manual" + Thread.currentThread().getName());
                CloudFileManager.getInstance(context).setAliOssImageToken(token);
                CloudFileManager.getInstance(context).resumeManualFiles(context,
                        user,
                        progressCallback,
                        completedCallback);
            }
        }).start();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns a new binder on every bind, and each one points to this same service instance.
        return new LocalBinder();
    }
}
