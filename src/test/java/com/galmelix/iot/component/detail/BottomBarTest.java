/*
 * Robolectric tests drive the bottom bar component through BCenter messages and check the effects
 * on the base class's fake server and on the file system. post builds a PAGE message from
 * alternating key/value params, collects every callback result or error into a list, and checks
 * that BottomBarLogicActivity was started. route does the same, then waits through settle until a
 * result has arrived. next drains started intents until it finds the wanted screen. The download
 * test sends a SERVICE message instead and waits for a file in the public Pictures directory.
 */
package com.galmelix.iot.component.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galmelix.iot.component.share.ShareActivity;
import com.galmelix.iot.component_bottom_bar_logic.AddPersonalAlbumActivity;
import com.galmelix.iot.component_bottom_bar_logic.BottomBarLogicActivity;
import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom bar's route BottomBarLogicActivity (api = ...) and its download service. */
public class BottomBarTest extends CloudPhotosTestBase {

    /** Starts the bottom bar by route with the params; the result codes it reports back. */
    private List<String> route(String... params) {
        List<String> results = post(params);
        // Results come in through the callback, so the list is empty until the component reports
        // back. The wait is what makes get(0) in the callers meaningful.
        settle(() -> !results.isEmpty(), 10);
        return results;
    }

    /** Starts the bottom bar by route; its results come later. */
    private List<String> post(String... params) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        BCenter.BMessageBuilder builder = BCenter.obtainBuilder("BottomBarLogicComponent").setActionType(ActionType.PAGE)
                .setActionName("BottomBarLogicActivity").setContext(caller);
        // Params are read in pairs, key then value; an odd count makes params[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            builder.addParam(params[i], params[i + 1]);
        }
        builder.setCallback(new Callback() {
            // The "result" value is kept as its string form and errors get an "error " prefix, so
            // one list holds both outcomes.
            public void onResult(CenterResult result) { results.add(String.valueOf(result.getPValue("result"))); }
            public void onError(String errorInfo) { results.add("error " + errorInfo); }
        }).build().post();
        started(BottomBarLogicActivity.class);
        return results;
    }

    private Intent next(Class<?> type) {
        Intent next;
        // Each call consumes started intents, and intents for other classes are thrown away. Tests
        // must therefore ask in the order the screens are started. If nothing matches, next ends
        // as null and the assertion fails.
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && !next.getComponent().getClassName().equals(type.getName())) {
            continue;
        }
        assertNotNull(type + " not started", next);
        return next;
    }

    @Test
    public void theRouteFavouritesUnfavouritesAndDeletesTheIdsGivenAndReportsBack() throws Exception {
        twoInTheCloud();
        List<Map<String, Object>> media = server.pictures().liveMedia(PHONE);
        Object first = media.get(0).get("id");
        Object second = media.get(1).get("id");

        // The selection is a JSON array of objects with an id. A "0" result goes with the server
        // now listing exactly that id as a favourite.
        assertEquals("0", route("api", "collection", "selectedImages", "[{\"id\":" + first + "}]").get(0));
        assertEquals(Collections.singletonList(first), server.pictures().favouriteIds(PHONE));
        assertEquals("0", route("api", "cancelCollection", "ids", "" + first).get(0));
        assertTrue(server.pictures().favouriteIds(PHONE).isEmpty());

        // post is used rather than route because no result arrives until the confirm dialog's OK
        // button is clicked. Both ids leave live media: 0 remain and 2 are recycled.
        List<String> deleted = post("api", "delete", "ids", first + "," + second);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> !deleted.isEmpty(), 10);
        assertEquals("0", deleted.get(0));
        assertEquals(0, server.pictures().mediaCount(PHONE));
        assertEquals(2, server.pictures().recycledCount(PHONE));

        // An id that is not the user's is refused by the server; nothing given is refused before any request.
        assertEquals("1", route("api", "cancelCollection", "ids", "999").get(0));
        assertEquals("2", route("api", "collection", "selectedImages", "[]").get(0));
        assertEquals("2", route("api", "cancelCollection", "ids", "").get(0));
    }

    @Test
    public void moreAddToAlbumShareAndPushOpenTheirScreensOrReportBack() throws Exception {
        login(PHONE);
        String one = "[{\"id\":7,\"url\":\"http://127.0.0.1/app-photos/7.jpg\"}]";

        List<String> more = post("api", "more", "selectedImages", one);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        long now = SystemClock.uptimeMillis();
        // The sheet's cancel text is driven with a raw ACTION_UP touch at (0,0) rather than
        // performClick. The cancelled sheet reports "6".
        sheet.findViewById(R.id.txt_cancel).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        settle(() -> !more.isEmpty(), 10);
        assertEquals("6", more.get(0));

        post("api", "addToPersonalAlbum", "selectedImages", one);
        // The add-to-album screen gets the selection as a serializable list under "images"; one
        // entry was sent.
        assertEquals(1, ((List<?>) next(AddPersonalAlbumActivity.class).getSerializableExtra("images")).size());

        post("api", "share", "imgUrl", "http://127.0.0.1/app-photos/7.jpg");
        // Share hands the url over inside the "IGalleryShareBean" string extra.
        assertTrue(next(ShareActivity.class).getStringExtra("IGalleryShareBean").contains("7.jpg"));

        // The push is started and reported.
        assertTrue(route("api", "push", "selectedImages", one).contains("7"));
    }

    @Test
    public void theDownloadServiceSavesCloudPhotosToThePhone() throws Exception {
        // The StatFs shadow makes queries on external storage return 1000000 for total, free and
        // available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        twoInTheCloud();
        Map<String, Object> photo = server.pictures().liveMedia(PHONE).get(0);
        String url = String.valueOf(photo.get("url"));
        // The mark is "<path on the phone>;<size>"; the phone's copy is gone.
        File taken = new File(String.valueOf(photo.get("localMark")).split(";")[0]);
        // Deleting the phone's copy means the file checked later can only come from the download.
        // The assertion confirms the delete happened.
        assertTrue(taken.delete());

        // localMarks and urls are parallel one-element lists describing the same photo.
        BCenter.obtainBuilder("BottomBarLogicComponent").setActionType(ActionType.SERVICE)
                .setActionName("BottomBarLogicService").setServiceApi("download")
                .addParam("localMarks", Arrays.asList(String.valueOf(photo.get("localMark"))))
                .addParam("urls", Arrays.asList(url))
                .build().post();
        // The expected copy keeps the original file name but sits in the public Pictures
        // directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), taken.getName());
        settle(saved::exists, 20);
        assertTrue(saved.exists());
    }
}
