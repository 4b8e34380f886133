package com.galmelix.iot.component_picture;

import android.app.Activity;
import android.app.AlertDialog;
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
        ActivityController<IndexActivity> index = home("13800000021", 3);
        RecyclerView local = grid(list(index.get(), "local"));
        server.oss().hold(true);
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        items(local).get(1).findViewById(R.id.iv_select).performClick();
        items(local).get(2).findViewById(R.id.iv_select).performClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        settle(() -> false, 3);

        UploadAndDownloadActivity transfers = transferList(index.get());
        RecyclerView uploads = transfers.findViewById(R.id.recyclerView);
        settle(() -> uploads.getChildCount() == 3, 5);
        assertEquals(3, uploads.getChildCount());

        connect(ConnectivityManager.TYPE_MOBILE);
        settle(() -> false, 1);
        server.oss().hold(false);
        settle(() -> false, 3);
        String paused = app.getString(R.string.component_picture_item_pause);
        assertEquals(Arrays.asList(paused, paused, paused), statuses(uploads));
        uploads.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        settle(() -> uploads.getChildCount() == 2, 2);
        assertEquals(2, uploads.getChildCount());
        TextView operate = transfers.findViewById(R.id.operateTv);
        assertEquals(app.getString(R.string.component_picture_continue), operate.getText().toString());
        operate.performClick();
        confirm();
        settle(() -> uploads.getVisibility() == View.GONE, 10);
        assertEquals(View.VISIBLE, transfers.findViewById(R.id.emptyTv).getVisibility());
        assertEquals(2, cloudItems(index, 2));
    }

    @Test
    public void cloudPhotoIsDownloadedToThePhoneAndListedWhileDownloading() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        takePhoto("beach.jpg", 1);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg");
        byte[] taken = Files.readAllBytes(photo.toPath());
        ActivityController<IndexActivity> index = home("13800000022", 1);
        items(grid(list(index.get(), "local"))).get(0).findViewById(R.id.iv_pic).performLongClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        settle(() -> server.oss().keys().size() == 1, 20);
        assertEquals(1, cloudItems(index, 1));
        photo.delete();

        items(grid(list(index.get(), "cloud"))).get(0).findViewById(R.id.iv_pic).performLongClick();
        server.oss().hold(true);
        list(index.get(), "cloud").getView().findViewById(R.id.ll_download).performClick();
        settle(() -> false, 2);
        UploadAndDownloadActivity transfers = transferList(index.get());
        ((ViewPager) transfers.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle(() -> false, 1);
        assertEquals(1, ((RecyclerView) transfers.downloadFragment.getView().findViewById(R.id.recyclerView)).getChildCount());
        server.oss().hold(false);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg");
        settle(saved::exists, 10);
        assertArrayEquals(taken, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void uploadToAFullCloudIsRefusedAndTheVipPromptLeadsToTheVipPage() throws Exception {
        takePhoto("beach.jpg", 1);
        server.pictures().setSpaceLimit("13800000023", 0);
        ActivityController<IndexActivity> index = home("13800000023", 1);
        items(grid(list(index.get(), "local"))).get(0).findViewById(R.id.iv_pic).performLongClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        settle(() -> false, 3);
        assertEquals(Collections.emptyList(), server.oss().keys());
        assertEquals(app.getString(R.string.component_picture_cloud_space_out),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        confirm();
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadRefusedForAnExpiredTokenIsUploadedWithANewTokenWhenTheQueueResumes() throws Exception {
        takePhoto("beach.jpg", 1);
        ActivityController<IndexActivity> index = home("13800000024", 1);
        server.oss().setTokenLifetime(0);
        items(grid(list(index.get(), "local"))).get(0).findViewById(R.id.iv_pic).performLongClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        settle(() -> false, 3);
        assertEquals(Collections.emptyList(), server.oss().keys());

        server.oss().setTokenLifetime(60 * 60 * 1000);
        connect(-1);
        settle(() -> false, 1);
        connect(ConnectivityManager.TYPE_WIFI);
        settle(() -> server.oss().keys().size() == 1, 10);
        assertEquals(1, cloudItems(index, 1));
    }

    /**
     * Logs in and opens the home screen on Wi-Fi with the phone's photos listed, once the lists'
     * start-up refreshes are over.
     */
    private ActivityController<IndexActivity> home(String phone, int photos) {
        login(phone);
        connect(ConnectivityManager.TYPE_WIFI);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == photos, 10);
        settle(() -> false, 2);
        return index;
    }

    /** The phone's network changes as the system tells it; a negative type is no network. */
    private void connect(int type) {
        if (type < 0) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        } else {
            network(type);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> false, 1);
    }

    private static List<String> statuses(RecyclerView uploads) {
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < uploads.getChildCount(); i++) {
            statuses.add(((TextView) uploads.getChildAt(i).findViewById(R.id.statusTv)).getText().toString());
        }
        return statuses;
    }

    private UploadAndDownloadActivity transferList(Activity from) {
        BCenter.obtainBuilder("PictureComponent").setActionType(ActionType.PAGE)
                .setActionName("UploadAndDownloadActivity").setContext(from).build().post();
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(UploadAndDownloadActivity.class, started).setup().get();
    }
}
