/*
 * Tests the photo viewer, favourites, the cloud list's choice mode and both recycle bins, starting
 * from the two backed-up photos that twoInTheCloud prepares. Each test drives real activities
 * under Robolectric, and started() picks up the activity that a click launched. Each action is
 * checked in two places: the app-side list kept by ActivityBus under CLOUD_LIST, and the counts
 * that server.pictures() reports for PHONE. openFirst and swipeDown are the shared steps, and
 * openFirst has to finish before any viewer button is tapped.
 */
package com.galmelix.iot.component.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component.detail.ui.DragPhotoViewFragment;
import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component_bottom_bar_logic.AddPersonalAlbumActivity;
import com.galmelix.iot.component_picture.activity.UploadAndDownloadActivity;
import com.galmelix.iot.component_picture.fragment.PictureListFragment;
import com.galmelix.iot.hrc.library.base.RetrofitFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityBus;
import unnamed.RecycleBinFileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo viewer, favourites and the recycle bin, opened from the cloud list. */
public class ViewerTest extends CloudPhotosTestBase {

    /**
     * Key under which ActivityBus holds the cloud tab's items; the tests read it for the app-side
     * count and for the first item's id and favourite flag.
     */
    static final String CLOUD_LIST = "PictureListFragmentcloud";

    /** Opens the cloud list's first photo in the viewer. */
    private DragPhotoViewActivity openFirst(ActivityController<IndexActivity> index) {
        RecyclerView cloud = grid(list(index.get(), "cloud"));
        // Clicking the first thumbnail (not long-clicking, which enters choice mode) opens the
        // viewer on that item.
        items(cloud).get(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_pic).performClick();
        DragPhotoViewActivity viewer = started(DragPhotoViewActivity.class);
        // Its details (favourite or not, in the cloud) come later and would undo a tap made before.
        TextView inCloud = viewer.findViewById(R.id.tv_share_upload);
        // Waits for the exact label text the viewer shows once its details are in, compared with
        // contentEquals because getText returns a CharSequence.
        settle(() -> "已在云端".contentEquals(inCloud.getText()), 10);
        return viewer;
    }

    /** Swiping the photo down ends in onDelete: the photo goes to the recycle bin. */
    private void swipeDown(DragPhotoViewActivity viewer, int left) {
        // The method is called directly, without the drag gesture.
        viewer.onDelete();
        // left is the count expected after the move, e.g. two photos in the cloud and one swipe
        // leave 1; the assertion repeats the condition so the test fails here if it never held.
        settle(() -> ActivityBus.getInstance().getList(CLOUD_LIST).size() == left, 10);
        assertEquals(left, ActivityBus.getInstance().getList(CLOUD_LIST).size());
    }

    @Test
    public void aCloudPhotoShowsInTheViewerIsFavouritedUnfavouritedAndMovedToTheRecycleBin() throws Exception {
        ActivityController<IndexActivity> index = twoInTheCloud();
        DragPhotoViewActivity viewer = openFirst(index);
        // The viewer was opened on item 0, so its page must show this id.
        int id = ActivityBus.getInstance().getList(CLOUD_LIST).get(0).getBeanlId();
        // The first fragment is taken as the page that shows the opened photo.
        DragPhotoViewFragment page = (DragPhotoViewFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        settle(() -> page.getMediaInfo() != null && page.getMediaInfo().getId() == id, 10);
        assertEquals(id, page.getMediaInfo().getId());

        // The first tap favourites the photo; the bean's flag goes to 1 and the server lists just
        // this id.
        viewer.findViewById(R.id.ll_collect).performClick();
        settle(() -> ActivityBus.getInstance().getList(CLOUD_LIST).get(0).getBeanCollected() == 1, 10);
        assertEquals(Collections.singletonList(id), server.pictures().favouriteIds(PHONE));
        // The same button tapped again toggles the favourite off, leaving the server's list empty.
        viewer.findViewById(R.id.ll_collect).performClick();
        settle(() -> ActivityBus.getInstance().getList(CLOUD_LIST).get(0).getBeanCollected() == 0, 10);
        assertTrue(server.pictures().favouriteIds(PHONE).isEmpty());

        swipeDown(viewer, 1);
        // One photo is in the bin and one is still counted as media, so the recycled photo is no
        // longer counted as media; the cloud grid also drops to one row.
        assertEquals(1, server.pictures().recycledCount(PHONE));
        assertEquals(1, server.pictures().mediaCount(PHONE));
        assertEquals(1, items(grid(list(index.get(), "cloud"))).size());

        // Outside choice mode the bin restores all it lists.
        viewer.findViewById(R.id.ll_delete).performClick();
        RecycleBinActivity bin = started(RecycleBinActivity.class);
        settle(() -> bin.imageAdapter.getItems().size() == 1, 10);
        // The reduction (restore) button, pressed with nothing chosen.
        bin.bottomSelectView.getReductionTextView().performClick();
        settle(() -> bin.isFinishing(), 10);
        // The restore puts the photo back: media returns to 2 and the bin is empty.
        assertEquals(2, server.pictures().mediaCount(PHONE));
        assertEquals(0, server.pictures().recycledCount(PHONE));
        // The ActivityBus list still holds one item, so the restore alone does not reload the
        // cloud list here.
        assertEquals(1, ActivityBus.getInstance().getList(CLOUD_LIST).size());
    }

    @Test
    public void theViewerOpensTheAlbumPickerAndTheTransferListAndDownloadsToThePhone() throws Exception {
        // Registers free space for external storage so any free-space check made before the
        // download finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        ActivityController<IndexActivity> index = twoInTheCloud();
        DragPhotoViewActivity viewer = openFirst(index);
        viewer.onMore();
        // onMore opens a sheet, and tap clicks its add-to-personal-album entry by its visible
        // text.
        tap(viewer.getString(R.string.component_detail_add_personal_album));
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(AddPersonalAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The picker receives the single viewed photo in the "images" extra.
        assertEquals(1, ((List<?>) album.getSerializableExtra("images")).size());

        viewer.onOpenTransfer();
        assertEquals(UploadAndDownloadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // getBeanLocalMark holds ';'-separated parts, and the first is the photo's file on the
        // phone; deleting it means a file found later under Pictures can only come from the
        // download.
        File taken = new File(ActivityBus.getInstance().getList(CLOUD_LIST).get(0).getBeanLocalMark().split(";")[0]);
        assertTrue(taken.delete());
        viewer.findViewById(R.id.ll_download).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), taken.getName());
        // The download writes into the public Pictures directory under the taken file's name.
        settle(saved::exists, 20);
        assertTrue(saved.exists());
    }

    @Test
    public void theCloudListsChoiceModeFavouritesUnfavouritesAndDeletesToTheRecycleBin() throws Exception {
        ActivityController<IndexActivity> index = twoInTheCloud();
        // The wait below covers both HTTP requests still running on any cached OkHttp client and
        // queued main-looper work.
        PictureListFragment cloud = list(index.get(), "cloud");
        // A list load still on its way would bring the items back as they were before the favourite:
        // no request of the app is on its way any more and what came back has been shown.
        settle(() -> RetrofitFactory.getOkHttpClientCache().values().stream().allMatch(c -> c.dispatcher().runningCallsCount() == 0)
                && shadowOf(Looper.getMainLooper()).isIdle(), 10);
        // A long click enters choice mode with the first photo selected; the bottom bar's collect
        // button then favourites it.
        items(grid(cloud)).get(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_pic).performLongClick();
        cloud.getView().findViewById(com.galmelix.iot.component_picture.R.id.ll_collect).performClick();
        // The list leaves choice mode (its bottom bar goes) once the request is answered.
        View bar = cloud.getView().findViewById(com.galmelix.iot.component_picture.R.id.ll_collect);
        settle(() -> !bar.isShown() && server.pictures().favouriteIds(PHONE).size() == 1, 10);
        assertEquals(1, server.pictures().favouriteIds(PHONE).size());
        // Choice mode ended with the first request, so it is entered again before the second
        // collect, which unfavourites.
        items(grid(cloud)).get(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_pic).performLongClick();
        cloud.getView().findViewById(com.galmelix.iot.component_picture.R.id.ll_collect).performClick();
        settle(() -> !bar.isShown() && server.pictures().favouriteIds(PHONE).isEmpty(), 10);
        assertTrue(server.pictures().favouriteIds(PHONE).isEmpty());

        // Deleting goes through the more-sheet and then a confirmation, and both show the same
        // delete text, hence two taps of it.
        items(grid(cloud)).get(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_pic).performLongClick();
        cloud.getView().findViewById(com.galmelix.iot.component_picture.R.id.ll_more).performClick();
        tap(app.getString(com.galmelix.iot.component_picture.R.string.component_picture_dialog_delete));
        tap(app.getString(com.galmelix.iot.component_picture.R.string.component_picture_dialog_delete));
        // Deleting from the list moves the photo to the bin: one recycled and one media.
        settle(() -> server.pictures().recycledCount(PHONE) == 1, 10);
        assertEquals(1, server.pictures().recycledCount(PHONE));
        assertEquals(1, server.pictures().mediaCount(PHONE));
    }

    @Test
    public void aLocalPhotoIsUploadedFromTheViewerSwipedToThePhonesRecycleBinAndRestored() throws Exception {
        takePhoto("beach.jpg", 1);
        // The file the test expects takePhoto to have written for beach.jpg.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg");
        login(PHONE);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        RecyclerView local = grid(list(index, "local"));
        settle(() -> items(local).size() == 1, 10);
        // Waits until the local list has been compared against the cloud, so the viewer opens with
        // the photo's backup state known.
        settle(CloudPhotosTestBase::compared, 10);
        items(local).get(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_pic).performClick();
        DragPhotoViewActivity viewer = started(DragPhotoViewActivity.class);
        // Uploads the local photo straight from the viewer.
        viewer.findViewById(R.id.ll_upload).performClick();
        // Uploaded: the viewer's upload button goes off.
        settle(() -> !viewer.findViewById(R.id.ll_upload).isEnabled(), 30);
        assertEquals(1, server.pictures().mediaCount(PHONE));

        // For a local photo, onDelete moves the file itself away, checked right after without
        // waiting.
        viewer.onDelete();
        assertTrue(!photo.exists());
        // Undone, the file is back; deleted again, it is in the bin once more.
        viewer.findViewById(R.id.del_revoke).performClick();
        assertTrue(photo.exists());
        viewer.onDelete();
        // The local recycle bin, kept on the phone, holds exactly one file after the second
        // delete.
        assertEquals(1, RecycleBinFileUtils.getRecycleFiles().size());

        viewer.findViewById(R.id.ll_delete).performClick();
        RecycleBinActivity bin = started(RecycleBinActivity.class);
        assertEquals(1, bin.imageAdapter.getItems().size());
        // Restoring from the local bin puts the file back at its path and empties the bin, checked
        // without waiting.
        bin.bottomSelectView.getReductionTextView().performClick();
        assertTrue(photo.exists());
        assertTrue(RecycleBinFileUtils.getRecycleFiles().isEmpty());
    }

    @Test
    public void theRecycleBinListsRestoresSelectedAndDeletesAllForGoodAndClosesTheViewer() throws Exception {
        ActivityController<IndexActivity> index = twoInTheCloud();
        DragPhotoViewActivity viewer = openFirst(index);
        // One photo goes to the bin by swipe, leaving one in the cloud list.
        swipeDown(viewer, 1);
        // The delete icon asks first, then deletes from the cloud (to the bin).
        viewer.findViewById(R.id.delIconImg).performClick();
        // btn_ok on the latest dialog confirms the delete asked about.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> ActivityBus.getInstance().getList(CLOUD_LIST).isEmpty(), 10);
        // Both photos are now in the bin and none counts as media.
        assertEquals(0, server.pictures().mediaCount(PHONE));

        viewer.findViewById(R.id.ll_delete).performClick();
        RecycleBinActivity bin = started(RecycleBinActivity.class);
        settle(() -> bin.imageAdapter.getItems().size() == 2, 10);
        assertEquals(2, bin.imageAdapter.getItems().size());
        // tv_select enters choice mode, so only the grid child clicked next is restored.
        bin.findViewById(R.id.tv_select).performClick();
        RecyclerView grid = bin.findViewById(R.id.view_pic);
        grid.getChildAt(0).performClick();
        bin.bottomSelectView.getReductionTextView().performClick();
        settle(() -> bin.isFinishing(), 10);
        // One restored and one left in the bin.
        assertEquals(1, server.pictures().mediaCount(PHONE));
        assertEquals(1, server.pictures().recycledCount(PHONE));
        // The restore is told by the reverse broadcast, which closes the viewer too.
        assertTrue(viewer.isFinishing());

        // A fresh bin opened with isLocalFiles false lists the cloud bin, which now holds the one
        // remaining photo.
        RecycleBinActivity again = Robolectric.buildActivity(RecycleBinActivity.class,
                new Intent(app, RecycleBinActivity.class).putExtra("isLocalFiles", false)).setup().get();
        settle(() -> again.imageAdapter.getItems().size() == 1, 10);
        // Delete-for-good asks for confirmation first; after it the bin is empty and media stays
        // at 1.
        again.bottomSelectView.getDeleteTextView().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        settle(() -> server.pictures().recycledCount(PHONE) == 0, 10);
        assertEquals(0, server.pictures().recycledCount(PHONE));
        assertEquals(1, server.pictures().mediaCount(PHONE));
    }
}
