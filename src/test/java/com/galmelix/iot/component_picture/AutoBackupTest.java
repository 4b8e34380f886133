/*
 * Tests auto backup of the phone's photos and the rules uploads follow. Each test puts photos on
 * the device, logs in and builds IndexActivity. It then drives the local grid and the upload
 * settings screen. Results are checked through the objects in the OSS storage, the settings the
 * server stores per user, and the cloud items a later start shows. The tests cover switching auto
 * backup on, the screenshot filter, the mobile-data prompt, and uploads that survive a network
 * drop and a restart.
 */
package com.galmelix.iot.component_picture;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component_picture.activity.UploadSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubdevice.MediaStoreProvider;
import unnamed.UploadImageInfoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auto backup of the phone's photos, and the rules backing up rests on. */
public class AutoBackupTest extends PhoneTestBase {

    /**
     * One account serves every test.
     */
    private static final String PHONE = "13800000021";

    @Test
    public void autoBackupSwitchedOnIsSavedAndBacksUpThePhotosAndOneTakenBeforeTheNextStart() throws Exception {
        takePhoto("beach.jpg", 1);
        takePhoto("hike.jpg", 2);
        login(PHONE);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        // Both photos appear in the local grid before backup is switched on.
        settle(() -> items(grid(list(index.get(), "local"))).size() == 2, 10);

        settings(index.get()).uploadSwitch.performClick();
        // Switching auto backup on uploads both existing photos.
        settle(() -> server.oss().keys().size() == 2, 30);
        assertEquals(2, server.pictures().settings(PHONE)[1]);
        assertEquals(2, cloudItems(index, 2));

        // This photo is taken after the backup run; the next IndexActivity start backs it up,
        // bringing the cloud to 3.
        takePhoto("party.jpg", 3);
        ActivityController<IndexActivity> next = Robolectric.buildActivity(IndexActivity.class).setup();
        assertEquals(3, cloudItems(next, 3));
    }

    @Test
    public void withTheScreenshotFilterOnlyCameraPhotosAreAutoBackedUp() throws Exception {
        takePhoto("beach.jpg", 1);
        takePhoto("shot.jpg", 2);
        // Moves the second photo into the Screenshots folder so the filter sees it as a
        // screenshot.
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/shot.jpg");
        shot.getParentFile().mkdirs();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shot.jpg");
        assertTrue(camera.renameTo(shot));
        // The media index is updated to match the move: the old camera row is deleted and the new
        // path scanned.
        app.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{camera.getPath()});
        MediaStoreProvider.scan(app.getContentResolver(), shot);
        login(PHONE);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        settle(() -> items(grid(list(index.get(), "local"))).size() == 2, 10);

        UploadSettingActivity settings = settings(index.get());
        settings.filterSwitch.performClick();
        settings.uploadSwitch.performClick();
        // The wait also needs the manager's upload type to read empty, so the count below isn't
        // taken while the backup run may still add files.
        settle(() -> server.oss().keys().size() > 0 && "".equals(UploadImageInfoManager.getInstance().getUploadType()), 30);
        assertEquals(2, server.pictures().settings(PHONE)[0]);
        // Only the camera photo went up; the screenshot was skipped.
        assertEquals(1, server.oss().keys().size());
        assertEquals(1, cloudItems(index, 1));
    }

    @Test
    public void onMobileDataAnUploadWaitsUntilTheUserAllowsIt() throws Exception {
        // Mobile data is set before any screen is built, so the app starts off Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE);
        takePhoto("beach.jpg", 1);
        takePhoto("hike.jpg", 2);
        login(PHONE);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == 2, 10);
        settle(PhoneTestBase::compared, 10);

        upload(index.get(), 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.component_picture_dialog_no_wifi_title), shadowOf(ask).getTitle());
        // While the app asks, nothing goes up.
        settle(ask::isShowing, 10);
        // Nothing is uploaded while the prompt is showing.
        assertEquals(0, server.oss().keys().size());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> server.oss().keys().size() == 1, 30);
        assertEquals(1, server.oss().keys().size());

        UploadSettingActivity settings = settings(index.get());
        // Allowing the upload in the prompt left the mobile-data switch on.
        assertTrue(settings.netSwitch.isChecked());
        settings.netSwitch.performClick();
        // Turning the switch off is stored on the server, and the next upload asks again.
        settle(() -> server.pictures().settings(PHONE)[2] == 1, 10);
        // Clears the last dialog so the check below only sees a new one.
        ShadowAlertDialog.reset();
        upload(index.get(), 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        settings.netSwitch.performClick();
        settle(() -> server.pictures().settings(PHONE)[2] == 2, 10);
        ShadowAlertDialog.reset();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // With the switch back on, tapping upload shows no prompt and the upload starts.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        settle(() -> server.oss().keys().size() == 2, 30);
        assertEquals(2, server.oss().keys().size());
    }

    @Test
    public void uploadsQueuedWhenTheNetworkDroppedAreRestoredAndUploadedOnTheNextStart() throws Exception {
        for (int i = 1; i <= 4; i++) {
            takePhoto("p" + i + ".jpg", i);
        }
        login(PHONE);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == 4, 10);
        settle(PhoneTestBase::compared, 10);
        // A long click starts selection on the first photo, and the other three are ticked.
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        for (int i = 1; i < 4; i++) {
            items(local).get(i).findViewById(R.id.iv_select).performClick();
        }
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // The network drops as soon as the upload starts: the app registers at most 3 files at a
        // time, and their answers wait for the main looper.
        settle(() -> UploadImageInfoManager.getInstance().isManualUploading(), 10);
        // No active network plus the broadcast makes the app see the network as gone.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The upload manager pauses the uploads once it hears that the network is gone.
        settle(() -> !UploadImageInfoManager.getInstance().isManualUploading(), 10);

        // The app is closed, and started again on Wi-Fi: the new process opens the queue database.
        index.pause().stop().destroy();
        newProcess();
        // The user is still logged in: the photos tab reads him from the login component.
        unnamed.AccountManager.fetchUserInfo(null);
        // The token is fetched asynchronously, so the test waits for it before the queue is
        // reopened.
        settle(() -> !unnamed.AccountManager.token.isEmpty(), 10);
        // The upload manager is set up again in the new process, where it reopens the queue
        // database.
        UploadImageInfoManager.getInstance().init(app);
        // Wi-Fi is set before the new IndexActivity, so the restored uploads run without a prompt.
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<IndexActivity> next = Robolectric.buildActivity(IndexActivity.class).setup();
        // All four queued photos reach the cloud after the restart.
        assertEquals(4, cloudItems(next, 4));
    }

    private UploadSettingActivity settings(FragmentActivity index) {
        index.findViewById(R.id.iv_setting).performClick();
        // Tapping the settings icon starts UploadSettingActivity, which is built from that started
        // intent.
        return Robolectric.buildActivity(UploadSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Selects the photo and taps upload; off Wi-Fi the app asks first. */
    private void upload(FragmentActivity index, int item) {
        // A long click selects the photo. Callers use this only off Wi-Fi, where the wait below
        // ends when the prompt shows.
        items(grid(list(index, "local"))).get(item).findViewById(R.id.iv_pic).performLongClick();
        list(index, "local").getView().findViewById(R.id.ll_upload).performClick();
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10);
    }
}
