/*
 * Tests the app-update flow and the update services reached through BCenter routes. One test
 * drives the version page from its tip to the installer intent. Others call the upgrade manager's
 * download directly and record progress and the outcome in lists. The service helper posts a
 * SERVICE message and waits for the first answer that carries data, which covers the version
 * lookup, remaining storage, cancelling a download and uploading an apk with its change log.
 */
package com.galmelix.iot.component.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmelix.iot.component.mine.model.response.NewVersionInfo;
import com.galmelix.iot.component.mine.ui.AppVersionActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.update_version.AddApkActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback;
import unnamed.UpgradeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** App update (J45), the update services by route (J45, J46), the download's progress. */
public class UpdateTest extends MineTestBase {

    /**
     * Routes a service call to the component's named service and api. params are alternating
     * name/value pairs, so an odd count throws at params[i + 1] and a non-String name throws on
     * the cast. The helper returns once at least one answer carrying data has arrived.
     */
    private List<CenterResult> service(String component, String service, String api, Object... params) {
        List<CenterResult> results = new ArrayList<>();
        BCenter.BMessageBuilder builder = BCenter.obtainBuilder(component).setActionType(ActionType.SERVICE)
                .setActionName(service).setServiceApi(api).setContext(app).keepAlive()
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) {
                        // Answers with empty service data are dropped, so the wait below holds out
                        // for one that carries data.
                        if (!TextUtils.isEmpty(result.getServiceData())) {
                            results.add(result);
                        }
                    }
                    // A routing error fails the test right away instead of leaving it to time out.
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                });
        for (int i = 0; i < params.length; i += 2) {
            builder.addParam((String) params[i], params[i + 1]);
        }
        builder.build().post();
        settle(() -> !results.isEmpty(), 10);
        return results;
    }

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() {
        AppVersionActivity page = open(AppVersionActivity.class, route("MineComponent", "AppVersionActivity", null));
        TextView tip = page.findViewById(R.id.tv_tip);
        settle(() -> tip.getText().length() > 0, 10);
        // The server offers 1.4.5 while the installed app reports 1.4.4, so the tip and the update
        // button appear.
        assertEquals("发现新版本 1.4.5", tip.getText().toString());
        assertEquals("版本 1.4.4", ((TextView) page.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_update).getVisibility());
        page.findViewById(R.id.btn_update).performClick();
        Intent[] install = new Intent[1];
        // The bound is 20 rather than 10 because the whole apk is downloaded before AddApkActivity
        // is started.
        settle(() -> (install[0] = next("AddApkActivity")) != null, 20);
        Intent intent = install[0];
        File apk = new File(intent.getStringExtra("apk_path"));
        assertTrue(apk.getName().endsWith(".apk"));
        // A file over 300,000 bytes shows the full apk arrived, not just a header or an empty
        // file.
        assertTrue(apk.length() > 300_000);
        open(AddApkActivity.class, intent);
        // Opening AddApkActivity with the download's intent makes it start the system installer, a
        // VIEW intent with the apk MIME type.
        Intent installer = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(AddApkActivity.APK_MIME, installer.getType());
    }

    /** Downloads the latest apk through the update manager; the listener's steps go to the lists. */
    private void download(List<Integer> progress, List<String> done) {
        download("app-1.4.5.apk", progress, done);
    }

    /**
     * done gets the saved path on success and "failed" from onFinish. Tests read only done.get(0),
     * so the first entry decides the outcome.
     */
    private void download(String apk, List<Integer> progress, List<String> done) {
        UpgradeManager.getInstance().download(app, server.baseUrl() + "/apk/" + apk, true, false,
                new ResultCallback<String>() {
                    public void onStart() { }
                    public void onProgress(int p) { progress.add(p); }
                    public void onSuccess(String path) { done.add(path); }
                    public void onFinish() { done.add("failed"); }
                });
    }

    @Test
    public void downloadReportsRisingProgressToOneHundredAndThePath() {
        // The slow apk makes the download report several progress steps instead of jumping
        // straight to 100.
        server.mine().slowApk(true);
        List<Integer> progress = new ArrayList<>();
        List<String> done = new ArrayList<>();
        download(progress, done);
        settle(() -> !done.isEmpty(), 20);
        assertTrue(new File(done.get(0)).isFile());
        // More than two progress reports with the first below 100 show the progress grew during
        // the download.
        assertTrue(progress.size() > 2 && progress.get(0) < 100);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // Each report must be at least the one before it, so progress never goes backwards.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
    }

    @Test
    public void aCancelledDownloadEndsWithoutAnApk() {
        server.mine().slowApk(true);
        List<Integer> progress = new ArrayList<>();
        List<String> done = new ArrayList<>();
        download(progress, done);
        // Waiting for the first progress report means the cancel reaches a download already under
        // way.
        settle(() -> !progress.isEmpty(), 10);
        // The cancel names the download by the same URL download() builds for app-1.4.5.apk.
        service("RemoteUpdateComponent", "UpdateApkVersionService", "CancelDownloadApk",
                "apkUrl", server.baseUrl() + "/apk/app-1.4.5.apk");
        settle(() -> !done.isEmpty(), 10);
        assertEquals("failed", done.get(0));
        // The last report stayed below 100, so the download stopped before it completed.
        assertTrue(progress.get(progress.size() - 1) < 100);
    }

    @Test
    public void anApkTheServerDoesNotHaveEndsWithoutAnApk() {
        List<String> done = new ArrayList<>();
        // The progress list isn't needed here, so a throwaway list is passed.
        download("app-9.9.9.apk", new ArrayList<>(), done);
        settle(() -> !done.isEmpty(), 10);
        assertEquals("failed", done.get(0));
    }

    @Test
    public void upgradeAndStorageServicesAnswerByRoute() {
        List<CenterResult> version = service("MineComponent", "ComponentUpgradeService", "getNewVersion");
        // getNewVersion answers with JSON, which Gson maps onto NewVersionInfo.
        NewVersionInfo info = new com.google.gson.Gson().fromJson(version.get(0).getServiceData(), NewVersionInfo.class);
        assertEquals("1.4.5", info.getVersion());
        assertEquals(server.baseUrl() + "/apk/app-1.4.5.apk", info.getUrl());
        // Remaining storage is per user, so a login comes first.
        login("13800000071");
        List<CenterResult> free = service("MineComponent", "ComponentMineService", "getRemainStorage");
        // 1024 × 1024 × 1024 = 1073741824 bytes, compared as the decimal string the service
        // returns.
        assertEquals(String.valueOf(1024L * 1024 * 1024), free.get(0).getServiceData());
    }

    @Test
    public void anApkIsUploadedWithItsChangeLog() throws Exception {
        // Only the file's size, 1234 bytes, is checked later; its contents don't matter.
        File apk = new File(app.getCacheDir(), "frame.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[1234]);
        }
        service("RemoteUpdateComponent", "UpdateApkVersionService", "UploadApk",
                "filePath", apk.getPath(), "changeLog", "Faster slideshow");
        settle(() -> !server.mine().tabletApks().isEmpty(), 10);
        // The server records each tablet apk as change log and byte size joined by "|".
        assertEquals("Faster slideshow|1234", server.mine().tabletApks().get(0));
    }
}
