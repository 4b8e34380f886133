package com.galmelix.iot.component.detail;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component.detail.ui.DragPhotoViewFragment;
import com.galmelix.iot.component.index.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import unnamed.ActivityBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The photo viewer, favourites and the recycle bin, opened from the cloud list. */
public class ViewerTest extends CloudPhotosTestBase {

    static final String CLOUD_LIST = "PictureListFragmentcloud";

    /** Opens the cloud list's first photo in the viewer. */
    private DragPhotoViewActivity openFirst(ActivityController<IndexActivity> index) {
        RecyclerView cloud = grid(list(index.get(), "cloud"));
        items(cloud).get(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_pic).performClick();
        DragPhotoViewActivity viewer = started(DragPhotoViewActivity.class);
        settle(() -> false, 2);
        return viewer;
    }

    /** Swiping the photo down ends in onDelete: the photo goes to the recycle bin. */
    private void swipeDown(DragPhotoViewActivity viewer, int left) {
        viewer.onDelete();
        settle(() -> ActivityBus.getInstance().getList(CLOUD_LIST).size() == left, 5);
        assertEquals(left, ActivityBus.getInstance().getList(CLOUD_LIST).size());
    }

    @Test
    public void aCloudPhotoShowsInTheViewerIsFavouritedUnfavouritedAndMovedToTheRecycleBin() throws Exception {
        ActivityController<IndexActivity> index = twoInTheCloud();
        DragPhotoViewActivity viewer = openFirst(index);
        int id = ActivityBus.getInstance().getList(CLOUD_LIST).get(0).getBeanlId();
        DragPhotoViewFragment page = (DragPhotoViewFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        settle(() -> page.getMediaInfo() != null && page.getMediaInfo().getId() == id, 5);
        assertEquals(id, page.getMediaInfo().getId());

        viewer.findViewById(R.id.ll_collect).performClick();
        settle(() -> ActivityBus.getInstance().getList(CLOUD_LIST).get(0).getBeanCollected() == 1, 5);
        assertEquals(Collections.singletonList(id), server.pictures().favouriteIds(PHONE));
        viewer.findViewById(R.id.ll_collect).performClick();
        settle(() -> ActivityBus.getInstance().getList(CLOUD_LIST).get(0).getBeanCollected() == 0, 5);
        assertTrue(server.pictures().favouriteIds(PHONE).isEmpty());

        swipeDown(viewer, 1);
        assertEquals(1, server.pictures().recycledCount(PHONE));
        assertEquals(1, server.pictures().mediaCount(PHONE));
        assertEquals(1, items(grid(list(index.get(), "cloud"))).size());
    }

    @Test
    public void theRecycleBinListsRestoresSelectedAndDeletesAllForGoodAndClosesTheViewer() throws Exception {
        ActivityController<IndexActivity> index = twoInTheCloud();
        DragPhotoViewActivity viewer = openFirst(index);
        swipeDown(viewer, 1);
        swipeDown(viewer, 0);
        assertEquals(0, server.pictures().mediaCount(PHONE));

        viewer.findViewById(R.id.ll_delete).performClick();
        RecycleBinActivity bin = started(RecycleBinActivity.class);
        settle(() -> bin.imageAdapter.getItems().size() == 2, 5);
        assertEquals(2, bin.imageAdapter.getItems().size());
        bin.findViewById(R.id.tv_select).performClick();
        RecyclerView grid = bin.findViewById(R.id.view_pic);
        grid.getChildAt(0).performClick();
        bin.bottomSelectView.getReductionTextView().performClick();
        settle(() -> bin.isFinishing(), 5);
        assertEquals(1, server.pictures().mediaCount(PHONE));
        assertEquals(1, server.pictures().recycledCount(PHONE));
        // The restore is told by the reverse broadcast, which closes the viewer too.
        assertTrue(viewer.isFinishing());

        RecycleBinActivity again = Robolectric.buildActivity(RecycleBinActivity.class,
                new Intent(app, RecycleBinActivity.class).putExtra("isLocalFiles", false)).setup().get();
        settle(() -> again.imageAdapter.getItems().size() == 1, 5);
        again.bottomSelectView.getDeleteTextView().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        settle(() -> server.pictures().recycledCount(PHONE) == 0, 5);
        assertEquals(0, server.pictures().recycledCount(PHONE));
        assertEquals(1, server.pictures().mediaCount(PHONE));
    }
}
