/*
 * Shows the installed app's name and version, asks the upgrade manager whether a newer version
 * exists, and lets the user download it. initData builds the progress dialog, fills in the labels
 * and starts checkVersion. A successful check stores the download address and force flag in
 * fields, and onClick reads them when the update button is pressed. Only forced updates attach a
 * callback, so only they show download progress and a failure toast.
 */
package com.galmelix.iot.component.mine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.model.response.NewVersionInfo;
import com.galmelix.iot.iapp.br.annotation.Page;

import unnamed.AppInfoUtil;
import unnamed.DownloadProgressDialog;
import unnamed.ResultCallback;
import unnamed.UpgradeManager;

@Page(AppVersionActivity.TAG)
public class AppVersionActivity extends MineBaseActivity implements View.OnClickListener {
    public static final String TAG = "AppVersionActivity";

    public ImageView backButton;

    public TextView appNameText;

    public TextView versionText;

    public TextView tipText;

    public TextView updateButton;

    /**
     * Stays null until checkVersion reports a newer version, and while it is null or empty the
     * update button does nothing.
     */
    public String downloadUrl;

    /**
     * True only when the version info's force value is "1". It is passed to download and also
     * decides whether a progress callback is attached.
     */
    public boolean forceUpdate;

    /**
     * Created in initData and used only by the forced-update callback in onClick.
     */
    public DownloadProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_app_version;
    }

    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(mVStatusBar, R.color.component_mine_white);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        appNameText = findViewById(R.id.tv_app_name);
        versionText = findViewById(R.id.tv_app_version);
        tipText = findViewById(R.id.tv_tip);
        updateButton = findViewById(R.id.btn_update);

        updateButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Built before checkVersion runs, because the download callback calls it with no null
        // check.
        progressDialog = new DownloadProgressDialog(this);
        progressDialog.setTitleText(getString(R.string.component_mine_new_version_download));

        String appName = AppInfoUtil.getAppName(this);
        appNameText.setText(appName);

        String version = AppInfoUtil.getVersionName(this);
        // The version name is formatted into a localized string resource rather than shown bare.
        versionText.setText(getString(R.string.component_mine_version_num, version));

        checkVersion();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_update) {
            // Returns early for clicks made before the check succeeds or after it found no newer
            // version.
            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }
            // For a non-forced update the callback argument is null, so no dialog appears and a
            // failed download shows no toast from this page.
            UpgradeManager.getInstance().download(
                    getApplicationContext(),
                    downloadUrl,
                    forceUpdate,
                    true,
                    forceUpdate ? new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String apkUrl) {
                            Log.d(TAG, "下载apk地址：" + apkUrl);
                            progressDialog.hideDialog();
                        }

                        @Override
                        public void onFinish() {
                            // This callback hides the dialog and shows the download-failed toast.
                            Log.d(TAG, "下载失败");
                            progressDialog.hideDialog();
                            Toast.makeText(
                                    AppVersionActivity.this,
                                    getString(R.string.component_mine_new_version_download_fail),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }

                        @Override
                        public void onStart() {
                            // Resets the dialog to 0 before showing it, so a second download does
                            // not start at the last run's progress.
                            progressDialog.setMessageText(getString(R.string.component_mine_new_version_download_progress, "0%"));
                            progressDialog.updateProgress(0);
                            progressDialog.showDialog();
                        }

                        @Override
                        public void onProgress(int progress) {
                            // A progress value such as 42 becomes "42%" in the message text and
                            // also moves the dialog's bar to 42.
                            progressDialog.setMessageText(getString(R.string.component_mine_new_version_download_progress, progress + "%"));
                            progressDialog.updateProgress(progress);
                        }
                    } : null
            );
        }
    }

    private void checkVersion() {
        UpgradeManager.getInstance().checkVersion(new ResultCallback<NewVersionInfo>() {

            @Override
            public void onSuccess(NewVersionInfo newVersionInfo) {
                // A null result means the app is up to date: it shows the newest-version tip and
                // hides the update button.
                if (newVersionInfo == null) {
                    tipText.setText(getString(R.string.component_mine_version_newest));
                    updateButton.setVisibility(View.GONE);
                } else {
                    Log.d(TAG, "newVersionInfo222: " + newVersionInfo.toString());
                    tipText.setText(getString(R.string.component_mine_new_version_tip, newVersionInfo.getVersion()));
                    downloadUrl = newVersionInfo.getUrl();
                    // Only the exact string "1" marks a forced update, and any other value gives a
                    // normal one.
                    forceUpdate = newVersionInfo.getForce().equals("1");
                    updateButton.setVisibility(View.VISIBLE);
                }
            }

            // The other callbacks are empty, so the check shows no loading state and does nothing
            // more when it finishes.
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }
}
