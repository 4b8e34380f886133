/*
 * Serves four requests: start a batch download, cancel one, list downloaded files, and check one
 * file. execute picks the handler from the api string and passes it the values read from the
 * params map. Each handler calls CloudFileManagerNew with the context held by CloudFileComponent.
 * Replies go out as JSON through sendContinuousMessage, tagged with the request's api and
 * messageId. A list or check request gets a single reply. A download can get several replies:
 * start info, progress and a final result from the manager's callbacks, or an error reply if its
 * parameters are bad.
 */
package com.galmelix.iot.cfc;

import android.util.Log;

import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;
import com.galmelix.iot.sdk.cfm.db.CloudFile;
import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BatchCompleteListener;
import unnamed.BatchDownloadProgressCallback;

@Service("DownloadFileService")
public class DownloadFileService extends CustomBaseService {

    public final String TAG = getClass().getSimpleName();
    /**
     * These names can serve as case labels in execute only because they are final and set from
     * string literals, which makes them compile-time constants; dropping final would break the
     * switch.
     */
    public final String ACTION_DOWNLOAD_FILES = "downloadFiles";
    public final String ACTION_CANCEL_DOWNLOAD_FILES = "cancelDownload";
    public final String ACTION_GET_DOWNLOADED_FILES = "getDownloadedFiles";
    public final String ACTION_IS_DOWNLOADED = "isDownloadedFile";

    /**
     * Gson's default configuration leaves out null fields, so each reply holds only the parts its
     * sender filled in.
     */
    public Gson mGson = new GsonBuilder().create();
    /**
     * Keys into the params map, where every key maps to a list. Most handlers read only the first
     * element, but a download passes the localMarks and urls lists on whole.
     */
    public final String COMMON_PARAM_USER = "user";
    public final String COMMON_PARAM_KEY = "key";
    public final String COMMON_PARAM_LOCAL_MARKS = "localMarks";
    public final String COMMON_PARAM_URLS = "urls";

    /**
     * Envelope for download replies. Each sender fills one part: progress, start, complete with
     * message, or result set to false with message.
     */
    public class Result {
        public DownloadProgress progress;
        public CompleteResult complete;
        public StartInfo start;
        public String message;
        public Boolean result;
    }

    /**
     * Local marks the manager reports as already downloaded when a batch starts.
     */
    public class StartInfo {
        public List<String> downloadedLocalMarks;
    }

    /**
     * isCompleted carries the manager's boolean outcome for the whole batch.
     */
    public class CompleteResult {
        public Boolean isCompleted;
        public List<String> failedLocalMarks;
        public List<String> successfulLocalMarks;
        public List<String> successfulPaths;
    }

    public class DownloadProgress {
        public Integer current;
        public Integer total;
        public String localMark;
        public String path;
    }

    /**
     * Reply body for getDownloadedFiles, with one entry per CloudFile the manager returns.
     */
    public class DownloadFileResult {
        public List<DownloadFile> downloadFiles;
    }

    public class DownloadFile {
        public String path;
        public String localMark;
    }

    /**
     * Reply body for isDownloadedFile.
     */
    public class CloudFileStatus {
        public String localMark;
        public Boolean downloaded;
    }

    @Override
    public void onServiceStart() {
        Log.i(TAG, "service start ...");
    }

    /**
     * Every handler replies itself through sendContinuousMessage, so execute returns null in every
     * case. A key that is absent from params reaches the handler as null, and each handler checks
     * for that.
     */
    @Override
    public String execute(String url, String api, String messageId, Map<String, String> headers, Map<String, List<String>> params, byte[] data) {
        Log.e(TAG, "executing ..." + api + "@" + messageId);
        switch (api) {
            case ACTION_DOWNLOAD_FILES:
                gotoDownloadFiles(params.get(COMMON_PARAM_USER), params.get(COMMON_PARAM_KEY), params.get(COMMON_PARAM_LOCAL_MARKS), params.get(COMMON_PARAM_URLS), api, messageId);
                break;
            case ACTION_CANCEL_DOWNLOAD_FILES:
                gotoCancelFiles(params.get(COMMON_PARAM_USER), api, messageId);
                break;
            case ACTION_GET_DOWNLOADED_FILES:
                gotoGetDownloadedFiles(params.get(COMMON_PARAM_USER), api, messageId);
                break;
            case ACTION_IS_DOWNLOADED:
                gotoIsDownloadedFile(params.get(COMMON_PARAM_USER), params.get(COMMON_PARAM_LOCAL_MARKS), api, messageId);
                break;
            // An unknown api gets no reply at all.
            default:
                return null;

        }
        return null;
    }


    /**
     * A missing user ends the call without a reply. Otherwise only localMark and path are copied
     * from each CloudFile, and an empty result still replies with an empty downloadFiles list.
     */
    private void gotoGetDownloadedFiles(List<String> userList, String api, String messageId) {
        if (userList == null || userList.get(0) == null) {
            return;
        }
        Log.d(TAG, "start get downloaded files");
        List<CloudFile> cloudFiles = CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).getDownloadedFiles(userList.get(0));
        List<DownloadFile> downloadFiles = new ArrayList<>();
        for (CloudFile cloudFile : cloudFiles) {
            DownloadFile downloadFile = new DownloadFile();
            downloadFile.localMark = cloudFile.localMark;
            downloadFile.path = cloudFile.path;
            downloadFiles.add(downloadFile);
        }
        DownloadFileResult result = new DownloadFileResult();
        result.downloadFiles = downloadFiles;
        String jsonReslt = mGson.toJson(result);
        Log.d(TAG, "send get downloaded files:" + jsonReslt);
        sendContinuousMessage(jsonReslt, api, messageId);
    }

    /**
     * Only the first local mark is checked, even if the list holds several.
     */
    private void gotoIsDownloadedFile(List<String> userList, List<String> localMarkList, String api, String messageId) {
        if (userList == null || userList.get(0) == null || localMarkList == null || localMarkList.get(0) == null) {
            return;
        }
        Log.d(TAG, "start check is downloaded file");
        String localMark = localMarkList.get(0);
        CloudFileStatus cloudFileStatus = new CloudFileStatus();
        cloudFileStatus.localMark = localMark;
        Boolean isDownloaded = CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).isDownloadedFile(userList.get(0), localMark);
        cloudFileStatus.downloaded = isDownloaded;
        Log.d(TAG, "send is downloaded files:" + isDownloaded);
        String jsonReslt = mGson.toJson(cloudFileStatus);
        sendContinuousMessage(jsonReslt, api, messageId);
    }

    /**
     * This handler sends no reply of its own, whether or not the cancel works.
     */
    private void gotoCancelFiles(List<String> userList, String api, String messageId) {
        if (userList == null || userList.get(0) == null) {
            return;
        }
        Log.d(TAG, "start cancel downloading files");
        CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).cancelDownloadingTask(userList.get(0));
    }

    /**
     * Unlike the other handlers, a missing parameter here gets an error reply instead of silence.
     * The first values of all four lists must be non-null.
     */
    private void gotoDownloadFiles(List<String> userList, List<String> keyList, List<String> localMarkList, List<String> urlList, String api, String messageId) {
        if (urlList == null || urlList.get(0) == null || localMarkList == null || localMarkList.get(0) == null || userList == null || userList.get(0) == null || keyList == null || keyList.get(0) == null) {
            Log.e(TAG, "gotoDownloadFiles params are bad");
            sendErrorResult("参数错误，请检查", api, messageId);
        } else {
            Log.e(TAG, "gotoDownloadFiles params are full");
            try {
                // The key parameter holds the token as JSON. It is stored on the manager before
                // downloadFilesNew, so the download runs with it. A parse failure lands in the catch
                // below.
                CloudFileManagerNew.AliOssImageToken aliOssImageToken = mGson.fromJson(keyList.get(0), CloudFileManagerNew.AliOssImageToken.class);
                CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).setAliOssImageToken(aliOssImageToken);
                // The callbacks capture api and messageId, so every later reply is matched to this
                // request.
                CloudFileManagerNew.getInstance(CloudFileComponent.getContext()).downloadFilesNew(userList.get(0), localMarkList, urlList,
                        new BatchDownloadProgressCallback() {
                            @Override
                            public void OnProgress(int currentSize, int totalSize, String localMark, String path) {
                                Log.d(TAG, "during download files...... progress callback");
                                sendProgressResult(currentSize, totalSize, localMark, path, api, messageId);
                            }

                            @Override
                            public void OnStart(List<String> downloadedLocalMarkList) {
                                Log.d(TAG, "before download files...... ");
                                sendStartInfo(downloadedLocalMarkList, api, messageId);
                            }
                        },
                        new BatchCompleteListener() {
                            @Override
                            public void OnComplete(boolean result, ArrayList<String> successfulLocalMarks, ArrayList<String> failedLocalMarks,
                                                   ArrayList<String> successfulPaths, String message) {
                                Log.d(TAG, "upload normal files......OnComplete callback");
                                // The argument order differs from the callback's, because
                                // sendCompleteResult takes the failed marks before the successful
                                // ones.
                                sendCompleteResult(result, failedLocalMarks, successfulLocalMarks, successfulPaths, message, api, messageId);
                            }
                        });
            } catch (Exception e) {
                // This catch takes failures both from parsing the token and from starting the
                // download, and it adds the exception text to the reply.
                Log.e(TAG, "gotoDownloadFiles params are bad");
                sendErrorResult("参数错误，请检查" + e.toString(), api, messageId);
            }
        }
        // This line is logged on every path, the error paths included.
        Log.e(TAG, "gotoDownloadFiles lines are over");
    }

    /**
     * For example, current 512 and total 2048 give a reply whose progress object holds current 512
     * and total 2048, plus the localMark and path of that file.
     */
    private void sendProgressResult(int currentSize, int totalSize, String localMark, String tmpPath, String api, String messageId) {
        Result result = new Result();
        result.progress = new DownloadProgress();
        result.progress.current = currentSize;
        result.progress.total = totalSize;
        result.progress.path = tmpPath;
        result.progress.localMark = localMark;
        String jsonReslt = mGson.toJson(result);
        Log.d(TAG, "during download files...... sendProgressResult");
        sendContinuousMessage(jsonReslt, api, messageId);
    }

    /**
     * All three lists must be non-null, because each is copied into a new ArrayList with addAll
     * before serializing.
     */
    private void sendCompleteResult(Boolean result_, List<String> failedLocalMarks, List<String> successfulLocalMarks,
                                    List<String> successfulPaths, String message, String api, String messageId) {

        Result result = new Result();
        result.complete = new CompleteResult();
        result.complete.isCompleted = result_;
        result.complete.failedLocalMarks = new ArrayList<>();
        result.complete.failedLocalMarks.addAll(failedLocalMarks);
        result.complete.successfulLocalMarks = new ArrayList<>();
        result.complete.successfulLocalMarks.addAll(successfulLocalMarks);
        result.complete.successfulPaths = new ArrayList<String>();
        result.complete.successfulPaths.addAll(successfulPaths);
        result.message = message;
        String jsonReslt = mGson.toJson(result);
        Log.d(TAG, "during download files...... sendCompleteResult");
        sendContinuousMessage(jsonReslt, api, messageId);
    }

    /**
     * downloadedLocalMarkList must be non-null, because it is copied with addAll.
     */
    private void sendStartInfo(List<String> downloadedLocalMarkList, String api, String messageId) {
        Result result = new Result();
        result.start = new StartInfo();
        result.start.downloadedLocalMarks = new ArrayList<>();
        result.start.downloadedLocalMarks.addAll(downloadedLocalMarkList);
        String jsonReslt = mGson.toJson(result);
        Log.d(TAG, "during download files...... sendStartInfo");
        sendContinuousMessage(jsonReslt, api, messageId);
    }

    /**
     * Only result (set to false) and message are set, so the JSON holds just those two fields.
     */
    private void sendErrorResult(String message, String api, String messageId) {
        Result result = new Result();
        result.result = false;
        result.message = message;
        String jsonReslt = mGson.toJson(result);
        Log.d(TAG, "during download files...... sendErrorResult");
        sendContinuousMessage(jsonReslt, api, messageId);
    }

}
