/*
 * Tests the cloud photo search page and the photo picker that other components open by route.
 * backUp writes photos, logs in with a fixed phone number and uploads them all from the photos
 * tab, so the search page has cloud photos to find. open posts a PictureComponent route with
 * optional parameters from a throwaway activity, builds the page from the started intent and
 * collects route results in the list it is given. The search tests cover blank and matching
 * queries, the saved history and its clearing, and the deletion of selected results. The picker
 * test mixes a local-only photo with backed-up ones, limits the number of choices through maxNum,
 * and checks both the returned choice data and forwarding to another page.
 */
package com.galmelix.iot.component_picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component_picture.activity.PictureSelectionFolderActivity;
import com.galmelix.iot.component_picture.activity.SearchActivity;
import com.galmelix.iot.component_picture.adapter.ImageAdapter;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the cloud photos, and the photo picker other features open. */
public class SearchAndPickerTest extends PhoneTestBase {

    @Test
    public void aWordOfAPhotoNameFindsItAndStaysInTheHistory() throws Exception {
        // Both photos are uploaded under the same account before the search page is opened.
        backUp("beach.jpg", "hike.jpg");
        SearchActivity search = open(SearchActivity.class, "SearchActivity", new ArrayList<>());
        TextView box = search.findViewById(R.id.et_search);
        // Two spaces count as empty: the page shows its not-empty toast and leaves the result area
        // invisible.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.component_picture_search_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.rl_result).getVisibility());

        // bea matches beach.jpg but not hike.jpg, so the result label counts one photo.
        box.setText("bea");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.view_pic);
        settle(() -> results.getChildCount() > 0, 15);
        assertEquals("共找到1张照片", ((TextView) search.findViewById(R.id.tv_result_num)).getText().toString());
        // A long click on the found photo selects it, and the choice label counts one.
        results.getChildAt(0).performLongClick();
        assertEquals("已选择1项", ((TextView) search.findViewById(R.id.tv_choice_num)).getText().toString());

        // When the page is opened again it loads the saved history, and the last query comes back
        // as the first entry.
        SearchActivity again = open(SearchActivity.class, "SearchActivity", new ArrayList<>());
        ViewGroup history = again.findViewById(R.id.view_search_log);
        settle(() -> history.getChildCount() > 0, 10);
        assertEquals("bea", ((TextView) history.getChildAt(0)).getText().toString());
        // Clicking the entry reruns the search for bea, which again gives one result.
        history.getChildAt(0).performClick();
        RecyclerView found = again.findViewById(R.id.view_pic);
        settle(() -> found.getChildCount() > 0, 10);
        assertEquals(1, found.getChildCount());
        again.findViewById(R.id.tv_clear_log).performClick();
        // The history leaves the screen once the server has cleared it.
        settle(() -> again.logHeaderView.getVisibility() == View.GONE, 10);

        // A third page shows whether the clearing held on the server and not only on the previous
        // screen.
        SearchActivity third = open(SearchActivity.class, "SearchActivity", new ArrayList<>());
        // Once the history has come, its header goes if it is empty and shows it otherwise.
        ViewGroup cleared = third.findViewById(R.id.view_search_log);
        // The wait ends on either outcome, so the assertion below tells them apart: zero entries
        // means the history stayed cleared.
        settle(() -> third.logHeaderView.getVisibility() == View.GONE || cleared.getChildCount() > 0, 10);
        assertEquals(0, ((ViewGroup) third.findViewById(R.id.view_search_log)).getChildCount());
    }

    @Test
    public void aFoundPhotoCheckedAndUncheckedAgainIsKeptWhenTheOtherIsDeleted() throws Exception {
        // Both names contain beach, so a single search finds both photos.
        backUp("beach.jpg", "beach-bar.jpg");
        // Newest first, as the search lists them.
        List<Integer> ids = server.pictures().mediaIds("13800000021");
        SearchActivity search = open(SearchActivity.class, "SearchActivity", new ArrayList<>());
        TextView box = search.findViewById(R.id.et_search);
        box.setText("beach");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.view_pic);
        settle(() -> results.getChildCount() == 2, 15);
        // The first long click selects the first result, and the looper is idled so that selection
        // is processed before the same cell is long-clicked again, which unchecks it.
        results.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        results.getChildAt(0).performLongClick();
        // Only the second result is now checked, so the delete removes just that photo.
        results.getChildAt(1).performLongClick();
        search.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button confirms the delete, and the wait ends once the server
        // holds fewer than two photos for the account.
        settle(() -> server.pictures().mediaCount("13800000021") < 2, 10);
        // The first result is the one left, matching the first id the server listed before the
        // delete.
        assertEquals(Collections.singletonList(ids.get(0)), server.pictures().mediaIds("13800000021"));
    }

    @Test
    public void thePickerReturnsPhonePhotosAndCloudPhotosUpToMaxNum() throws Exception {
        // hike and beach are backed up while party is only taken, so the phone has three photos
        // and the cloud has two.
        backUp("beach.jpg", "hike.jpg");
        takePhoto("party.jpg", 3);
        List<CenterResult> results = new ArrayList<>();
        // maxNum 2 caps the selection at two photos; isShowBottom is passed through as another
        // route parameter.
        PictureSelectionFolderActivity picker = open(PictureSelectionFolderActivity.class, "PictureSelectionFolderActivity", results,
                "maxNum", 2, "isShowBottom", true);
        RecyclerView grid = picker.findViewById(R.id.view_pic);
        // All three phone photos are shown at first.
        settle(() -> grid.getChildCount() == 3, 10);
        // Folder position 2 is the camera folder, as the folder name label then confirms.
        folder(picker, 2);
        assertEquals("相机", ((TextView) picker.findViewById(R.id.tv_folder_name)).getText().toString());
        // The grid keeps the photos of all folders until the camera folder's own have been read.
        Object all = ((ImageAdapter) grid.getAdapter()).items.get(0);
        // The adapter items are compared by reference, so even an equal item from a freshly read
        // list ends the wait.
        settle(() -> ((ImageAdapter) grid.getAdapter()).items.get(0) != all, 10);
        // The first cell of the camera folder is selected, and the result assertions below expect
        // it to be party.jpg.
        grid.getChildAt(0).findViewById(R.id.iv_select).performClick();
        folder(picker, 1);
        // Folder position 1 holds the two cloud photos, whose cells come from the server and are
        // given up to 15 s.
        settle(() -> grid.getChildCount() == 2, 15);
        grid.getChildAt(0).findViewById(R.id.iv_select).performClick();
        // This is a third choice while maxNum is 2, so it is refused with the over-limit toast and
        // the selection stays at two.
        grid.getChildAt(1).findViewById(R.id.iv_select).performClick();
        assertEquals(picker.getString(R.string.component_picture_out_max_choice_tip), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.tv_ok).performClick();
        settle(() -> !results.isEmpty(), 10);
        assertEquals(1, results.size());
        // choice_data arrives as a JSON string and is parsed back into the picker's bean array.
        MemoryMediaInfoBean[] picked = new Gson().fromJson((String) results.get(0).getPValue("choice_data"), MemoryMediaInfoBean[].class);
        assertEquals(2, picked.length);
        // The local pick comes first and the cloud pick second. The cloud pick may be either
        // backed-up photo, so it is checked by its name being contained in the string hike beach,
        // and its URL must point at the local server.
        assertTrue(picked[0].getPath().endsWith("party.jpg"));
        assertTrue(picked[1].getName(), "hike beach".contains(picked[1].getName()));
        assertTrue(picked[1].url.startsWith(server.baseUrl()));

        // With maxNum 1 and a target component and page, a single tap forwards the pick instead of
        // returning it.
        PictureSelectionFolderActivity single = open(PictureSelectionFolderActivity.class, "PictureSelectionFolderActivity", results,
                "maxNum", 1, "componentName", "PictureComponent", "pageName", "SearchActivity");
        RecyclerView photos = single.findViewById(R.id.view_pic);
        settle(() -> photos.getChildCount() == 3, 10);
        photos.getChildAt(0).performClick();
        // The forwarded intent targets SearchActivity and carries the pick as choice_data, which
        // contains the local path of party.jpg.
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(forwarded.getStringExtra("choice_data").contains("party.jpg"));
    }

    /** Backs the photos up from the photos tab; each is 200 kB, as a small real photo. */
    private void backUp(String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            // Seeds follow the order of the names, so the last name given is the newest photo.
            takePhoto(names[i], i + 1);
            // The file is opened in append mode, so 200 000 zero bytes are added after the image
            // already written instead of replacing it.
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + names[i]), true)) {
                out.write(new byte[200_000]);
            }
        }
        // Every backup uses this phone number, so the tests read the server's media for it.
        login("13800000021");
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == names.length, 10);
        // The list's start-up comparison with the cloud ends first (its loading dialog goes); a tap during it is lost.
        settle(PhoneTestBase::compared, 10);
        // The long click selects the first photo and the loop checks the rest, so every photo
        // taken is uploaded; with one name the loop does nothing.
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        for (int i = 1; i < names.length; i++) {
            items(local).get(i).findViewById(R.id.iv_select).performClick();
        }
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // Returns once the server holds as many media items as names were given, or after 30 s.
        settle(() -> server.pictures().mediaCount("13800000021") == names.length, 30);
    }

    /** Opens a page of the photos component through its route, as the other components do. */
    private <T extends Activity> T open(Class<T> page, String route, List<CenterResult> results, Object... params) {
        // A throwaway activity that has been set up serves as the route's calling context.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BCenter.BMessageBuilder builder = BCenter.obtainBuilder("PictureComponent").setActionType(ActionType.PAGE)
                .setActionName(route).setContext(caller).setCallback(new Callback() {
                    public void onResult(CenterResult result) { results.add(result); }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                });
        // params must alternate a String key and its value: each key is cast to String, and an
        // even length is needed for every key to have a value.
        for (int i = 0; i < params.length; i += 2) {
            builder.addParam((String) params[i], params[i + 1]);
        }
        // Posting the route starts the page through the application; its intent is then consumed
        // from the started queue and replayed into a Robolectric-built activity of the given
        // class.
        builder.build().post();
        return Robolectric.buildActivity(page, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Picks a folder from the picker's folder list. */
    private void folder(Activity picker, int position) {
        picker.findViewById(R.id.ll_switch).performClick();
        // Idling the main looper lets the folder popup show before the latest popup window is read
        // and its row at the given position is clicked.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(position).performClick();
    }
}
