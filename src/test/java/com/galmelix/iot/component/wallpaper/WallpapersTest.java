/*
 * Tests the wallpaper screens against the test backend. pushScreen routes to the save-wallpaper
 * screen with a picture's choice data and builds it from the intent the route started. The first
 * test saves the picture with a title, then renames and deletes it on the manage screen, checking
 * the server's titles after each step. The second test checks the category banners and that saving
 * without a title saves nothing.
 */
package com.galmelix.iot.component.wallpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.wallpaper.ui.PushWallpaperActivity;
import com.galmelix.iot.component.wallpaper.ui.WallPaperMainActivity;
import com.galmelix.iot.component.wallpaper.ui.WallPaperManageActivity;
import com.galmelix.iot.component_picture.PhoneTestBase;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallpapers (J35) through the wallpaper screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest extends PhoneTestBase {

    /**
     * One account serves both tests.
     */
    static final String PHONE = "13800000051";
    /**
     * Choice data for a single picture, a JSON array with one entry.
     */
    static final String PICTURE = "[{\"id\":7,\"type\":1,\"url\":\"http://127.0.0.1/memory/13800000051/beach.jpg\"}]";

    private PushWallpaperActivity pushScreen(String choiceData) {
        // Drains earlier starts so the intent read after posting the route is the push screen's
        // own.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened before
        }
        // A bare Activity serves as the context the route starts from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BCenter.obtainBuilder("WallpaperComponent").setActionType(ActionType.PAGE).setActionName("PushWallpaperActivity")
                .addParam("choice_data", choiceData).setContext(caller).build().post();
        return Robolectric.buildActivity(PushWallpaperActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void j35_aPictureIsSavedAsWallpaperThenRenamedAndDeleted() {
        login(PHONE);
        PushWallpaperActivity push = pushScreen(PICTURE);
        ((EditText) push.findViewById(R.id.titleEdt)).setText("Beach");
        push.findViewById(R.id.saveTv).performClick();
        // Saving finishes the push screen once the server has stored the wallpaper.
        settle(push::isFinishing, 10);
        assertEquals(Collections.singletonList("Beach"), server.wallpapers().titlesOf(PHONE));

        // After saving, the app starts the manage screen; the test builds it from that intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        WallPaperManageActivity manage = Robolectric.buildActivity(WallPaperManageActivity.class, next).setup().get();
        RecyclerView list = manage.findViewById(R.id.wallpaperList);
        settle(() -> list.getChildCount() == 1, 10);
        list.getChildAt(0).performClick();
        // Tapping a wallpaper opens a rename dialog filled with its current title.
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Beach", ((EditText) rename.findViewById(R.id.editTitleEdt)).getText().toString());
        ((EditText) rename.findViewById(R.id.editTitleEdt)).setText("Sea");
        // The positive button sends the new title to the server.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> server.wallpapers().titlesOf(PHONE).contains("Sea"), 10);
        assertEquals(Collections.singletonList("Sea"), server.wallpapers().titlesOf(PHONE));

        // The list reloads after the rename, so the row is waited on again before the long click.
        settle(() -> list.getChildCount() == 1, 10);
        // A long click selects the wallpaper, and the delete action removes what is selected.
        list.getChildAt(0).performLongClick();
        manage.findViewById(R.id.deleteTv).performClick();
        settle(() -> server.wallpapers().titlesOf(PHONE).isEmpty(), 10);
        assertTrue(server.wallpapers().titlesOf(PHONE).isEmpty());
    }

    @Test
    public void theWallpaperPageListsTheCategoriesAndAnUnnamedWallpaperIsNotSaved() {
        login(PHONE);
        WallPaperMainActivity main = Robolectric.buildActivity(WallPaperMainActivity.class).setup().get();
        LinearLayout banners = main.findViewById(R.id.bannerLl);
        // The wallpaper page loads three category banners from the server.
        settle(() -> banners.getChildCount() == 3, 10);
        assertEquals("风景", ((TextView) banners.getChildAt(0)).getText().toString());

        PushWallpaperActivity push = pushScreen(PICTURE);
        // Saving with the title left empty.
        push.findViewById(R.id.saveTv).performClick();
        // The page asks for a title instead of saving.
        settle(() -> app.getString(R.string.component_wallpaper_title_empty).equals(ShadowToast.getTextOfLatestToast()), 10);
        // The screen stays open and the server has no wallpaper for the user.
        assertTrue(!push.isFinishing());
        assertTrue(server.wallpapers().titlesOf(PHONE).isEmpty());
    }
}
