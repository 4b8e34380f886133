/*
 * Starts an APK download through Downloader and reports its state as map messages under the
 * caller's messageId: state 1 for progress, 0 for the finished file or install result, and 2 for
 * an error. A targetFolder selects the custom-folder download, otherwise the default folder is
 * used, and isRange is passed to Downloader in both cases. After success, unless autoInstall is
 * the text false, the file path goes to InstallApk and its answer is sent as a further message.
 */
package com.galmelix.iot.update_version;

import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.iapp.bcs.annotation.Api;
import com.galmelix.iot.iapp.bcs.annotation.RequestParam;
import com.galmelix.iot.iapp.bcs.annotation.ResultParam;
import com.galmelix.iot.iapp.bcs.api.ServiceMethod;
import com.galmelix.iot.iapp.br.utils.SafeHelper;
import com.galmelix.iot.update_version.extern.Downloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * * 业务逻辑： 更新模块中下载 APK 文件
 */
@Api(host = "UpdateApkVersionService", keepAlive = true, name = "DownloadApk")
@RequestParam({"apkUrl", "autoInstall", "targetFolder", "isRange"})
@ResultParam({"state", "total", "current", "message", "installResult"})//带返回参数
public class DownHttpApk extends ServiceMethod {

    public static final String TAG = "DownloadFile";
    // These are whole-percent counters used to send a progress message only when the percentage
    // rises. execute resets both to 0 for each new download.
    public int lastProgress = 0;
    public int currentProgress = 0;

    @Override
    public String execute(String messageId, Map<String, String> headers, Map<String, List<String>> params, byte[] extra) {
        lastProgress = 0;
        currentProgress = 0;

        String apkPath = SafeHelper.getServiceSingleValue(params, "apkUrl");
        String autoInstall = SafeHelper.getServiceSingleValue(params, "autoInstall");
        String targetFolder = SafeHelper.getServiceSingleValue(params, "targetFolder");
        String isRange = SafeHelper.getServiceSingleValue(params, "isRange");

        boolean isAutoInstall = true;
        // Auto-install is on by default; only the exact text false turns it off, so False or no
        // leave it on.
        if (!TextUtils.isEmpty(autoInstall)) {
            isAutoInstall = !"false".equals(autoInstall);
        } else {
            isAutoInstall = true;
        }

        boolean isHeaderSupportRange = false;
        // Range requests are used only for the exact text true; any other value, null included,
        // means off.
        isHeaderSupportRange = "true".equals(isRange);
        Log.e(TAG, "this request is range = " + isHeaderSupportRange);

        // With an empty URL the call ends with null, and no message is sent.
        if (!TextUtils.isEmpty(apkPath)) {

            if (TextUtils.isEmpty(targetFolder)) {
                doRealDownload(messageId, apkPath, isAutoInstall, isHeaderSupportRange);
            } else {
                doRealCustomDownload(messageId, apkPath, isAutoInstall, targetFolder, isHeaderSupportRange);
            }
        }
        return null;
    }


    /**
     * 下载到默认目录
     */
    private void doRealDownload(String messageId, String apkPath, final boolean isAutoInstall, boolean isHeaderSupportRange) {
        final Map<String, String> result = new HashMap<>();
        Downloader.download(apkPath, isHeaderSupportRange, new Downloader.Listener() {
            @Override
            public void onSuccess(String path) {
                Log.e(TAG, "下载文件的名称：" + path);
                // The path is reported first as state 0 with installResult fail, before any
                // install attempt.
                sendMessage(messageId, 0, 0, 0, path, result, false);

                if (isAutoInstall) {
                    Map<String, List<String>> map = new HashMap<String, List<String>>(1);
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    map.put("apkPath", list);

                    InstallApk installApk = new InstallApk();
                    // InstallApk runs synchronously with a one-entry apkPath parameter. Only the
                    // exact reply "Apk is installing by user" marks installResult as success, and
                    // the reply text becomes the message either way.
                    String installResult = installApk.execute(messageId, null, map, null);
                    if ("Apk is installing by user".equals(installResult)) {
                        sendMessage(messageId, 0, 0, 0, installResult, result, true);
                    } else {
                        sendMessage(messageId, 0, 0, 0, installResult, result, false);
                    }
                }
            }

            @Override
            public void onProgress(long total, long current) {
                if (total != 0) {
                    // The percentage uses floored long arithmetic; for example current 2560 of
                    // total 10000 gives 25. A zero total is skipped entirely, which avoids a
                    // division by zero.
                    currentProgress = (int) ((current * 100) / total);
                    // Only a strictly higher percentage is sent, so repeated callbacks within the
                    // same percent are logged instead of sent.
                    if (currentProgress > lastProgress) {
                        lastProgress = currentProgress;
                        sendMessage(messageId, 1, total, current, "", result, false);
                    } else {
                        Log.e("", "message send queue error");
                    }
                }
            }

            @Override
            public void onError(String err) {
                // Errors are sent as state 2 with the error text and zero sizes.
                sendMessage(messageId, 2, 0, 0, err, result, false);
            }
        });

    }


    /**
     * 自定义文件存储目录
     */
    private void doRealCustomDownload(String messageId, String apkPath, final boolean isAutoInstall, String targetFolder, boolean isHeaderSupportRange) {
        // One result map is reused for every message of this download, and each send overwrites
        // all five keys in it.
        final Map<String, String> result = new HashMap<>();
        Downloader.download(apkPath, targetFolder, isHeaderSupportRange, new Downloader.Listener() {
            @Override
            public void onSuccess(String path) {
                sendMessage(messageId, 0, 0, 0, path, result, false);
                if (isAutoInstall) {
                    Map<String, List<String>> map = new HashMap<String, List<String>>(1);
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    map.put("apkPath", list);

                    InstallApk installApk = new InstallApk();
                    String installResult = installApk.execute(messageId, null, map, null);
                    if ("Apk is installing by user".equals(installResult)) {
                        sendMessage(messageId, 0, 0, 0, installResult, result, true);
                    } else {
                        sendMessage(messageId, 0, 0, 0, installResult, result, false);
                    }
                }
            }

            @Override
            public void onProgress(long total, long current) {
                if (total != 0) {
                    currentProgress = (int) ((current * 100) / total);
                    if (currentProgress > lastProgress) {
                        lastProgress = currentProgress;
                        // Unlike the default-folder path, progress messages here carry the text
                        // "downloading files" instead of an empty message.
                        sendMessage(messageId, 1, total, current, "downloading files", result, false);
                    } else {
                        Log.e("", "message send queue error");
                    }
                }
            }

            @Override
            public void onError(String err) {
                sendMessage(messageId, 2, 0, 0, err, result, false);
            }
        });
    }


    /**
     * 发送下载状态信息
     */
    private void sendMessage(String messageId, int state, long total, long current, String message,
                             Map<String, String> result, boolean isInstallSuccess) {

        // Without a messageId nothing is sent for any state; with one, the same map object is
        // passed on each call.
        if (!TextUtils.isEmpty(messageId)) {
            result.put("state", state + "");
            result.put("total", total + "");
            result.put("current", current + "");
            result.put("message", message);
            result.put("installResult", isInstallSuccess ? "success" : "fail");
            getService().sendMapContinuousMessage(result, getApi(), messageId);
        }
    }
}
