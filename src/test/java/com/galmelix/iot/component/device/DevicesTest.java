/*
 * Exercises the photo-frame screens end to end: binding a frame from a scanned code, the frame
 * list and its detail settings, sharing with another registered phone, album sync, pushing cloud
 * photos, the devices service other components call, and the camera scanner. Each check pairs a UI
 * action with the state that server.devices() or server.pictures() reports. Pages that other
 * components open are reached the same way, by posting a BCenter PAGE or SERVICE action from a
 * bare activity and building whatever activity it started. Logging in, scanning, binding,
 * uploading photos and calling the service are shared helpers, and binding needs a login first.
 */
package com.galmelix.iot.component.device;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.device.ui.AddDevicesActivity;
import com.galmelix.iot.component.device.ui.BluetoothConnectActivity;
import com.galmelix.iot.component.device.ui.DeviceDetailActivity;
import com.galmelix.iot.component.device.ui.DeviceModifyNameActivity;
import com.galmelix.iot.component.device.ui.ShareAddMemberActivity;
import com.galmelix.iot.component.device.ui.ShareMembersListActivity;
import com.galmelix.iot.component.device.ui.MyDeviceActivity;
import com.galmelix.iot.component.device.ui.ScanActivity;
import com.galmelix.iot.component_picture.PhoneTestBase;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.device.ui.ManageDevicePushActivity;
import com.galmelix.iot.component.device.ui.PicPushActivity;
import com.galmelix.iot.component.device.ui.PushContentFragment;
import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component_picture.activity.DevicesSyncActivity;
import com.galmelix.iot.component_picture.activity.SelectSyncDeviceActivity;
import com.galmelix.iot.component_picture.activity.SyncContentSetActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.PhotoFrame;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo frames' jobs through the devices screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends PhoneTestBase {

    /**
     * Frame codes the backend recognises; KITCHEN is the frame the video test expects to refuse
     * videos.
     */
    static final String FRAME = "A0B1C2D3E4F5";
    static final String KITCHEN = "A0B1C2D3E4F6";
    /**
     * PHONE owns the frames; MEMBER becomes known to the backend by logging in once.
     */
    static final String PHONE = "13800000001";
    static final String MEMBER = "13800000002";

    /** Logs in as the base does, also when an earlier login left the agreement box ticked. */
    private void switchUser(String phone) {
        // A plain activity serves only as the context for the BCenter post, which starts
        // LoginActivity; that intent is then built and set up.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LoginActivity").setContext(caller).build().post();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(com.galmelix.iot.component.login.R.id.phoneNumEdt)).setText(phone);
        ((CheckBox) login.findViewById(com.galmelix.iot.component.login.R.id.checkbox_has_checked)).setChecked(true);
        // The code is requested for the number just entered; lastSmsCode is read only once the
        // server has issued one.
        login.findViewById(com.galmelix.iot.component.login.R.id.getSmsCodeTv).performClick();
        settle(() -> server.lastSmsCode(phone, "1") != null, 10);
        ((TextView) login.findViewById(com.galmelix.iot.component.login.R.id.smsCodeEdt)).setText(server.lastSmsCode(phone, "1"));
        login.findViewById(com.galmelix.iot.component.login.R.id.loginTv).performClick();
        settle(login::isFinishing, 10);
        assertTrue(login.isFinishing());
        // Drains every intent started so far, so later getNextStartedActivity calls see only what
        // comes after the login.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home screen the login page goes on to
        }
    }

    /** The scanner read a frame's code: it is checked, bound, and the Bluetooth set-up comes next. */
    private Intent scan(String code) {
        // Clearing toasts lets the wait below tell a refusal toast from a stale one.
        ShadowToast.reset();
        // Only created, so the camera is not started; the decoded text is handed in directly.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).create().get();
        scan.onTextDecoded(code);
        // A known code starts the next page and an unknown one shows a toast, so either ends the
        // wait.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null, 10);
        // Null when only a toast appeared, which the refused-code test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private void bind(String code) {
        Intent add = scan(code);
        assertEquals(AddDevicesActivity.class.getName(), add.getComponent().getClassName());
        // Creating the add page performs the binding; it then starts the Bluetooth set-up, which
        // the wait sees.
        Robolectric.buildActivity(AddDevicesActivity.class, add).create();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
    }

    @Test
    public void j28_theFrameListIsEmptyThenShowsTheBoundFrameAndItsSettings() {
        login(PHONE);
        ActivityController<MyDeviceActivity> list = Robolectric.buildActivity(MyDeviceActivity.class).setup();
        // With no frames bound, the empty view shows.
        settle(() -> list.get().findViewById(R.id.emptyGroup).getVisibility() == View.VISIBLE, 10);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.emptyGroup).getVisibility());

        bind(FRAME);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The Bluetooth page gets the frame code as its mac extra, and the server lists the frame
        // under PHONE.
        assertEquals(BluetoothConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FRAME, next.getStringExtra("bluetoothMac"));
        assertEquals(Collections.singletonList(FRAME), server.devices().framesOf(PHONE));

        // Cycles the list through pause and resume so it shows the frame bound since it was
        // created.
        list.pause().resume();
        EasyRecyclerView recycler = list.get().findViewById(R.id.easyRecyclerView);
        settle(() -> recycler.getRecyclerView().getChildCount() > 0, 10);
        View item = recycler.getRecyclerView().getChildAt(0);
        // The expected default title string of the bound frame, checked verbatim.
        assertEquals("客厅相框", ((TextView) item.findViewById(R.id.nameTitleTv)).getText().toString());
        item.performClick();
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Setting the default is checked on the server, as is the rename below.
        detail.findViewById(R.id.deviceDefaultBg).performClick();
        settle(() -> FRAME.equals(server.devices().defaultOf(PHONE)), 10);
        assertEquals(FRAME, server.devices().defaultOf(PHONE));

        detail.findViewById(R.id.deviceNameBg).performClick();
        DeviceModifyNameActivity rename = Robolectric.buildActivity(DeviceModifyNameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) rename.findViewById(R.id.nameEdt)).setText("Hall frame");
        rename.findViewById(R.id.confirmTv).performClick();
        settle(rename::isFinishing, 10);
        assertEquals("Hall frame", server.devices().titleOf(FRAME));

        // Unbinding closes the detail page and leaves PHONE with no frames.
        detail.findViewById(R.id.unBindTv).performClick();
        settle(detail::isFinishing, 10);
        assertTrue(server.devices().framesOf(PHONE).isEmpty());
    }

    @Test
    public void backingOutOfTheLoginPageClosesTheFrameListInsteadOfOpeningTheLoginPageAgain() {
        // With no one logged in, the frame list starts the login page.
        ActivityController<MyDeviceActivity> list = Robolectric.buildActivity(MyDeviceActivity.class).setup();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        list.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        // Backing out of login before the list resumes is what the test is about.
        login.onBackPressed();

        list.resume();
        settle(() -> list.get().isFinishing() || shadowOf(app).peekNextStartedActivity() != null, 10);
        // On resume the list neither opens login again nor anything else, and it finishes.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void j34_theCloudAlbumsAreSetToSyncToTheFrame() {
        login(PHONE);
        bind(FRAME);
        // Drains the Bluetooth page and anything else started, so the next intent is the sync
        // page's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the Bluetooth set-up the binding went on to
        }
        SelectSyncDeviceActivity select = Robolectric.buildActivity(SelectSyncDeviceActivity.class).setup().get();
        RecyclerView frames = select.findViewById(com.galmelix.iot.component_picture.R.id.view_devices);
        settle(() -> frames.getChildCount() == 1, 10);
        // lin_btn on the only frame row opens that frame's sync page; its intent is kept for
        // reopening later.
        frames.getChildAt(0).findViewById(com.galmelix.iot.component_picture.R.id.lin_btn).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityController<DevicesSyncActivity> sync = Robolectric.buildActivity(DevicesSyncActivity.class, open).setup();
        // personalAlbumId starts at -1 and is set once the page's data arrives; open_sync then
        // starts the album picker.
        settle(() -> sync.get().personalAlbumId != -1, 10);
        sync.get().findViewById(com.galmelix.iot.component_picture.R.id.open_sync).performClick();

        Intent pick = shadowOf(app).getNextStartedActivity();
        SyncContentSetActivity albums = Robolectric.buildActivity(SyncContentSetActivity.class, pick).setup().get();
        RecyclerView list = albums.findViewById(com.galmelix.iot.component_picture.R.id.recyclerviewss);
        settle(() -> list.getChildCount() > 0, 10);
        // Confirming in the picker sets its result, which the next line delivers to the sync page
        // as the platform would on return.
        albums.findViewById(com.galmelix.iot.component_picture.R.id.btn_ok).performClick();
        shadowOf(sync.get()).receiveResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        settle(() -> server.devices().syncedTo(PHONE, FRAME) != null, 10);
        // Every album row shown in the picker is expected to be synced to FRAME.
        assertEquals(list.getChildCount(), server.devices().syncedTo(PHONE, FRAME).size());
        // Opened again, the page names the synced albums.
        DevicesSyncActivity again = Robolectric.buildActivity(DevicesSyncActivity.class, open).setup().get();
        settle(() -> !again.albumInfos.isEmpty(), 10);
        // The expected title string of the first synced album.
        assertEquals("我的收藏", again.albumInfos.get(0).getTitle());
    }

    /** The owner's frame detail, as the frame list opens it. */
    private DeviceDetailActivity detail() {
        ActivityController<MyDeviceActivity> list = Robolectric.buildActivity(MyDeviceActivity.class).setup();
        EasyRecyclerView recycler = list.get().findViewById(R.id.easyRecyclerView);
        settle(() -> recycler.getRecyclerView().getChildCount() > 0, 10);
        // The first row is the owner's one frame.
        recycler.getRecyclerView().getChildAt(0).performClick();
        return Robolectric.buildActivity(DeviceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private ShareAddMemberActivity addMember(ShareMembersListActivity members, String phone) {
        members.findViewById(R.id.addShareBg).performClick();
        ShareAddMemberActivity add = Robolectric.buildActivity(ShareAddMemberActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.nameEdt)).setText(phone);
        // Toasts are cleared so the wait can end on either the found-member result or a refusal
        // toast.
        ShadowToast.reset();
        add.findViewById(R.id.nextTv).performClick();
        settle(() -> add.findViewById(R.id.resultGroup).getVisibility() == View.VISIBLE || ShadowToast.getLatestToast() != null, 10);
        return add;
    }

    @Test
    public void j32_theOwnerSharesTheFrameWithARegisteredPhoneWhichThenListsIt() {
        // Logging in as MEMBER first makes that number a registered user; the owner then logs back
        // in.
        switchUser(MEMBER);
        switchUser(PHONE);
        bind(FRAME);
        detail().findViewById(R.id.deviceShareBg).performClick();
        ShareMembersListActivity members = Robolectric.buildActivity(ShareMembersListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // A number that never logged in is refused with the no-such-user toast.
        addMember(members, "13900000009");
        assertEquals(app.getString(R.string.component_devices_equ_share_no_user), ShadowToast.getTextOfLatestToast());

        ShareAddMemberActivity add = addMember(members, MEMBER);
        // Confirming the found member shares the frame, which then appears in MEMBER's list.
        add.findViewById(R.id.confirmTv).performClick();
        settle(add::isFinishing, 10);
        assertEquals(Collections.singletonList(FRAME), server.devices().framesOf(MEMBER));
    }

    @Test
    public void aMemberSeesNoSharingAndUnbindingOnlyLetsHimGo() {
        switchUser(MEMBER);
        switchUser(PHONE);
        bind(FRAME);
        detail().findViewById(R.id.deviceShareBg).performClick();
        ShareMembersListActivity members = Robolectric.buildActivity(ShareMembersListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShareAddMemberActivity add = addMember(members, MEMBER);
        add.findViewById(R.id.confirmTv).performClick();
        settle(add::isFinishing, 10);

        // Now MEMBER, the detail page reached from the list is the shared frame.
        switchUser(MEMBER);
        DeviceDetailActivity detail = detail();
        // The page has no request of its own in flight (an owner's share count would show the row).
        settle(() -> !detail.isLoadingShowing(), 10);
        // A member has no share row, and unbinding removes the frame only from MEMBER while PHONE
        // keeps it.
        assertEquals(View.GONE, detail.findViewById(R.id.deviceShareBg).getVisibility());
        detail.findViewById(R.id.unBindTv).performClick();
        settle(detail::isFinishing, 10);
        assertTrue(server.devices().framesOf(MEMBER).isEmpty());
        assertEquals(Collections.singletonList(FRAME), server.devices().framesOf(PHONE));
    }

    /** Two photos taken on the phone and backed up from the photos tab; their cloud ids. */
    private String twoCloudPictures() throws Exception {
        // Needs a prior login; the photos are uploaded as PHONE.
        takePhoto("beach.jpg", 1);
        takePhoto("hike.jpg", 2);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == 2, 10);
        // The list's load has landed: its loading dialog closes once the photos are sorted and their cloud marks bound.
        settle(PhoneTestBase::compared, 10);
        // A long click selects the first photo and enters selection mode.
        items(local).get(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_pic).performLongClick();
        // The list shows its check circles once it is in selection mode.
        settle(() -> items(local).get(1).findViewById(com.galmelix.iot.component_picture.R.id.iv_select).isShown(), 10);
        items(local).get(1).findViewById(com.galmelix.iot.component_picture.R.id.iv_select).performClick();
        list(index.get(), "local").getView().findViewById(com.galmelix.iot.component_picture.R.id.ll_upload).performClick();
        settle(() -> server.pictures().mediaCount(PHONE) == 2, 20);
        List<Integer> ids = server.pictures().mediaIds(PHONE);
        // Returns the two cloud ids joined as "id0,id1", the form the push screen's ids parameter
        // takes.
        return ids.get(0) + "," + ids.get(1);
    }

    /** Opens the push screen as the photo lists do, for the given cloud ids. */
    private PicPushActivity push(String ids, String containVideo) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // newPush is "1" and containVideo tells the screen whether the selection holds a video.
        BCenter.obtainBuilder("DevicesComponent").setActionName("PicPushActivity").setActionType(ActionType.PAGE)
                .addParam("ids", ids).addParam("newPush", "1").addParam("containVideo", containVideo)
                .setContext(caller).build().post();
        return Robolectric.buildActivity(PicPushActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void j30_j31_twoCloudPicturesArePushedToTheFrameListedThereAndOneDeleted() throws Exception {
        login(PHONE);
        bind(FRAME);
        String ids = twoCloudPictures();
        // "0": no video among the two photos.
        push(ids, "0");
        settle(() -> server.devices().pushedCount(FRAME) == 2, 10);
        assertEquals(2, server.devices().pushedCount(FRAME));

        // Opens the frame's pushed-content screen for FRAME with bindType 1.
        Intent manage = new Intent(app, ManageDevicePushActivity.class).putExtra("macId", FRAME).putExtra("bindType", 1);
        ManageDevicePushActivity screen = Robolectric.buildActivity(ManageDevicePushActivity.class, manage).setup().get();
        PushContentFragment pictures = (PushContentFragment) screen.getSupportFragmentManager().getFragments().get(0);
        EasyRecyclerView grid = pictures.getView().findViewById(R.id.recyclerView);
        // The adapter's count, not the visible children, gives how many pushed items are listed.
        RecyclerArrayAdapter<?> listed = (RecyclerArrayAdapter<?>) grid.getRecyclerView().getAdapter();
        settle(() -> listed.getCount() == 2, 10);
        assertEquals(2, listed.getCount());
        grid.getRecyclerView().getChildAt(0).performLongClick();
        // The list is in selection mode: its delete button shows.
        settle(() -> pictures.getView().findViewById(R.id.delTv).getVisibility() == View.VISIBLE, 10);
        pictures.getView().findViewById(R.id.delTv).performClick();
        // Deleting asks first; tv_confirm accepts and the frame keeps one pushed photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle(() -> server.devices().pushedCount(FRAME) == 1, 10);
        assertEquals(1, server.devices().pushedCount(FRAME));
    }

    /** A call of the devices service as other components make it; its replies. */
    private List<String> service(String api, String ids) {
        // Collects every reply, since the call is kept alive and may answer more than once.
        List<String> replies = new java.util.ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.SERVICE).setActionName("ComponentDevicesService")
                .setServiceApi(api).addParam("ids", ids).setContext(caller).keepAlive()
                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                    public void onResult(com.galmelix.iot.iapp.br.model.CenterResult result) { replies.add(result.getServiceData()); }
                    // Any service error fails the test at once.
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                }).build().post();
        // Returns once at least one reply has non-empty data.
        settle(() -> replies.stream().anyMatch(r -> r != null && !r.isEmpty()), 10);
        return replies;
    }

    @Test
    public void j50_theServicesCountTheFramesAndPushToTheRememberedOne() throws Exception {
        login(PHONE);
        bind(FRAME);
        // With one frame bound, the count service answers "1".
        assertTrue(service("getDevicesNums", "").contains("1"));
        String ids = twoCloudPictures();
        // The push screen remembers the frame picked for the service's pushes, then closes.
        PicPushActivity pick = push("-1", "0");
        settle(pick::isFinishing, 10);
        // The service pushes the two photos to the frame remembered above, with no screen shown.
        service("pushApi", ids);
        settle(() -> server.devices().pushedCount(FRAME) == 2, 10);
        assertEquals(2, server.devices().pushedCount(FRAME));
    }

    @Test
    public void aVideoIsNotPushedToAFrameThatPlaysNone() throws Exception {
        login(PHONE);
        bind(KITCHEN);
        String ids = twoCloudPictures();
        // The push screen tells that the frame plays no video and closes.
        PicPushActivity refused = push(ids, "1");
        settle(refused::isFinishing, 10);
        assertEquals(0, server.devices().pushedCount(KITCHEN));
    }

    @Test
    public void j29_theScannerReadsTheFramesCodeFromTheCameraAndBindsIt() throws Exception {
        login(PHONE);
        // Camera permission is granted so the scanner can open the camera.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        SurfaceView preview = scan.get().findViewById(com.galmelix.client.gallery.qrcode.R.id.preview_view);
        // surfaceCreated is called directly with the preview's holder, which starts the camera.
        scan.get().surfaceCreated(preview.getHolder());
        // The preview runs and the scanner waits for the camera's next frame.
        settle(() -> scan.get().getCameraManager().previewing && scan.get().decodeHandler != null && scan.get().decodeHandler.decoding, 10);
        // PhotoFrame.showCode is given the scanner's camera and FRAME's code; the scanner is
        // expected to open the add page for FRAME.
        PhotoFrame.showCode(scan.get().getCameraManager().camera, FRAME);
        settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddDevicesActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(FRAME, add.getStringExtra("macId"));
    }

    @Test
    public void aCodeThatIsNoKnownFrameIsRefused() {
        login(PHONE);
        // An unknown code opens no page, so scan returns null; the toast text is checked verbatim
        // and nothing is bound.
        assertEquals(null, scan("FFFFFFFFFFFF"));
        assertEquals("没有这个相框", ShadowToast.getTextOfLatestToast());
        assertTrue(server.devices().framesOf(PHONE).isEmpty());
    }
}
