/*
 * Runs the photo component's transfer features on the home screen against the test base's server,
 * each test logged in with its own phone number. Every test starts with home(), which logs in,
 * goes onto Wi-Fi, opens IndexActivity and waits for the local list to finish loading. Photos are
 * ticked in the local or cloud grid, then uploaded or downloaded from that list's bar.
 * server.oss().hold(true) keeps transfers running so the transfer list can be read while they are
 * in flight. connect() changes the network and broadcasts it, and transferList() opens the
 * transfer page through the router.
 */
package com.galmelix.iot.component_picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component.vip.VipActivity;
import com.galmelix.iot.component_picture.activity.UploadAndDownloadActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AccountManager;
import unnamed.CloudUploadManager;
import unnamed.UploadImageInfoManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The transfer list, downloads to the phone, and the rules uploads rest on. */
public class TransferTest extends PhoneTestBase {

    @Test
    public void transferListShowsTheRunningUploadsThatPauseOffWifiAndContinueWhenTapped() throws Exception {
        takePhoto("beach.jpg", 1);
        takePhoto("hike.jpg", 2);
        takePhoto("party.jpg", 3);
        // home() waits until the local grid shows exactly these three photos before returning.
        ActivityController<IndexActivity> index = home("13800000021", 3);
        RecyclerView local = grid(list(index.get(), "local"));
        // The hold is set before the upload tap, so all three uploads are still running when the
        // transfer list is opened.
        server.oss().hold(true);
        // A long press enters selection mode and ticks this first photo; the other two are ticked
        // through their select marks.
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        items(local).get(1).findViewById(R.id.iv_select).performClick();
        items(local).get(2).findViewById(R.id.iv_select).performClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // The three uploads are under way, held by the server.
        settle(() -> UploadImageInfoManager.getInstance().getUploadingPaths().size() == 3, 20);

        // The transfer page is reached by a router call, as a user would reach it, rather than by
        // building the activity directly.
        UploadAndDownloadActivity transfers = transferList(index.get());
        RecyclerView uploads = transfers.findViewById(R.id.recyclerView);
        settle(() -> uploads.getChildCount() == 3, 20);
        assertEquals(3, uploads.getChildCount());

        // Going onto mobile data is the case the uploader answers by pausing.
        connect(ConnectivityManager.TYPE_MOBILE);
        // Off Wi-Fi the list shows the uploads paused, and the uploader has given up its running ones.
        String paused = app.getString(R.string.component_picture_item_pause);
        // Both conditions must hold together, so the rows may not read paused while a task is
        // still running.
        settle(() -> statuses(uploads).equals(Arrays.asList(paused, paused, paused))
                && !CloudUploadManager.getInstance().manualBackupTask.hasActiveTask(AccountManager.userId), 10);
        server.oss().hold(false);
        // The uploads let go reach the server, which the app no longer waits for.
        settle(() -> server.oss().keys().size() == 3, 10);
        // The rows stay paused even though the server now has all three files, because the app is
        // no longer tracking those requests.
        assertEquals(Arrays.asList(paused, paused, paused), statuses(uploads));
        // Deleting the first row removes that upload from the queue, which leaves two.
        uploads.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        settle(() -> uploads.getChildCount() == 2, 10);
        assertEquals(2, uploads.getChildCount());
        TextView operate = transfers.findViewById(R.id.operateTv);
        // While the queue is paused, the operate button offers to continue.
        assertEquals(app.getString(R.string.component_picture_continue), operate.getText().toString());
        // Continuing first asks for confirmation, which confirm() accepts.
        operate.performClick();
        confirm();
        // The list hides once the queue has emptied, and the empty text takes its place.
        settle(() -> uploads.getVisibility() == View.GONE, 30);
        assertEquals(View.VISIBLE, transfers.findViewById(R.id.emptyTv).getVisibility());
        // The cloud list reports two photos, which is the number of uploads kept after the delete,
        // although the server received three files above.
        assertEquals(2, cloudItems(index, 2));
    }

    @Test
    public void cloudPhotoIsDownloadedToThePhoneAndListedWhileDownloading() throws Exception {
        // StatFs on external storage reports 1000000 total, free and available blocks instead of
        // nothing, so the storage has room to report.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        takePhoto("beach.jpg", 1);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg");
        // The original bytes are kept so the downloaded copy can be compared with them.
        byte[] taken = Files.readAllBytes(photo.toPath());
        ActivityController<IndexActivity> index = home("13800000022", 1);
        items(grid(list(index.get(), "local"))).get(0).findViewById(R.id.iv_pic).performLongClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        settle(() -> server.oss().keys().size() == 1, 30);
        assertEquals(1, cloudItems(index, 1));
        // With the camera copy gone, only the download can put this photo back on the phone.
        photo.delete();

        items(grid(list(index.get(), "cloud"))).get(0).findViewById(R.id.iv_pic).performLongClick();
        // Holding the server keeps the download running, so its row can be counted.
        server.oss().hold(true);
        RecyclerView downloads = download(index);
        settle(() -> downloads.getChildCount() == 1, 10);
        assertEquals(1, downloads.getChildCount());
        server.oss().hold(false);
        // The download is expected in the public Pictures folder under its original name, not back
        // in DCIM/Camera.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg");
        settle(saved::exists, 20);
        // A byte-for-byte match shows the photo went up and came back unchanged.
        assertArrayEquals(taken, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void onlyTheCloudPhotoStillTickedIsDownloaded() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        takePhoto("beach.jpg", 1);
        takePhoto("hike.jpg", 2);
        ActivityController<IndexActivity> index = home("13800000026", 2);
        RecyclerView local = grid(list(index.get(), "local"));
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        items(local).get(1).findViewById(R.id.iv_select).performClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        settle(() -> server.oss().keys().size() == 2, 30);
        assertEquals(2, cloudItems(index, 2));
        // Both camera copies are removed, so the cloud grid holds the only source of these photos.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg").delete();
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/hike.jpg").delete();

        RecyclerView cloud = grid(list(index.get(), "cloud"));
        items(cloud).get(0).findViewById(R.id.iv_pic).performLongClick();
        // The second photo is ticked too, and the first unticked again.
        items(cloud).get(1).findViewById(R.id.iv_select).performClick();
        items(cloud).get(0).findViewById(R.id.iv_select).performClick();
        // The hold keeps whatever download was queued visible in the list.
        server.oss().hold(true);
        RecyclerView downloads = download(index);
        // The wait accepts any number of rows, so the assertion below catches a second row, for
        // example one for the unticked photo.
        settle(() -> downloads.getChildCount() > 0, 10);
        assertEquals(1, downloads.getChildCount());
    }

    @Test
    public void uploadToAFullCloudIsRefusedAndTheVipPromptLeadsToTheVipPage() throws Exception {
        takePhoto("beach.jpg", 1);
        // This account's cloud space is set to zero before login, so the first upload already
        // exceeds it.
        server.pictures().setSpaceLimit("13800000023", 0);
        ActivityController<IndexActivity> index = home("13800000023", 1);
        items(grid(list(index.get(), "local"))).get(0).findViewById(R.id.iv_pic).performLongClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // The app tells the cloud is full instead of uploading.
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10);
        // No file reached the storage server.
        assertEquals(Collections.emptyList(), server.oss().keys());
        assertEquals(app.getString(R.string.component_picture_cloud_space_out),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // Accepting the full-cloud prompt starts VipActivity; peekNextStartedActivity waits for it
        // without taking it off the queue, and getNextStartedActivity then takes it.
        confirm();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadRefusedForAnExpiredTokenIsUploadedWithANewTokenWhenTheQueueResumes() throws Exception {
        takePhoto("beach.jpg", 1);
        ActivityController<IndexActivity> index = home("13800000024", 1);
        // The lifetime is set after home(), so login and start-up are unaffected; tokens handed
        // out from now on expire at once and the upload is refused.
        server.oss().setTokenLifetime(0);
        items(grid(list(index.get(), "local"))).get(0).findViewById(R.id.iv_pic).performLongClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // The refused upload is over: it had started, and the uploader holds no running task.
        settle(() -> !UploadImageInfoManager.getInstance().getUploadingPaths().isEmpty()
                && !CloudUploadManager.getInstance().manualBackupTask.hasActiveTask(AccountManager.userId), 20);
        assertEquals(Collections.emptyList(), server.oss().keys());

        // New tokens are valid for 60 × 60 × 1000 = 3,600,000 ms, one hour.
        server.oss().setTokenLifetime(60 * 60 * 1000);
        // -1 makes connect() clear the active network.
        connect(-1);
        // Without a network the upload queue pauses.
        settle(() -> !UploadImageInfoManager.getInstance().isManualUploading(), 10);
        // Back on Wi-Fi the paused queue resumes, takes a new token and this time stores the file.
        connect(ConnectivityManager.TYPE_WIFI);
        settle(() -> server.oss().keys().size() == 1, 30);
        assertEquals(1, cloudItems(index, 1));
    }

    /**
     * Logs in and opens the home screen on Wi-Fi with the phone's photos listed, once the lists'
     * start-up refreshes are over.
     */
    private ActivityController<IndexActivity> home(String phone, int photos) {
        // The login must come before the activity is built, so IndexActivity opens already logged
        // in.
        login(phone);
        // Wi-Fi is set before start-up, so the lists load as they would on Wi-Fi.
        connect(ConnectivityManager.TYPE_WIFI);
        // setup() takes the activity through create, start and resume, so its list fragments exist
        // when list() is called below.
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == photos, 10);
        // The list's start-up load is over: its loading dialog closes once the photos are sorted and their cloud marks bound.
        settle(PhoneTestBase::compared, 10);
        return index;
    }

    /** The phone's network changes as the system tells it; a negative type is no network. */
    private void connect(int type) {
        // A negative type clears the active network, and any other value is passed to network().
        if (type < 0) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        } else {
            network(type);
        }
        // Changing the shadow alone notifies no one; this broadcast is what makes the app's
        // connectivity listeners react.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Clicks the positive button of the most recent dialog; a non-AlertDialog would fail the cast,
     * and the absence of any dialog would fail with a null.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the status text of each row the RecyclerView currently has laid out, in screen order.
     */
    private static List<String> statuses(RecyclerView uploads) {
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < uploads.getChildCount(); i++) {
            statuses.add(((TextView) uploads.getChildAt(i).findViewById(R.id.statusTv)).getText().toString());
        }
        return statuses;
    }

    /** Downloads the ticked cloud photos and returns the transfer list's downloads. */
    private RecyclerView download(ActivityController<IndexActivity> index) {
        // Taps download on the cloud list's bar for whatever is ticked there.
        list(index.get(), "cloud").getView().findViewById(R.id.ll_download).performClick();
        // The download is queued once its preparing dialog closes.
        Dialog preparing = ShadowDialog.getLatestDialog();
        settle(() -> !preparing.isShowing(), 10);
        UploadAndDownloadActivity transfers = transferList(index.get());
        ((ViewPager) transfers.findViewById(R.id.viewPager)).setCurrentItem(1);
        return transfers.downloadFragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Robolectric records the startActivity made by the router without launching it, so the
     * recorded intent is taken here and built into a running UploadAndDownloadActivity.
     */
    private UploadAndDownloadActivity transferList(Activity from) {
        BCenter.obtainBuilder("PictureComponent").setActionType(ActionType.PAGE)
                .setActionName("UploadAndDownloadActivity").setContext(from).build().post();
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(UploadAndDownloadActivity.class, started).setup().get();
    }
}
