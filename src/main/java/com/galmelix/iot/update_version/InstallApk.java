/*
 * Service method that starts installing an APK from a local path and returns a status string right
 * away instead of waiting for the install. It reads the apkPath and isSilent request parameters,
 * checks that the file exists, then launches AddApkActivity with the path and the silent flag.
 */
package com.galmelix.iot.update_version;

import android.content.Intent;
import android.text.TextUtils;

import com.galmelix.iot.iapp.bcs.annotation.Api;
import com.galmelix.iot.iapp.bcs.annotation.RequestParam;
import com.galmelix.iot.iapp.bcs.api.ServiceMethod;
import com.galmelix.iot.iapp.br.utils.SafeHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

@Api(host = "UpdateApkVersionService", keepAlive = true, name = "InstallApk")
@RequestParam({"apkPath", "isSilent"})
public class InstallApk extends ServiceMethod {
    public static final String TAG = "InstallApk";

    @Override
    public String execute(String s, Map<String, String> headers, Map<String, List<String>> parameters, byte[] bytes) {
        String apkPath = SafeHelper.getServiceSingleValue(parameters, "apkPath");
        String isSilent = SafeHelper.getServiceSingleValue(parameters, "isSilent");
        boolean isSilentValue = false;
        // Only the exact string "true" turns silent mode on, so a missing value, "TRUE" or "1" all
        // leave it false.
        if ("true".equals(isSilent)) isSilentValue = true;
        if (TextUtils.isEmpty(apkPath)) {
            return "Apk path is null";
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            return "Target Apk path don't exist";
        }
        try {
            installApk(apkPath, isSilentValue);
        } catch (Exception e) {
            // If the activity cannot be started, the exception message is returned as the result
            // instead of being thrown to the caller.
            return e.getMessage();
        }
        return "Apk is installing by user";
    }

    private void installApk(String apkPath, boolean isSilentValue) {
        Intent intent = new Intent(RemoteUpdateComponent.application.getApplicationContext(), AddApkActivity.class);
        intent.putExtra("apk_path", apkPath);
        intent.putExtra("silent_value", isSilentValue);
        // This flag is needed because the activity is started from the application context, which
        // has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RemoteUpdateComponent.application.getApplicationContext().startActivity(intent);
    }
}
