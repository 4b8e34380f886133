/*
 * Hands the APK file named by the apk_path extra to the system package installer, then closes
 * itself at once with no layout of its own. The path is wrapped as a FileProvider content uri, and
 * the uri carries a read grant so the installer can open it. An empty or missing path just
 * finishes.
 */
package com.galmelix.iot.update_version;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装 apk：把 apk_path 交给系统安装器
 */
public class AddApkActivity extends Activity {
    public static final String TAG = "AddApkActivity";

    public static final String APK_MIME = "application/vnd.android.package-archive";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apkPath = getIntent().getStringExtra("apk_path");
        // An ordinary app cannot install silently; silent_value is only logged and the system
        // installer asks the user.
        boolean silent = getIntent().getBooleanExtra("silent_value", false);
        Log.i(TAG, "install " + apkPath + " silent=" + silent);
        if (!TextUtils.isEmpty(apkPath)) {
            install(new File(apkPath));
        }
        // The installer runs as a separate activity in its own task, so this one can finish right
        // away whatever the outcome.
        finish();
    }

    private void install(File apk) {
        // The authority must match a provider declared as the package name plus .fileprovider. The
        // file must lie under one of that provider's paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no installer : " + e.getMessage());
        }
    }
}
