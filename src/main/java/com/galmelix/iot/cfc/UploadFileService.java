/*
 * Exposes cloud file uploads as a named service that answers string API calls. execute reads the
 * first value of each request parameter, picks a handler by the api string, and each handler talks
 * to the CloudFileManagerNew singleton or to CloudFileService. Replies are not returned from
 * execute. They are Gson-built JSON texts pushed through the inherited sendContinuousMessage,
 * tagged with the caller's api and messageId. Upload and resume handlers therefore reply several
 * times for one call: progress updates first, then one completion. Upload, resume, pause, cancel
 * and clear handlers all act on the singleton manager, and an upload or resume first stores a
 * token parsed from the request on it.
 */
package com.galmelix.iot.cfc;

import android.util.Log;

import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;
import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CloudFileService;
import unnamed.UploadCompletedCallback;
import unnamed.UploadProgressCallback;
import unnamed.CloudUploadTaskType;

@Service("UploadFileService")
public class UploadFileService extends CustomBaseService {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * execute switches on these names, so each must stay a final field with a literal initializer;
     * otherwise it is no longer a constant expression and cannot be a case label.
     */
    public final String ACTION_1_UPLOAD_FILE = "uploadFile";
    public final String ACTION_2_UPLOAD_FILES = "uploadFiles";
    public final String ACTION_3_CANCEL_UPLOAD_FILES = "cancelUpload";
    public final String ACTION_5_RESUME_UPLOAD = "resumeUpload";
    public final String ACTION_6_IS_FILE_LOADING = "isUploadingFile";
    public final String ACTION_7_GET_TASK_INFO = "getTaskInfo";
    public final String ACTION_8_PAUSE_UPLOAD = "pauseUpload";
    public final String ACTION_UPLOAD_GET_CURRENT_TASK_INFO = "getCurrentTask";
    public final String ACTION_CLEAR_TASK = "clearTask";

    /**
     * These two names reach gotoUploadNormalFiles rather than gotoUploadFiles; their parameter
     * handling is otherwise the same as uploadFile and uploadFiles.
     */
    public final String ACTION_NORMAL_UPLOAD_FILE = "normalUploadFile";
    public final String ACTION_NORMAL_UPLOAD_FILES = "normalUploadFiles";

    /**
     * Parameter names looked up in the params map; each maps to a list of values, and the handlers
     * read only its first element, except the files list, which is used whole.
     */
    public final String COMMON_PARAM_USER = "user";

    public final String COMMON_PARAM_KEY = "key";
    public final String COMMON_PARAM_FILE = "file";
    public final String COMMON_PARAM_FILES = "files";

    /**
     * uploadType values accepted by convertType, for example "community" becomes NORMAL_COMMUNITY
     * and "cloudAll" becomes ALL_BACKUP.
     */
    public final String COMMON_PARAM_UPLOAD_TYPE = "uploadType";
    public final String COMMON_PARAM_UPLOAD_TYPE_ALL = "cloudAll";
    public final String COMMON_PARAM_UPLOAD_TYPE_CLOUD_MANUAL = "cloudManual";
    public final String COMMON_PARAM_UPLOAD_TYPE_CLOUD_AUTO = "cloudAuto";
    public final String COMMON_PARAM_UPLOAD_TYPE_NORMAL = "nonCloud";
    public final String COMMON_PARAM_UPLOAD_TYPE_NORMAL_AVATAR = "avatar";
    public final String COMMON_PARAM_UPLOAD_TYPE_NORMAL_COMMUNITY = "community";
    public final String COMMON_PARAM_UPLOAD_TYPE_NORMAL_BANNER = "banner";


    /**
     * A single default-configured Gson both parses the token JSON from requests and serializes
     * every reply; with default settings, fields left null are left out of the output.
     */
    public Gson mGson;

    public UploadFileService() {
        mGson = new GsonBuilder().create();
    }

    /**
     * Only logs; no state is set up here, and handlers get the manager through getInstance on each
     * call.
     */
    @Override
    public void onServiceStart() {
        Log.i(TAG, "service start ...");
    }

    /**
     * Always returns null, since every answer goes out asynchronously through
     * sendContinuousMessage. An api value matching no case does nothing, sends nothing and still
     * returns null. target, url and payload are only received, not read.
     */
    @Override
    public String execute(String url, String api, String messageId, Map<String, String> target, Map<String, List<String>> params, byte[] payload) {
        Log.e(TAG, "upload service executing ...... api:" + api + "@ messageId:" + messageId);
        Log.e(TAG, "params" + params);
        switch (api) {
            // uploadFile and uploadFiles differ only in reading "file" or "files"; both hand a
            // whole list to gotoUploadFiles, so several values under "file" are all uploaded too.
            case ACTION_1_UPLOAD_FILE: {
                List<String> user = params.get(COMMON_PARAM_USER);
                List<String> key = params.get(COMMON_PARAM_KEY);
                List<String> file = params.get(COMMON_PARAM_FILE);
                List<String> uploadType = params.get(COMMON_PARAM_UPLOAD_TYPE);
                gotoUploadFiles(user, key, file, uploadType, api, messageId);
                break;
            }
            case ACTION_2_UPLOAD_FILES: {
                List<String> user = params.get(COMMON_PARAM_USER);
                List<String> key = params.get(COMMON_PARAM_KEY);
                List<String> files = params.get(COMMON_PARAM_FILES);
                List<String> uploadType = params.get(COMMON_PARAM_UPLOAD_TYPE);
                gotoUploadFiles(user, key, files, uploadType, api, messageId);
                break;
            }
            // Cancel, pause and clear send no reply, on success or on bad parameters.
            case ACTION_3_CANCEL_UPLOAD_FILES: {
                List<String> user = params.get(COMMON_PARAM_USER);
                gotoCancelFiles(user, api, messageId);
                break;
            }
            // The resume token comes from the same "key" parameter that uploads use.
            case ACTION_5_RESUME_UPLOAD: {
                List<String> user = params.get(COMMON_PARAM_USER);
                List<String> token = params.get(COMMON_PARAM_KEY);
                gotoResumeUpload(user, token, api, messageId);
                break;
            }
            case ACTION_6_IS_FILE_LOADING: {
                List<String> user = params.get(COMMON_PARAM_USER);
                List<String> file = params.get(COMMON_PARAM_FILE);
                gotoIsUploadingFile(user, file, api, messageId);
                break;
            }
            case ACTION_7_GET_TASK_INFO: {
                List<String> user = params.get(COMMON_PARAM_USER);
                gotoGetTaskInfo(user, api, messageId);
                break;
            }
            case ACTION_8_PAUSE_UPLOAD: {
                List<String> user = params.get(COMMON_PARAM_USER);
                gotoPauseFiles(user, api, messageId);
                break;
            }
            case ACTION_UPLOAD_GET_CURRENT_TASK_INFO: {
                List<String> user = params.get(COMMON_PARAM_USER);
                gotoGetCurrentTaskInfo(user, api, messageId);
                break;
            }
            case ACTION_CLEAR_TASK: {
                List<String> user = params.get(COMMON_PARAM_USER);
                List<String> uploadType = params.get(COMMON_PARAM_UPLOAD_TYPE);
                gotoClearTask(user, uploadType, api, messageId);
                break;
            }
            case ACTION_NORMAL_UPLOAD_FILE: {
                List<String> user = params.get(COMMON_PARAM_USER);
                List<String> key = params.get(COMMON_PARAM_KEY);
                List<String> file = params.get(COMMON_PARAM_FILE);
                List<String> uploadType = params.get(COMMON_PARAM_UPLOAD_TYPE);
                gotoUploadNormalFiles(user, key, file, uploadType, api, messageId);
                break;
            }
            case ACTION_NORMAL_UPLOAD_FILES: {
                List<String> user = params.get(COMMON_PARAM_USER);
                List<String> key = params.get(COMMON_PARAM_KEY);
                List<String> files = params.get(COMMON_PARAM_FILES);
                List<String> uploadType = params.get(COMMON_PARAM_UPLOAD_TYPE);
                gotoUploadNormalFiles(user, key, files, uploadType, api, messageId);
                break;
            }
        }

        return null;
    }

    /**
     * Validates the request, converts the type, parses the token, installs the token on the
     * manager and starts the upload; from then on the two callbacks produce every further reply
     * under the same api and messageId.
     */
    private void gotoUploadFiles(List<String> user, List<String> key, List<String> files, List<String> uploadType, String api, String messageId) {
        // Each list must exist and have a non-null first element; a miss sends one error reply and
        // returns without throwing, so nothing is started.
        if (files == null || files.get(0) == null || user == null || user.get(0) == null ||
                key == null || key.get(0) == null || uploadType == null || uploadType.get(0) == null) {
            Log.e(TAG, "gotoUploadFiles params are bad");
            sendErrorResult("参数错误，请检查", api, messageId);
        } else {
            Log.e(TAG, "gotoUploadFiles params are full");
            try {
                // Conversion and parsing sit inside the try, so malformed token JSON becomes an
                // error reply that includes the exception text rather than escaping from execute.
                CloudUploadTaskType uploadTaskType = convertType(uploadType.get(0));
                // The first key value must be JSON for AliOssImageToken; the same raw string is
                // also passed unparsed to uploadFilesWithType below.
                CloudFileManagerNew.AliOssImageToken aliOssImageToken = mGson.fromJson(key.get(0), CloudFileManagerNew.AliOssImageToken.class);
                // Every entry is copied into a new ArrayList, including later entries, which the
                // null check above did not examine.
                ArrayList<String> fileList = new ArrayList<>();
                for (String path : files) {
                    fileList.add(path);
                }
                // The manager is made with the application context and given the token before the
                // call; uploadFilesWithType stores the key again on its own thread.
                CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).setAliOssImageToken(aliOssImageToken);
                // onFileListUpdate is ignored on this path, so an upload call never sends start
                // info; each onProgress call becomes one progress reply.
                CloudFileService.uploadFilesWithType(user.get(0), key.get(0), fileList, new UploadProgressCallback() {
                    @Override
                    public void onFileListUpdate(List<String> fileList, List<String> offFileList, boolean isAppend, int completedFiles, int totalFiles) {

                    }

                    @Override
                    public void onProgress(int count, int total, String pathname, String aliyunUrl, CloudUploadTaskType uploadTaskType) {

                        Log.d(TAG, "during upload files...... progress callback");
                        sendProgressResult(count, total, pathname, aliyunUrl, api, messageId);

                    }
                }, new UploadCompletedCallback() {
                    // flag becomes complete.isCompleted; the success, URL and failure lists are
                    // copied as they arrive, and extraList and the task type are dropped.
                    @Override
                    public void onCompleted(boolean flag, ArrayList<String> successFileList, ArrayList<String> successUrlList, ArrayList<String> failFileList, ArrayList<String> extraList, CloudUploadTaskType uploadTaskType, String message) {
                        Log.d(TAG, "upload files......OnComplete callback");
                        sendCompleteResult(flag, failFileList, successFileList, successUrlList, message, api, messageId);


                    }
                }, uploadTaskType);
            } catch (Exception e) {
                Log.e(TAG, "gotoUploadFiles params are bad");
                sendErrorResult("参数错误，请检查" + e.toString(), api, messageId);
            }
        }
        Log.e(TAG, "gotoUploadFiles lines are over");

    }
    /**
     * Follows exactly the same steps and callbacks as gotoUploadFiles; the normal and cloud kinds
     * differ only in the uploadType value passed through convertType, and in log text.
     */
    private void gotoUploadNormalFiles(List<String> user, List<String> key, List<String> files, List<String> uploadType, String api, String messageId) {
        if (files == null || files.get(0) == null || user == null || user.get(0) == null ||
                key == null || key.get(0) == null || uploadType == null || uploadType.get(0) == null) {
            Log.e(TAG, "gotoUploadNormalFiles params are bad");
            sendErrorResult("参数错误，请检查", api, messageId);
        } else {
            Log.e(TAG, "gotoUploadNormalFiles params are full");
            try {
                CloudUploadTaskType uploadTaskType = convertType(uploadType.get(0));
                CloudFileManagerNew.AliOssImageToken aliOssImageToken = mGson.fromJson(key.get(0), CloudFileManagerNew.AliOssImageToken.class);
                ArrayList<String> fileList = new ArrayList<>();
                for (String path : files) {
                    fileList.add(path);
                }
                CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).setAliOssImageToken(aliOssImageToken);
                CloudFileService.uploadFilesWithType(user.get(0), key.get(0), fileList, new UploadProgressCallback() {
                    @Override
                    public void onFileListUpdate(List<String> fileList, List<String> offFileList, boolean isAppend, int completedFiles, int totalFiles) {

                    }

                    @Override
                    public void onProgress(int count, int total, String pathname, String aliyunUrl, CloudUploadTaskType uploadTaskType) {

                        Log.d(TAG, "during upload normal files...... progress callback");
                        sendProgressResult(count, total, pathname, aliyunUrl, api, messageId);

                    }
                }, new UploadCompletedCallback() {
                    @Override
                    public void onCompleted(boolean flag, ArrayList<String> successFileList, ArrayList<String> successUrlList, ArrayList<String> failFileList, ArrayList<String> extraList, CloudUploadTaskType uploadTaskType, String message) {
                            Log.d(TAG, "upload normal files......OnComplete callback");
                            sendCompleteResult(flag, failFileList, successFileList, successUrlList, message, api, messageId);

                    }
                }, uploadTaskType);
            } catch (Exception e) {
                Log.e(TAG, "gotoUploadNormalFiles params are bad");
                sendErrorResult("参数错误，请检查" + e.toString(), api, messageId);
            }
        }
        Log.e(TAG, "gotoUploadNormalFiles lines are over");

    }

    /**
     * Pauses the user's manual task and then the auto task, one after the other; a missing user is
     * ignored without any reply.
     */
    private void gotoPauseFiles(List<String> user, String api, String messageId) {
        if (user != null && user.get(0) != null) {
            Log.d(TAG, "start pause files");
            CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).pauseManualUploadingTask(user.get(0));
            CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).pauseAutoUploadingTask(user.get(0));
            Log.e(TAG, "pause files lines are over");

        }

    }

    /**
     * Cancels both the manual and the auto task of the user; like pause, it sends no reply.
     */
    private void gotoCancelFiles(List<String> user, String api, String messageId) {
        if (user != null && user.get(0) != null) {
            Log.d(TAG, "start cancel files");
            CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).cancelManualUploadingTask(user.get(0));
            CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).cancelAutoUploadingTask(user.get(0));
            Log.e(TAG, "cancel files lines are over");
        }

    }

    /**
     * Installs the token before resuming, since both resume calls below run against the manager
     * that holds it; a missing user or token is ignored without a reply.
     */
    private void gotoResumeUpload(List<String> user, List<String> token, String api, String messageId) {
        if (user != null && user.get(0) != null && token != null && token.get(0) != null) {
            CloudFileManagerNew.AliOssImageToken aliOssImageToken = mGson.fromJson(token.get(0), CloudFileManagerNew.AliOssImageToken.class);
            CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).setAliOssImageToken(aliOssImageToken);
            // Unlike the upload paths, this callback forwards onFileListUpdate as a start reply
            // with the pending list and counts.
            UploadProgressCallback progressCallback = new UploadProgressCallback() {
                @Override
                public void onFileListUpdate(List<String> fileList, List<String> offFileList, boolean isAppend, int completedFiles, int totalFiles) {

                    Log.d(TAG, "during resume...... on start callback");
                    sendStartInfo(fileList, completedFiles, totalFiles, api, messageId);


                }

                @Override
                public void onProgress(int count, int total, String pathname, String aliyunUrl, CloudUploadTaskType uploadTaskType) {

                    Log.d(TAG, "during resume...... progress callback");
                    sendProgressResult(count, total, pathname, aliyunUrl, api, messageId);

                }
            };
            UploadCompletedCallback completedCallback = new UploadCompletedCallback() {
                @Override
                public void onCompleted(boolean flag, ArrayList<String> successFileList, ArrayList<String> successUrlList, ArrayList<String> failFileList, ArrayList<String> extraList, CloudUploadTaskType uploadTaskType, String message) {

                    Log.d(TAG, "resume files......OnComplete callback");
                    sendCompleteResult(flag, failFileList, successFileList, successUrlList, message, api, messageId);


                }
            };
            // Manual and auto resume share the same two callback objects, so progress, start and
            // completion replies from both tasks arrive under one messageId, and one resume call
            // can yield two completion replies.
            CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).resumeManualFiles(CloudFileComponent.getContext(), user.get(0), progressCallback, completedCallback);
            CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).resumeAutoFiles(CloudFileComponent.getContext(), user.get(0), progressCallback, completedCallback);
        }

    }

    /**
     * Replies with the bare text from String.valueOf, such as "true" or "false", not a Result
     * wrapper; only the first file path is checked.
     */
    private void gotoIsUploadingFile(List<String> user, List<String> files, String api, String messageId) {
        if (files != null && files.get(0) != null && user != null && user.get(0) != null) {
            Boolean result = CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).isUploadingFile(user.get(0), files.get(0));
            Log.e(TAG, "api:" + api + "  messageId:" + messageId);
            Log.d(TAG, "end of send is uploading result...... beforecall BCenter() ");
            sendContinuousMessage(String.valueOf(result), api, messageId);
            Log.e(TAG, "is uploading file lines are over");
        }

    }

    /**
     * Asks first for a running task and asks for a pending one only when nothing is running. With
     * AUTO running, the pending fields stay null and default Gson omits them, so the reply holds
     * just hasDoingTask true and the doing type.
     */
    private void gotoGetTaskInfo(List<String> user, String api, String messageId) {
        if (user != null && user.get(0) != null) {
            TaskInfo taskInfo = new TaskInfo();
            CloudUploadTaskType doingTask = CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).hasTaskDoingByType(user.get(0));
            taskInfo.doingTaskType = doingTask;
            taskInfo.hasDoingTask = !doingTask.equals(CloudUploadTaskType.NON_TASK);
            if (!taskInfo.hasDoingTask) {
                taskInfo.pendingTaskType = CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).hasPendingTaskByType(user.get(0));
                taskInfo.hasPendingTask = !taskInfo.pendingTaskType.equals(CloudUploadTaskType.NON_TASK);
            }

            // A fresh default Gson, configured the same as mGson, so the JSON output is the same.
            String r = new Gson().toJson(taskInfo);
            Log.e(TAG, "result json is:" + r);

            Log.e(TAG, "api:" + api + "  messageId:" + messageId);
            Log.d(TAG, "end of get task info ...... beforecall BCenter() ");

            sendContinuousMessage(r, api, messageId);
            Log.e(TAG, "get task info  lines are over");
        }

    }

    /**
     * Reads total, completed and failed counts through three separate manager calls and sends them
     * as one JSON object.
     */
    private void gotoGetCurrentTaskInfo(List<String> user, String api, String messageId) {
        if (user != null && user.get(0) != null) {
            CurrentUploadTaskInfo currentUploadTaskInfo = new CurrentUploadTaskInfo();
            currentUploadTaskInfo.total = CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).getCurrentTotal(user.get(0));
            currentUploadTaskInfo.successful = CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).getCurrentCompleted(user.get(0));
            currentUploadTaskInfo.failed = CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).getCurrentFailed(user.get(0));
            String json = mGson.toJson(currentUploadTaskInfo);

            Log.e(TAG, "api:" + api + "  messageId:" + messageId);
            Log.d(TAG, "end of get current task info...... call BCenter() ");

            sendContinuousMessage(json, api, messageId);

            Log.e(TAG, "get current task info  lines are over");
        }

    }

    /**
     * Any exception from conversion or clearing is only logged; the caller gets no reply either
     * way.
     */
    private void gotoClearTask(List<String> user, List<String> uploadType, String api, String messageId) {
        if (user != null && user.get(0) != null && uploadType != null && uploadType.get(0) != null) {
            Log.e(TAG, "gotoClearTask params are full");
            try {
                CloudUploadTaskType uploadTaskType = convertType(uploadType.get(0));
                CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).clearUploadTask(user.get(0), uploadTaskType);
            } catch (Exception e) {
                Log.e(TAG, "gotoClearTask params are bad");


            }
            Log.d(TAG, "end of clear task...... call BCenter() ");

            Log.e(TAG, "clear task lines are over");
        }

    }

    /**
     * Wraps one progress step so that only the progress field is set. For example, the second of
     * five files gives {"progress":{"current":2,"total":5,"path":…,"url":…}}, with result,
     * message, start and complete omitted because they are null.
     */
    private void sendProgressResult(int count, int total, String pathname, String aliyunUrl, String api, String messageId) {
        Result result = new Result();
        result.progress = new UploadProgress();
        result.progress.current = count;
        result.progress.total = total;
        result.progress.path = pathname;
        result.progress.url = aliyunUrl;
        String r = mGson.toJson(result);


        Log.e(TAG, "api:" + api + "  messageId:" + messageId);
        Log.d(TAG, "end of send progress result...... call BCenter() ");

        sendContinuousMessage(r, api, messageId);
    }

    /**
     * Copies the pending file list into a new ArrayList so the reply holds the list as it was when
     * sent.
     */
    private void sendStartInfo(List<String> fileList, int completedFiles, int totalFiles, String api, String messageId) {
        Result result = new Result();
        result.start = new StartInfo();
        result.start.pendingFiles = new ArrayList<>();
        result.start.pendingFiles.addAll(fileList);
        result.start.completedFiles = completedFiles;
        result.start.totalFiles = totalFiles;

        String r = mGson.toJson(result);
        Log.e(TAG, "api:" + api + "  messageId:" + messageId);
        Log.d(TAG, "end of send startInfo result...... call BCenter() ");

        sendContinuousMessage(r, api, messageId);
    }
    /**
     * The three lists are copied into fresh ArrayLists, and the message is set on the outer Result
     * rather than inside complete, so it sits at the top level of the JSON.
     */
    private void sendCompleteResult(Boolean result, List<String> failedFiles, List<String> successfulFiles, List<String> successfulUrls, String message, String api, String messageId) {
        Result results = new Result();
        results.complete = new CompleteResult();
        results.complete.isCompleted = result;
        results.complete.failedFiles = new ArrayList<>();
        results.complete.failedFiles.addAll(failedFiles);
        results.complete.successfulFiles = new ArrayList<>();
        results.complete.successfulFiles.addAll(successfulFiles);
        results.complete.successfulUrls = new ArrayList<>();
        results.complete.successfulUrls.addAll(successfulUrls);
        results.message = message;
        String r = mGson.toJson(results);
        Log.e(TAG, "api:" + api + "  messageId:" + messageId);
        Log.d(TAG, "end of send complete result...... call BCenter() ");

        sendContinuousMessage(r, api, messageId);
    }

    /**
     * Sets only result false and message, so the reply is {"result":false,"message":…}; the
     * progress, start and complete parts are absent.
     */
    private void sendErrorResult(String message, String api, String messageId) {
        Result result = new Result();
        result.result = false;
        result.message = message;
        String r = mGson.toJson(result);
        Log.e(TAG, "api:" + api + "  messageId:" + messageId);
        Log.d(TAG, "end of send error result...... call BCenter() ");

        sendContinuousMessage(r, api, messageId);
    }

    // Unknown or missing types fall back to manual cloud backup.
    private CloudUploadTaskType convertType(String type) {
        // Matching uses equals, so it is case-sensitive: "Avatar" matches none of the names and
        // falls to the final return.
        if (type == null) {
            return CloudUploadTaskType.CLOUD_MANUAL_BACKUP;
        } else if (type.equals(COMMON_PARAM_UPLOAD_TYPE_CLOUD_MANUAL)) {
            return CloudUploadTaskType.CLOUD_MANUAL_BACKUP;
        } else if (type.equals(COMMON_PARAM_UPLOAD_TYPE_CLOUD_AUTO)) {
            return CloudUploadTaskType.CLOUD_AUTO_BACKUP;
        } else if (type.equals(COMMON_PARAM_UPLOAD_TYPE_NORMAL)) {
            return CloudUploadTaskType.NORMAL;
        } else if (type.equals(COMMON_PARAM_UPLOAD_TYPE_NORMAL_AVATAR)) {
            return CloudUploadTaskType.NORMAL_AVATAR;
        } else if (type.equals(COMMON_PARAM_UPLOAD_TYPE_NORMAL_COMMUNITY)) {
            return CloudUploadTaskType.NORMAL_COMMUNITY;
        } else if (type.equals(COMMON_PARAM_UPLOAD_TYPE_NORMAL_BANNER)) {
            return CloudUploadTaskType.NORMAL_BANNER;
        } else if (type.equals(COMMON_PARAM_UPLOAD_TYPE_ALL)) {
            return CloudUploadTaskType.ALL_BACKUP;
        }
        return CloudUploadTaskType.CLOUD_MANUAL_BACKUP;
    }

    /**
     * Gson payload for one progress step: index and total of the files, the local path and the URL
     * reported by the callback.
     */
    public class UploadProgress {
        public Integer current;
        public Integer total;
        public String path;
        public String url;
    }

    /**
     * Gson payload of the start reply sent when resume reports its file list.
     */
    public class StartInfo {
        public List<String> pendingFiles;
        public Integer completedFiles;
        public Integer totalFiles;
    }

    /**
     * Gson payload of the completion reply; isCompleted carries the callback's flag unchanged.
     */
    public class CompleteResult {
        public Boolean isCompleted;
        public List<String> failedFiles;
        public List<String> successfulFiles;
        public List<String> successfulUrls;
    }

    /**
     * Envelope of every JSON reply except the bare isUploadingFile text; each sender fills only
     * the parts it needs, and the rest stay null and are left out.
     */
    public class Result {
        public Boolean result;
        public String message;
        public UploadProgress progress;
        public StartInfo start;
        public CompleteResult complete;
    }

    /**
     * Pending fields are filled only when no task is running, so both hasPendingTask and
     * pendingTaskType can be null even though hasDoingTask is false.
     */
    public class TaskInfo {
        public Boolean hasDoingTask;
        public Boolean hasPendingTask;
        public CloudUploadTaskType doingTaskType;
        public CloudUploadTaskType pendingTaskType;
    }

    /**
     * Counts for the current task as the manager reports them; total is not computed from the
     * other two here.
     */
    public class CurrentUploadTaskInfo {
        public Integer total;
        public Integer successful;
        public Integer failed;
    }
}
