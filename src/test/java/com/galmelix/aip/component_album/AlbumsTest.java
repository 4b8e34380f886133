/*
 * Robolectric tests that drive the albums screens through taps, text entry and lifecycle calls,
 * with the inherited server standing in for the backend and supplying SMS codes, pictures, albums
 * and devices. Most tests sign in, seed pictures with backedUp or addPicture, build the activities
 * they need, and wait on settle until a condition holds before asserting on view fields or on
 * server state. Screens that the app opens are picked up with started(), which drains the shared
 * queue of started activities in order, so each test must request those screens in the order the
 * app opened them. call() and the AlbumRepository requests act as whoever Common.U_ID and
 * Common.U_TOKEN name, and switchUser replaces those values by signing in again through the login
 * page.
 */
package com.galmelix.aip.component_album;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.module.base.PersonalDetailFragment;
import com.galmelix.aip.component_album.module.choice.AlbumChoiceActivity;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumMemberActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component_picture.activity.DevicesSyncActivity;
import com.galmelix.iot.component_picture.activity.PictureSelectionFolderActivity;
import com.galmelix.iot.component_picture.activity.SearchActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.aip.component_album.bean.AlbumBaseListBean;
import com.galmelix.aip.component_album.module.base.SmartDetailFragment;
import com.galmelix.aip.component_album.module.base.SmartDetailPeopleFragment;
import com.galmelix.aip.component_album.module.choice.FaceCoverChooseActivity;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.aip.component_album.module.smartalbum.AlbumListAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.AlbumPeopleNameActivity;
import com.galmelix.aip.component_album.module.smartalbum.LocationAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.StoryAlbumListActivity;
import com.galmelix.aip.component_album.view.CustomImagesViewNew;
import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component_album.R;
import com.galmelix.aip.component_album.http.bean.ShareAlbumGroupListBean;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component_picture.PhoneTestBase;

import androidx.lifecycle.LiveData;
import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.Status;
import com.galmelix.aip.component_album.http.api.SaveToAlbumApi;
import com.galmelix.aip.component_album.http.bean.AlbumShareListBean;
import com.galmelix.aip.component_album.http.bean.SavePic2AlbumBean;
import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import java.util.Collections;
import com.google.gson.JsonParser;
import unnamed.AlbumRepository;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The albums tab and its albums: personal, shared, people, places, stories. */
public class AlbumsTest extends PhoneTestBase {
    /**
     * The main account. MEMBER and OUTSIDER, declared further down, are the other accounts that
     * the sharing tests sign in.
     */
    static final String PHONE = "13800000021";
    /**
     * Base timestamp in milliseconds. Seeded pictures sit at offsets from it: 60_000 is one minute
     * and 86_400_000 is one day.
     */
    static final long DAY1 = 1_700_000_000_000L;

    /** Pictures the user backed up before: two of Alice, one of Bob at a place, one of the beach. */
    void backedUp(String phone) {
        // The first two pictures share coordinates and are one minute apart. The third sits at
        // 0.0,0.0 two minutes in, and the fourth is three days later at other coordinates. The
        // tests expect two people, two places and two stories from this set.
        server.pictures().addPicture(phone, "alice_1.jpg", DAY1, "104.06,30.67");
        server.pictures().addPicture(phone, "alice_2.jpg", DAY1 + 60_000, "104.06,30.67");
        server.pictures().addPicture(phone, "bob_1.jpg", DAY1 + 120_000, "0.0,0.0");
        server.pictures().addPicture(phone, "beach.jpg", DAY1 + 86_400_000L * 3, "121.47,31.23");
    }

    /** The albums tab of the home screen, loaded. */
    NewAlbumFragment albumsTab(ActivityController<IndexActivity> index) {
        // tabViews[1] is the second tab. The fragment is looked up only after the click, because
        // the tap is what shows it.
        index.get().tabViews[1].performClick();
        NewAlbumFragment tab = find(index.get(), NewAlbumFragment.class);
        // Waits for both the stories and the personal albums, so callers can read either list
        // without waiting again.
        settle(() -> tab.storyList.size() > 0 && tab.personalList.size() > 0, 10);
        return tab;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsTabShowsPeoplePlacesStoriesAndMyAlbums() {
        login(PHONE);
        backedUp(PHONE);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        NewAlbumFragment tab = albumsTab(index);

        // Two people, a visible people row, and a place title ending in the count 2, which matches
        // the two locations backedUp produces.
        assertEquals(2, tab.peopleList.size());
        assertEquals(View.VISIBLE, tab.peopleContainer.getVisibility());
        assertEquals("地点  2", tab.mapTitle.getText().toString());
        assertEquals(2, tab.locations.size());
        assertEquals(2, tab.storyList.size());
        assertEquals("我的收藏", tab.personalList.get(0).title);
        assertEquals(View.GONE, tab.emptyView.getVisibility());
        // Back on the tab, the stories loaded again take the place of the ones shown.
        Object shown = tab.storyAdapter;
        index.pause().resume();
        settle(() -> tab.storyAdapter != shown, 10);
        assertEquals(2, tab.storyList.size());
    }

    @Test
    public void theSearchPageSuggestsMyPeoplePlacesAndThingsAndOpensTheirPictures() {
        login(PHONE);
        backedUp(PHONE);
        // Another component is asked by name to open its search page. The intent it starts is then
        // taken from the queue by started().
        BCenter.obtainBuilder("PictureComponent").setActionType(ActionType.PAGE).setActionName("SearchActivity")
                .setContext(Robolectric.buildActivity(Activity.class).setup().get()).build().post();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class)).setup().get();
        settle(() -> search.recommends.size() == 3, 10);
        List<String> suggested = new ArrayList<>();
        // Each section is flattened to its category followed by its album count. For example, a
        // people section with two albums becomes its category plus " 2", which gives the
        // three-entry string asserted next.
        search.recommends.forEach(section -> suggested.add(section.getCategory() + " " + section.getAlbums().size()));
        assertEquals("[人物 2, 地点 2, 事物 1]", suggested.toString());
        // The things section, at index 2, holds the one album of the seeded set, and the test
        // expects that album's name here.
        assertEquals("海滩", search.recommends.get(2).getAlbums().get(0).getName());

        // The child at index 2 of the laid-out recommend list is expected to be the places row,
        // and the title check on the next line confirms that.
        View places = laidOut(search.recommendView).getChildAt(2);
        assertEquals("地点", text(places, com.galmelix.iot.component_picture.R.id.tv_name));
        ((RecyclerView) places.findViewById(com.galmelix.iot.component_picture.R.id.item_recycle)).getChildAt(0).performClick();
        // Tapping the first place starts the detail screen with type "location" and with the name
        // of the first album of the places section, which is recommends index 1.
        Intent intent = started(AlbumDetailActivity.class);
        assertEquals("location", intent.getStringExtra("type"));
        assertEquals(search.recommends.get(1).getAlbums().get(0).getName(), intent.getStringExtra("name"));
        SmartDetailFragment pictures = find(Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get(), SmartDetailFragment.class);
        settle(() -> pictures.imagesView.images.size() > 0, 10);
        // Only one seeded picture lies at that first place.
        assertEquals(1, pictures.imagesView.images.size());
    }

    /** The next screen the app started, of that class. */
    Intent started(Class<?> type) {
        // Each call removes intents from the queue, including those of other classes it skips, so
        // a later started() cannot see an intent skipped here. The loop body is empty because all
        // the work happens in the condition.
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(type.getName())) {
            continue;
        }
        // A null here means the queue ran out without a screen of that class.
        assertTrue("no " + type.getSimpleName(), next != null);
        return next;
    }

    static List<View> children(ViewGroup list) {
        // Holds only the views currently laid out, not every adapter item. An unlaid list gives an
        // empty result.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        return views;
    }

    static List<String> titles(NewAlbumFragment tab) {
        List<String> titles = new ArrayList<>();
        tab.personalList.forEach(album -> titles.add(album.title));
        return titles;
    }

    static void click(Dialog dialog, int id) {
        // Throws NullPointerException if the dialog has no view with that id.
        dialog.findViewById(id).performClick();
    }

    @Test
    public void personalAlbumIsCreatedFilledRenamedTrimmedAndDeleted() {
        login(PHONE);
        backedUp(PHONE);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        NewAlbumFragment tab = albumsTab(index);
        // The plus button opens a pop-up, and its personal entry opens the create dialog named on
        // the next line.
        tab.getView().findViewById(R.id.iv_new_album).performClick();
        tab.getView().findViewById(R.id.tv_pop_view_personal).performClick();
        ((TextView) tab.createAlbumDialog.dialog.findViewById(R.id.et_new_album_name)).setText("旅行");
        click(tab.createAlbumDialog.dialog, R.id.tv_ok);
        // The new album is listed after the default one, and the order assertion that follows
        // depends on this.
        settle(() -> titles(tab).contains("旅行"), 10);
        assertEquals("[我的收藏, 旅行]", titles(tab).toString());
        // The data list and the rows are filled separately, so the test waits for the second row
        // to exist as well.
        settle(() -> tab.mineRecyclerView.getChildCount() == 2, 10);
        assertEquals("旅行", text(tab.mineRecyclerView.getChildAt(1), R.id.tv_album_name));

        int id = tab.personalList.get(1).id;
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class,
                AlbumDetailActivity.createIntent(app, id, "personal", "旅行")).setup().get();
        PersonalDetailFragment album = find(detail, PersonalDetailFragment.class);
        // This starts the picture chooser, which is picked up from the queue on the next line.
        album.onAddPicture();
        AlbumChoiceActivity choice = Robolectric.buildActivity(AlbumChoiceActivity.class, started(AlbumChoiceActivity.class)).setup().get();
        // Four pictures were seeded. The chooser may also hold items without iv_pic, which the
        // loop below skips.
        settle(() -> choice.picRecyclerView.getChildCount() >= 4, 10);
        for (View item : children(choice.picRecyclerView)) {
            // Selection stops once selectedMedias holds two pictures, so exactly the first two
            // picture items are chosen.
            if (item.findViewById(R.id.iv_pic) != null && choice.selectedMedias.size() < 2) {
                item.findViewById(R.id.rl_select).performClick();
            }
        }
        // Confirming adds the chosen pictures, and the album detail's grid grows from 0 to 2.
        choice.okText.performClick();
        CustomImagesViewNew pictures = album.imagesView;
        settle(() -> pictures.images.size() == 2, 10);
        assertEquals(2, pictures.images.size());

        // The more menu offers a rename entry. The rename dialog is then taken as the latest
        // dialog shown.
        album.moreButton.performClick();
        click(album.actionSheetDialog, R.id.txt_title_modify);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(com.galmelix.iot.component_picture.R.id.et_content)).setText("");
        click(rename, com.galmelix.iot.component_picture.R.id.btn_ok);
        // An empty name is rejected: the OK click leaves the dialog showing.
        assertTrue(rename.isShowing());
        ((TextView) rename.findViewById(com.galmelix.iot.component_picture.R.id.et_content)).setText("海边");
        click(rename, com.galmelix.iot.component_picture.R.id.btn_ok);
        settle(() -> "海边".equals(album.tvAlbumName.getText().toString()), 10);
        assertEquals("海边", album.tvAlbumName.getText().toString());

        // The grid must be laid out before its children can be selected.
        laidOut(pictures.recyclerView);
        for (View item : children(pictures.recyclerView)) {
            // Only the first picture is selected, because the condition is false once
            // selectedImages holds one.
            if (item.findViewById(R.id.iv_pic) != null && pictures.selectedImages.isEmpty()) {
                item.findViewById(R.id.rl_select).performClick();
            }
        }
        // The removal entry is found by the text the bottom-bar component shows and then
        // confirmed, which takes the album from 2 pictures to 1.
        pictures.bottomBar.findViewById(R.id.ll_more).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(com.galmelix.iot.component_bottom_bar_logic.R.string.component_bottom_bar_logic_dialog_remove_menu));
        click(ShadowDialog.getLatestDialog(), com.galmelix.iot.component_picture.R.id.btn_ok);
        settle(() -> pictures.images.size() == 1, 10);
        assertEquals(1, pictures.images.size());

        // Deleting the album finishes the detail screen. Resuming the home screen reloads the tab,
        // which leaves only the default album.
        album.moreButton.performClick();
        click(album.actionSheetDialog, R.id.txt_title_del);
        click(ShadowDialog.getLatestDialog(), com.galmelix.iot.component_picture.R.id.btn_ok);
        settle(detail::isFinishing, 10);
        index.pause().resume();
        settle(() -> !titles(tab).contains("海边") && tab.personalList.size() == 1, 10);
        assertEquals("[我的收藏]", titles(tab).toString());
    }

    @Test
    public void theAlbumsSyncEntryOpensTheSyncPageOfTheOneFrameWhichStopsItsSync() throws Exception {
        login(PHONE);
        backedUp(PHONE);
        String frame = "A0B1C2D3E4F5";
        // The frame is bound through the API, the same way another component's screen sends it.
        call("POST", "memory-api/equ/bind", "{\"macId\":\"" + frame + "\"}");
        String frames = call("GET", "memory-api/equ/getEquList?type=1", null);
        // Reads data[0].id from the frame list. This fails if no frame was bound.
        int frameId = JsonParser.parseString(frames).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        NewAlbumFragment tab = albumsTab(Robolectric.buildActivity(IndexActivity.class).setup());
        createAlbum(tab, R.id.tv_pop_view_personal, "旅行");
        settle(() -> tab.personalList.size() == 2, 10);
        int id = tab.personalList.get(1).id;
        // Cloud sync is set directly through the API, so the album starts out synced to exactly
        // one frame.
        call("POST", "memory-api/album/setCloudSync", "{\"deviceId\":" + frameId + ",\"mac\":\"" + frame + "\",\"albumIds\":[" + id + "]}");

        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class,
                AlbumDetailActivity.createIntent(app, id, "personal", "旅行")).setup().get();
        PersonalDetailFragment album = find(detail, PersonalDetailFragment.class);
        // The menu is opened only once the album's cloud devices are known.
        settle(() -> album.cloudDevices != null, 10);
        album.moreButton.performClick();
        click(album.actionSheetDialog, R.id.open_sysnc_vip);
        DevicesSyncActivity sync = Robolectric.buildActivity(DevicesSyncActivity.class, started(DevicesSyncActivity.class)).setup().get();
        // With the album synced to one frame, the sync page shows its close card.
        assertEquals(View.VISIBLE, sync.closeCardContainer.getVisibility());
        sync.closeSyncButton.performClick();
        // The close button's effect is checked on the server: the frame no longer has a sync for
        // this user.
        settle(() -> server.devices().syncedTo(PHONE, frame) == null, 10);
        assertEquals(null, server.devices().syncedTo(PHONE, frame));
    }

    /** A request of the logged-in user, as another component's screen sends it; answers the body. */
    String call(String method, String path, String json) throws Exception {
        // The path is appended after a "/". A path that starts with a slash would give a double
        // slash.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        http.setRequestMethod(method);
        // The headers come from Common, so the request acts as whoever Common currently names. One
        // test swaps these values to call the server as the owner.
        http.setRequestProperty("uId", Common.U_ID);
        http.setRequestProperty("uToken", Common.U_TOKEN);
        http.setRequestProperty("Content-Type", "application/json");
        // A body is written only when json is non-null, so GET calls pass null.
        if (json != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\\A" delimiter makes the whole stream a single token, and an empty body returns "".
        // An error status makes HttpURLConnection.getInputStream throw IOException, which fails
        // the test.
        try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return text.hasNext() ? text.next() : "";
        }
    }

    /** Creates an album of the kind (the pop-up's share or personal entry) from the albums tab. */
    static void createAlbum(NewAlbumFragment tab, int entry, String name) {
        // The same taps as the personal-album flow. The entry id picks the share or the personal
        // kind.
        tab.getView().findViewById(R.id.iv_new_album).performClick();
        tab.getView().findViewById(entry).performClick();
        ((TextView) tab.createAlbumDialog.dialog.findViewById(R.id.et_new_album_name)).setText(name);
        click(tab.createAlbumDialog.dialog, R.id.tv_ok);
    }

    @Test
    public void sharedAlbumMemberIsInvitedByPhoneAcceptsAndAddsAPicture() throws Exception {
        String member = "13800000022";
        // The member signs in and gets one picture with no location before the owner takes over
        // the session.
        login(member);
        server.pictures().addPicture(member, "bob_2.jpg", DAY1, null);
        switchUser(PHONE);
        NewAlbumFragment tab = albumsTab(Robolectric.buildActivity(IndexActivity.class).setup());
        createAlbum(tab, R.id.tv_pop_view_share, "家庭");
        settle(() -> tab.shareList.size() == 1, 10);
        int id = tab.shareList.get(0).id;
        // Saved because switchUser overwrites Common.U_ID and U_TOKEN. They are put back at the
        // end so that call() acts as the owner again.
        String ownerId = Common.U_ID, ownerToken = Common.U_TOKEN;

        // With only the owner, the tab shows 2 tiles. The tile at index 1 opens the invite dialog,
        // whose name field takes the member's phone number.
        ShareAlbumFragment members = membersTab(id, 2);
        laidOut(members.memberRecyclerView).getChildAt(1).performClick();
        ((TextView) members.dialog.dialog.findViewById(R.id.et_new_album_name)).setText(member);
        click(members.dialog.dialog, R.id.tv_ok);
        settle(() -> ShadowToast.showedToast(app.getString(R.string.component_album_invite_successful)), 10);

        switchUser(member);
        NewAlbumFragment invited = albumsTab(Robolectric.buildActivity(IndexActivity.class).setup());
        // The invitation shows as a note, and the shared list stays empty until the member
        // accepts.
        assertEquals(View.VISIBLE, invited.newMsgNoteView.getVisibility());
        assertEquals("您有1个新的邀请", invited.tipsText.getText().toString());
        assertTrue(invited.shareList.isEmpty());
        String messages = call("GET", "memory-api/shareAlbum/getMineMessage?pageNum=1&pageSize=20", null);
        // Reduces the body to the first id after "list":[{. For example, ..."list":[{"id":42,...
        // gives "42". If nothing matches, replaceAll returns the body unchanged.
        String messageId = messages.replaceAll("(?s).*\"list\":\\[\\{\"id\":(\\d+).*", "$1");
        call("POST", "memory-api/shareAlbum/invite/agree", "{\"albumManageId\":" + id + ",\"shareAlbumMessageId\":" + messageId + "}");
        // Members are listed with the owner first and the member second.
        assertEquals("[" + PHONE + ", " + member + "]", server.albums().memberPhones(id).toString());

        ShareAlbumActivity album = Robolectric.buildActivity(ShareAlbumActivity.class, ShareAlbumActivity.newIntent(app, id, 0, false)).setup().get();
        settle(() -> "家庭".equals(text(album.getWindow().getDecorView(), R.id.tv_share_album_name)), 10);
        album.findViewById(R.id.btn_share_album_add_new_pic).performClick();
        // The member's right to add is asked of the server first, then the picker opens.
        Intent[] picking = new Intent[1];
        // The permission check answers asynchronously, so started() may fail before the picker
        // exists. That AssertionError counts as not yet. The array lets the lambda hand out the
        // intent it found.
        settle(() -> { try { return (picking[0] = started(PictureSelectionFolderActivity.class)) != null; } catch (AssertionError e) { return false; } }, 10);
        PictureSelectionFolderActivity picker = Robolectric.buildActivity(PictureSelectionFolderActivity.class,
                picking[0]).setup().get();
        RecyclerView grid = picker.findViewById(com.galmelix.iot.component_picture.R.id.view_pic);
        // The phone's folders, the cloud's among them, have loaded once the first one is shown.
        String all = picker.getString(com.galmelix.iot.component_picture.R.string.component_picture_all_pics);
        // Waits until the folder name shows the all-pictures label.
        settle(() -> all.equals(text(picker.getWindow().getDecorView(), com.galmelix.iot.component_picture.R.id.tv_folder_name)), 10);
        // The folder switch shows a popup window, and idling the main looper lets the popup be
        // created before it is read.
        picker.findViewById(com.galmelix.iot.component_picture.R.id.ll_switch).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView folders = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView();
        String cloud = picker.getString(com.galmelix.iot.component_picture.R.string.component_picture_cloud_pic_pic_sel);
        // Clicks every folder row whose text contains the cloud label.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (org.robolectric.shadows.ShadowView.innerText(folders.getChildAt(i)).contains(cloud)) {
                folders.getChildAt(i).performClick();
            }
        }
        // The cloud folder then shows exactly one picture, the member's, which is selected and
        // confirmed.
        settle(() -> grid.getChildCount() == 1, 10);
        grid.getChildAt(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_select).performClick();
        picker.findViewById(com.galmelix.iot.component_picture.R.id.tv_ok).performClick();
        settle(() -> server.albums().sharedPictureCount(id) == 1, 10);
        assertEquals(1, server.albums().sharedPictureCount(id));

        // The member's picture is new to the owner until he lists the album's pictures.
        Common.U_ID = ownerId;
        Common.U_TOKEN = ownerToken;
        // 7 is the same value that createAlbum is given elsewhere. Before the owner lists the
        // album, the member's picture counts as one new addition.
        assertTrue(call("GET", "memory-api/albumManage/7/list", null).contains("\"addPhotoNums\":1"));
        // Listing the album's pictures as the owner resets the new count to 0.
        call("POST", "memory-api/shareAlbum/list", "{\"albumManageId\":" + id + ",\"pageNum\":1,\"pageSize\":20}");
        assertTrue(call("GET", "memory-api/albumManage/7/list", null).contains("\"addPhotoNums\":0"));
    }

    /**
     * Logs another user in through the login page, whose agreement box stays ticked from before;
     * with a session before, the page opens the home screen instead of answering its caller.
     */
    void switchUser(String phone) {
        // The login page is opened through the bus, the same way another component asks for it.
        BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LoginActivity")
                .setContext(Robolectric.buildActivity(Activity.class).setup().get()).build().post();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((TextView) login.findViewById(com.galmelix.iot.component.login.R.id.phoneNumEdt)).setText(phone);
        ((CompoundButton) login.findViewById(com.galmelix.iot.component.login.R.id.checkbox_has_checked)).setChecked(true);
        login.findViewById(com.galmelix.iot.component.login.R.id.getSmsCodeTv).performClick();
        // Waits until the server has issued a code, then types that same code.
        settle(() -> server.lastSmsCode(phone, "1") != null, 10);
        ((TextView) login.findViewById(com.galmelix.iot.component.login.R.id.smsCodeEdt)).setText(server.lastSmsCode(phone, "1"));
        login.findViewById(com.galmelix.iot.component.login.R.id.loginTv).performClick();
        // Sign-in is complete when the page finishes.
        settle(login::isFinishing, 10);
        assertTrue(login.isFinishing());
    }

    /** The list laid out on a phone-sized screen, as it would be while shown. */
    static RecyclerView laidOut(RecyclerView list) {
        // An unmeasured RecyclerView has no child views. Exact 1080 by 1920 specs lay out the rows
        // a screen of that size would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static List<String> people(AlbumListAlbumActivity list) {
        List<String> names = new ArrayList<>();
        for (Object item : list.adapter.getItems()) {
            // Each person becomes "name:count", for example a person named X with 2 pictures
            // becomes "X:2". An item that is not an AlbumBaseListBean throws ClassCastException.
            names.add(((AlbumBaseListBean) item).name + ":" + ((AlbumBaseListBean) item).count);
        }
        return names;
    }

    @Test
    public void peopleAreRenamedAndMergedAndAPlaceAndAStoryOpen() {
        login(PHONE);
        backedUp(PHONE);
        NewAlbumFragment tab = albumsTab(Robolectric.buildActivity(IndexActivity.class).setup());
        // Chooses the person with two pictures, whatever order the server lists people in.
        int alice = tab.peopleList.get(0).photoNums == 2 ? tab.peopleList.get(0).id : tab.peopleList.get(1).id;

        AlbumPeopleNameActivity name = Robolectric.buildActivity(AlbumPeopleNameActivity.class,
                AlbumPeopleNameActivity.newIntent(app, alice, null, null, 0)).setup().get();
        // rl_back saves the name. With the field empty it shows the empty-name toast instead.
        name.findViewById(R.id.rl_back).performClick();
        assertEquals(name.getString(R.string.component_album_change_personal_album_name_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) name.findViewById(R.id.et_new_album_name)).setText("妈妈");
        name.findViewById(R.id.rl_back).performClick();
        settle(() -> ShadowToast.showedToast(name.getString(R.string.component_album_change_personal_album_name_ok)), 10);

        AlbumListAlbumActivity list = Robolectric.buildActivity(AlbumListAlbumActivity.class,
                AlbumListAlbumActivity.createIntent(app, "people")).setup().get();
        settle(() -> list.adapter.getItems().size() == 2, 10);
        assertTrue(people(list).toString(), people(list).contains("妈妈:2"));
        // The first tap on operateTv enters selection, the two row taps pick both people, and the
        // second tap merges them. The counts 2 and 1 add up to the 3 asserted below.
        list.findViewById(R.id.operateTv).performClick();
        laidOut(list.recyclerView).getChildAt(0).performClick();
        list.recyclerView.getChildAt(1).performClick();
        list.findViewById(R.id.operateTv).performClick();
        settle(() -> list.adapter.getItems().size() == 1, 10);
        assertEquals("[妈妈:3]", people(list).toString());

        // The place screen builds its adapter after loading, so the test waits for the adapter to
        // exist as well as for its count.
        LocationAlbumActivity places = Robolectric.buildActivity(LocationAlbumActivity.class).setup().get();
        settle(() -> places.adapter != null && places.adapter.getCount() == 2, 10);
        laidOut(places.recyclerView).getChildAt(0).performClick();
        AlbumDetailActivity place = Robolectric.buildActivity(AlbumDetailActivity.class, started(AlbumDetailActivity.class)).setup().get();
        SmartDetailFragment placePictures = find(place, SmartDetailFragment.class);
        settle(() -> placePictures.imagesView.images.size() > 0, 10);
        // The first place's photo count must equal the pictures its detail screen shows.
        assertEquals(places.adapter.getItem(0).getPhotoNums(), placePictures.imagesView.images.size());

        ActivityController<StoryAlbumListActivity> storiesScreen = Robolectric.buildActivity(StoryAlbumListActivity.class).setup();
        StoryAlbumListActivity stories = storiesScreen.get();
        settle(() -> stories.stories.size() == 2, 10);
        // A story of a new day: back on the screen, its first page replaces the list.
        server.pictures().addPicture(PHONE, "cake.jpg", DAY1 + 86_400_000L * 6, "0.0,0.0");
        storiesScreen.pause().resume();
        settle(() -> stories.stories.size() >= 3, 10);
        assertEquals(3, stories.stories.size());
        // The third row's story is expected to hold three pictures.
        laidOut(stories.recyclerView).getChildAt(2).findViewById(R.id.ll_story_bg_view).performClick();
        AlbumDetailActivity story = Robolectric.buildActivity(AlbumDetailActivity.class, started(AlbumDetailActivity.class)).setup().get();
        PersonalDetailFragment storyPictures = find(story, PersonalDetailFragment.class);
        settle(() -> storyPictures.imagesView.images.size() > 0, 10);
        assertEquals(3, storyPictures.imagesView.images.size());
    }
    @Test
    public void aPersonsMoreSetsACoverChosenFromThePersonsPictures() {
        login(PHONE);
        backedUp(PHONE);
        AlbumListAlbumActivity list = Robolectric.buildActivity(AlbumListAlbumActivity.class,
                AlbumListAlbumActivity.createIntent(app, "people")).setup().get();
        settle(() -> list.adapter.getItems().size() == 2, 10);
        // Taps whichever row belongs to the person with two pictures, so that the cover chooser
        // has two pictures to offer.
        laidOut(list.recyclerView).getChildAt(people(list).get(0).endsWith(":2") ? 0 : 1).performClick();
        AlbumDetailActivity person = Robolectric.buildActivity(AlbumDetailActivity.class, started(AlbumDetailActivity.class)).setup().get();
        SmartDetailPeopleFragment page = find(person, SmartDetailPeopleFragment.class);
        settle(() -> !page.faceImageUrl.isEmpty(), 10);

        person.findViewById(R.id.moreImg).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), person.getString(R.string.component_album_face_update_cover_tips));
        FaceCoverChooseActivity covers = Robolectric.buildActivity(FaceCoverChooseActivity.class, started(FaceCoverChooseActivity.class)).setup().get();
        settle(() -> covers.adapter.getCount() == 2, 10);
        // Picks the index of the picture that is not the current cover, so the change can be seen.
        int other = covers.adapter.getItem(0).getImage().equals(page.faceImageUrl) ? 1 : 0;
        String chosen = covers.adapter.getItem(other).getImage();
        laidOut(covers.recyclerView.getRecyclerView()).getChildAt(other).findViewById(R.id.img).performClick();
        // The chooser finishes after a successful update and shows the success toast.
        settle(() -> covers.isFinishing(), 10);
        assertEquals(person.getString(R.string.component_album_update_cover_success_tips), ShadowToast.getTextOfLatestToast());
        // The person's header shows the chosen picture.
        settle(() -> chosen.equals(page.faceImageUrl), 10);
        assertEquals(chosen, page.faceImageUrl);
    }

    static final String MEMBER = "13800000023";
    static final String OUTSIDER = "13800000024";

    /** The request's final state, once its answer is in. */
    static <T> Resource<T> answer(LiveData<Resource<T>> request) {
        // Waits until the value is set and no longer LOADING, which leaves SUCCESS or FAILURE to
        // the caller.
        settle(() -> request.getValue() != null && request.getValue().status != Status.LOADING, 10);
        return request.getValue();
    }

    /** The member adds his picture to the album, as the album's add button does; the result code. */
    List<String> addPicture(int albumId, int mediaId) {
        // Exactly one callback adds one entry: "ok", "error", or the failure code taken from the
        // result header.
        List<String> outcome = new ArrayList<>();
        SaveToAlbumApi.RequestBody body = new SaveToAlbumApi.RequestBody();
        body.manageId = albumId;
        body.albums = Collections.singletonList(new SaveToAlbumApi.Info(mediaId));
        AlbumRepository.getInstance().saveToAlbum(body, new AlbumHttpRequestListener<BaseResult<SavePic2AlbumBean>>() {
            public void onSuccess(BaseResult<SavePic2AlbumBean> result, String msg) { outcome.add("ok"); }
            public void onError(Throwable e) { outcome.add("error"); }
            // Reads result.resHeader, which throws NullPointerException if the failure has no
            // header.
            public void onFailed(BaseResult<SavePic2AlbumBean> result, String msg) { outcome.add(result.resHeader.getCode()); }
        });
        settle(() -> !outcome.isEmpty(), 10);
        return outcome;
    }

    @Test
    public void onlyMembersSeeTheAlbumAddOnlyWhileAllowedAndOnlyTheOwnerRemovesThem() throws Exception {
        // Both other accounts sign in before the owner, who is signed in last and creates the
        // album.
        login(OUTSIDER);
        switchUser(MEMBER);
        // addPicture returns the new picture's media id, which is later used to add it to the
        // album.
        int picture = server.pictures().addPicture(MEMBER, "flower.jpg", DAY1, null);
        switchUser(PHONE);
        AlbumRepository albums = AlbumRepository.getInstance();
        assertEquals(Status.SUCCESS, answer(albums.createAlbum("家庭", 7)).status);
        // The owner has just this one shared album, so index 0 is the album just created.
        int id = answer(albums.getShareAlbumList()).data.albumManageList.get(0).id;
        assertEquals(Status.SUCCESS, answer(albums.inviteMember(id, MEMBER)).status);

        switchUser(MEMBER);
        String messages = call("GET", "memory-api/shareAlbum/getMineMessage?pageNum=1&pageSize=20", null);
        String messageId = messages.replaceAll("(?s).*\"list\":\\[\\{\"id\":(\\d+).*", "$1");
        call("POST", "memory-api/shareAlbum/invite/agree", "{\"albumManageId\":" + id + ",\"shareAlbumMessageId\":" + messageId + "}");
        Resource<ShareAlbumBriefBean> brief = answer(albums.getShareAlbumBrief(id));
        assertEquals(2, brief.data.users.size());
        // Index 1 is the member, because the owner is listed first. masterId gives the owner's id.
        int member = brief.data.users.get(1).uid;
        int owner = brief.data.masterId;
        // A member cannot change the album's permission.
        assertEquals(Status.FAILURE, answer(albums.changePermission(id, 0)).status);

        switchUser(OUTSIDER);
        // An outsider can neither read the album's summary nor see it in their own shared list.
        assertEquals(Status.FAILURE, answer(albums.getShareAlbumBrief(id)).status);
        Resource<AlbumShareListBean> outsiderAlbums = answer(albums.getShareAlbumList());
        assertTrue(outsiderAlbums.data.albumManageList.isEmpty());

        switchUser(PHONE);
        // With permission 0 the member's add fails with the code asserted below. With permission 1
        // the same add succeeds.
        assertEquals(Status.SUCCESS, answer(albums.changePermission(id, 0)).status);
        switchUser(MEMBER);
        assertEquals("[alb002]", addPicture(id, picture).toString());
        // A member cannot remove the owner.
        assertEquals(Status.FAILURE, answer(albums.deleteMember(id, owner, 0)).status);
        switchUser(PHONE);
        assertEquals(Status.SUCCESS, answer(albums.changePermission(id, 1)).status);
        switchUser(MEMBER);
        assertEquals("[ok]", addPicture(id, picture).toString());
        assertEquals(1, server.albums().sharedPictureCount(id));

        switchUser(PHONE);
        // Removing the member also removes the picture that member added, so the shared count
        // drops to 0.
        assertEquals(Status.SUCCESS, answer(albums.deleteMember(id, member, 1)).status);
        assertEquals("[" + PHONE + "]", server.albums().memberPhones(id).toString());
        assertEquals(0, server.albums().sharedPictureCount(id));
    }

    @Test
    public void theMembersShowTheOwnerAsCreatorAndOfferToRemoveTheOthers() throws Exception {
        login(MEMBER);
        switchUser(PHONE);
        AlbumRepository albums = AlbumRepository.getInstance();
        answer(albums.createAlbum("家庭", 7));
        int id = answer(albums.getShareAlbumList()).data.albumManageList.get(0).id;
        answer(albums.inviteMember(id, MEMBER));
        switchUser(MEMBER);
        String messages = call("GET", "memory-api/shareAlbum/getMineMessage?pageNum=1&pageSize=20", null);
        String messageId = messages.replaceAll("(?s).*\"list\":\\[\\{\"id\":(\\d+).*", "$1");
        call("POST", "memory-api/shareAlbum/invite/agree", "{\"albumManageId\":" + id + ",\"shareAlbumMessageId\":" + messageId + "}");
        switchUser(PHONE);

        // With two members, the tab shows 3 tiles: one per member plus the invite tile.
        ShareAlbumFragment members = membersTab(id, 3);
        RecyclerView row = laidOut(members.memberRecyclerView);
        // Only the owner's tile shows the owner marker.
        assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.tv_is_album_owner).getVisibility());
        assertEquals(View.GONE, row.getChildAt(1).findViewById(R.id.tv_is_album_owner).getVisibility());
        members.getView().findViewById(R.id.tv_see_more_member).performClick();
        ShareAlbumMemberActivity list = Robolectric.buildActivity(ShareAlbumMemberActivity.class, started(ShareAlbumMemberActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rc_share_album_member_list);
        // The full member list has two rows and no invite tile. The owner's role text and the
        // offer to remove the other member are compared as shown.
        settle(() -> laidOut(rows).getChildCount() == 2, 10);
        assertEquals("创建者", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_album_member_role)).getText().toString());
        assertEquals("移除成员", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_album_member_role)).getText().toString());
    }

    /** The shared album's members tab, opened by its button, once it lists that many tiles. */
    ShareAlbumFragment membersTab(int id, int tiles) {
        ShareAlbumActivity album = Robolectric.buildActivity(ShareAlbumActivity.class, ShareAlbumActivity.newIntent(app, id, 0, false)).setup().get();
        androidx.viewpager.widget.ViewPager tabs = album.findViewById(R.id.view_pager_container);
        settle(() -> tabs.getAdapter() != null, 10);
        album.findViewById(R.id.tv_album_member_btn).performClick();
        // Page 1 of the pager is the members fragment that the button switched to.
        ShareAlbumFragment members = (ShareAlbumFragment) ((ShareAlbumActivity.PageTabAdapter) tabs.getAdapter()).getItem(1);
        settle(() -> members.memberAdapter != null && members.memberAdapter.getCount() == tiles, 10);
        return members;
    }

    /** Taps the view under root that shows the text. */
    static void clickText(View root, String text) {
        // Searches depth-first and clicks every TextView with that text, not just the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (View child : children((ViewGroup) root)) {
                clickText(child, text);
            }
        }
    }

    /** The viewer of the album's first picture, opened from the album's picture list. */
    DragPhotoViewActivity viewer(int albumId) {
        ShareAlbumActivity album = Robolectric.buildActivity(ShareAlbumActivity.class, ShareAlbumActivity.newIntent(app, albumId, 0, false)).setup().get();
        // Until the fragment is attached and its picture groups are loaded, any exception counts
        // as not yet.
        settle(() -> { try { return !find(album, ShareAlbumFragment.class).imageList.albumGroups.isEmpty(); } catch (RuntimeException | AssertionError e) { return false; } }, 10);
        ShareAlbumGroupListBean.MemoryMediaInfoVO picture = find(album, ShareAlbumFragment.class).imageList.albumGroups.get(0).memoryMediaInfoVOList.get(0);
        // Calls the group listener directly with the first picture rather than tapping its view.
        find(album, ShareAlbumFragment.class).imageList.groupListener.onItemClick(picture.albumId, picture);
        return Robolectric.buildActivity(DragPhotoViewActivity.class, started(DragPhotoViewActivity.class)).setup().get();
    }

    @Test
    public void aMemberLikesCommentsAndSavesAPictureAndTheOwnerRemovesIt() throws Exception {
        login(MEMBER);
        switchUser(PHONE);
        // The owner adds a picture of their own before inviting, so the member finds it in the
        // album.
        int picture = server.pictures().addPicture(PHONE, "flower.jpg", DAY1, null);
        AlbumRepository albums = AlbumRepository.getInstance();
        answer(albums.createAlbum("家庭", 7));
        int id = answer(albums.getShareAlbumList()).data.albumManageList.get(0).id;
        addPicture(id, picture);
        assertEquals(Status.SUCCESS, answer(albums.inviteMember(id, MEMBER)).status);
        switchUser(MEMBER);
        String messages = call("GET", "memory-api/shareAlbum/getMineMessage?pageNum=1&pageSize=20", null);
        String messageId = messages.replaceAll("(?s).*\"list\":\\[\\{\"id\":(\\d+).*", "$1");
        call("POST", "memory-api/shareAlbum/invite/agree", "{\"albumManageId\":" + id + ",\"shareAlbumMessageId\":" + messageId + "}");

        DragPhotoViewActivity viewer = viewer(id);
        // The like button toggles. This tap adds the member as a liker, and the later tap removes
        // the like again.
        viewer.findViewById(com.galmelix.iot.component.detail.R.id.ll_share_liked).performClick();
        settle(() -> !server.albums().likers(picture).isEmpty(), 10);
        assertEquals(Collections.singletonList(MEMBER), server.albums().likers(picture));
        viewer.findViewById(com.galmelix.iot.component.detail.R.id.ll_share_comment).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        ((TextView) comments.findViewById(com.galmelix.iot.component.detail.R.id.et_comment_album)).setText("真好看");
        comments.findViewById(com.galmelix.iot.component.detail.R.id.iv_send_album_comment).performClick();
        settle(() -> !server.albums().comments(picture).isEmpty(), 10);
        assertEquals("[" + MEMBER + ": 真好看]", server.albums().comments(picture).toString());
        // The upload button saves the album picture into the member's own pictures, giving them
        // one media id.
        viewer.findViewById(com.galmelix.iot.component.detail.R.id.ll_share_upload).performClick();
        settle(() -> server.pictures().mediaIds(MEMBER).size() == 1, 10);
        assertEquals(1, server.pictures().mediaIds(MEMBER).size());
        viewer.findViewById(com.galmelix.iot.component.detail.R.id.ll_share_liked).performClick();
        settle(() -> server.albums().likers(picture).isEmpty(), 10);
        assertEquals(0, server.albums().likers(picture).size());

        switchUser(PHONE);
        DragPhotoViewActivity owner = viewer(id);
        // The owner's delete button is waited on until enabled, and then pressed and confirmed.
        settle(() -> owner.findViewById(com.galmelix.iot.component.detail.R.id.ll_share_delete).isEnabled(), 10);
        owner.findViewById(com.galmelix.iot.component.detail.R.id.ll_share_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galmelix.iot.component.detail.R.id.btn_ok).performClick();
        settle(() -> server.albums().sharedPictureCount(id) == 0, 10);
        assertEquals(0, server.albums().sharedPictureCount(id));
    }

    @Test
    public void anAnsweredInvitationStaysAnsweredAfterAReload() {
        login(MEMBER);
        switchUser(PHONE);
        AlbumRepository albums = AlbumRepository.getInstance();
        answer(albums.createAlbum("家庭", 7));
        answer(albums.inviteMember(answer(albums.getShareAlbumList()).data.albumManageList.get(0).id, MEMBER));
        switchUser(MEMBER);
        // The member accepts from the message list rather than through the API.
        invitations().getChildAt(0).findViewById(com.galmelix.iot.component.mine.R.id.tv_album_msg_agree).performClick();
        settle(() -> server.albums().pendingInvites(MEMBER) == 0, 10);
        // A freshly built list must show the invitation as answered: the answer buttons are hidden
        // and the state text is shown.
        View row = invitations().getChildAt(0);
        assertEquals(View.GONE, row.findViewById(com.galmelix.iot.component.mine.R.id.ll_album_msg_answer).getVisibility());
        assertEquals("已接受", text(row, com.galmelix.iot.component.mine.R.id.tv_album_msg_state));
    }

    /** The shared-album messages, freshly loaded and laid out. */
    RecyclerView invitations() {
        // The MESSAGE_TYPE extra selects the shared-album messages.
        Intent intent = new Intent(app, com.galmelix.iot.component.mine.ui.MessageListActivity.class).putExtra("MESSAGE_TYPE", "message_type_share_album");
        RecyclerView rows = Robolectric.buildActivity(com.galmelix.iot.component.mine.ui.MessageListActivity.class, intent).setup().get()
                .findViewById(com.galmelix.iot.component.mine.R.id.rc_message_diff_list);
        // Waits until exactly one invitation row is laid out.
        settle(() -> laidOut(rows).getChildCount() == 1, 10);
        return rows;
    }

    @Test
    public void aNewPhoneNewPhotoIsUploadedAndAddedToASharedAlbum() throws Exception {
        login(PHONE);
        // A photo taken on the phone, not yet on the server.
        takePhoto("IMG_1.jpg", 1);
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Opening the home screen is expected to load the phone's pictures, and the test waits
        // until the new photo is among them.
        settle(() -> unnamed.AccountManager.allPictures.size() == 1, 10);
        answer(AlbumRepository.getInstance().createAlbum("家庭", 7));
        int id = answer(AlbumRepository.getInstance().getShareAlbumList()).data.albumManageList.get(0).id;
        ShareAlbumActivity album = Robolectric.buildActivity(ShareAlbumActivity.class, ShareAlbumActivity.newIntent(app, id, 0, false)).setup().get();
        // Once the album has told who owns it, the owner's add button opens the picker at once.
        settle(() -> "家庭".equals(text(album.getWindow().getDecorView(), R.id.tv_share_album_name)), 10);
        album.findViewById(R.id.btn_share_album_add_new_pic).performClick();
        PictureSelectionFolderActivity picker = Robolectric.buildActivity(PictureSelectionFolderActivity.class,
                started(PictureSelectionFolderActivity.class)).setup().get();
        RecyclerView grid = picker.findViewById(com.galmelix.iot.component_picture.R.id.view_pic);
        settle(() -> grid.getChildCount() == 1, 10);
        grid.getChildAt(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_select).performClick();
        picker.findViewById(com.galmelix.iot.component_picture.R.id.tv_ok).performClick();
        // A longer limit of 20 is used, because the photo is uploaded first and then added to the
        // album.
        settle(() -> server.albums().sharedPictureCount(id) == 1, 20);
        assertEquals(1, server.albums().sharedPictureCount(id));
        // The added photo is also now among the owner's pictures on the server.
        assertEquals(1, server.pictures().mediaIds(PHONE).size());
    }
}
