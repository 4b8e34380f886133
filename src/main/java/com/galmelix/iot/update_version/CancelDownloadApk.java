/*
 * Reads the single apkUrl parameter and asks Downloader to cancel the download for that URL,
 * answering with a status string. An empty or missing value is rejected before Downloader is
 * touched.
 */
package com.galmelix.iot.update_version;

import android.text.TextUtils;

import com.galmelix.iot.iapp.bcs.annotation.Api;
import com.galmelix.iot.iapp.bcs.annotation.RequestParam;
import com.galmelix.iot.iapp.bcs.api.ServiceMethod;
import com.galmelix.iot.iapp.br.utils.SafeHelper;
import com.galmelix.iot.update_version.extern.Downloader;

import java.util.List;
import java.util.Map;

/**
 * * 业务逻辑：取消 APK 下载
 */
@Api(host = "UpdateApkVersionService", keepAlive = false, name = "CancelDownloadApk")
@RequestParam({"apkUrl"})
public class CancelDownloadApk extends ServiceMethod {


    @Override
    public String execute(String messageId, Map<String, String> headers, Map<String, List<String>> params, byte[] extra) {
        String apkPath = SafeHelper.getServiceSingleValue(params, "apkUrl");
        if (TextUtils.isEmpty(apkPath)) {
            return "Error : Cancel apk path is null";
        }
        // Downloader.cancel's outcome is not inspected, so the success text is returned whether or
        // not a download was running for this URL.
        Downloader.cancel(apkPath);
        return "Success : Download call cancel";
    }
}
