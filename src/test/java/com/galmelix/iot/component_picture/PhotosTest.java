/*
 * Drives the photos tab end to end against the local server. The tests cover listing phone photos,
 * backing selected photos up to the cloud, pushing them to a bound frame from the list or from the
 * viewer, placing them on the albums page by their EXIF locations, and sending a logged-out upload
 * to the login page. Each test writes photos into the stub media store, most log in with their own
 * phone number, and then IndexActivity is built and the local grid is found through the base class
 * helpers. Selection starts with a long click on the first cell; further cells are added through
 * their check circles before a bottom-bar action is clicked. Outcomes are mostly read back from
 * the server's records after waiting with settle.
 */
package com.galmelix.iot.component_picture;

import android.content.Intent;
import android.os.Environment;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.module.home.NewAlbumFragment;

import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component.device.ui.AddDevicesActivity;
import com.galmelix.iot.component.device.ui.PicPushActivity;
import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import stubdevice.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photos tab: the phone's photos, backing them up, the cloud list. */
public class PhotosTest extends PhoneTestBase {

    @Test
    public void localPhotosAreListedAndTwoSelectedAreBackedUpToTheCloudList() throws Exception {
        // Seeds 1 to 3 give the photos distinct colours and timestamps a minute apart, which makes
        // party the newest.
        takePhoto("beach.jpg", 1);
        takePhoto("hike.jpg", 2);
        takePhoto("party.jpg", 3);
        login("13800000011");
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        // Waits until all three photos have cells in the local grid before the count is asserted.
        settle(() -> items(local).size() == 3, 10);
        assertEquals(3, items(local).size());
        settle(PhoneTestBase::compared, 10);

        // The long click selects the first photo and turns on selection mode; the second photo's
        // check circle then adds it, so exactly two photos are selected and the third stays local.
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        items(local).get(1).findViewById(R.id.iv_select).performClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // Two stored objects on the server, one per selected photo, show that the upload finished;
        // up to 30 s are allowed for the upload threads.
        settle(() -> server.oss().keys().size() == 2, 30);
        assertEquals(2, server.oss().keys().size());
        // cloudItems reopens the screen until the cloud tab lists both backups, so they are
        // confirmed on screen as well as on the server.
        assertEquals(2, cloudItems(index, 2));
    }

    /** The home screen of the user logged in with that phone, who has bound the frame. */
    private ActivityController<IndexActivity> boundFrameHome(String phone) {
        login(phone);
        // Only create runs on the add-device screen. The frame's id is passed as the macId extra,
        // and the pushes in the tests are later counted against the same id.
        Robolectric.buildActivity(AddDevicesActivity.class, new Intent(app, AddDevicesActivity.class).putExtra("macId", "A0B1C2D3E4F5")).create();
        // Bound: the frame's Bluetooth set-up comes next.
        settle(() -> shadowOf(app).getNextStartedActivity() != null, 10);
        // While waiting above, getNextStartedActivity took the set-up screen off the queue, so
        // later peeks in the push tests only see screens started after this home screen is built.
        return Robolectric.buildActivity(IndexActivity.class).setup();
    }

    @Test
    public void twoLocalPhotosArePushedToTheBoundFrame() throws Exception {
        takePhoto("beach.jpg", 1);
        takePhoto("hike.jpg", 2);
        ActivityController<IndexActivity> index = boundFrameHome("13800000012");
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == 2, 10);
        settle(PhoneTestBase::compared, 10);
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        // The list shows its check circles once it is in selection mode.
        settle(() -> items(local).get(1).findViewById(R.id.iv_select).isShown(), 10);
        items(local).get(1).findViewById(R.id.iv_select).performClick();
        // The push button is clicked rather than upload; the photos reach the frame only once the
        // two push screens below have been built.
        list(index.get(), "local").getView().findViewById(R.id.ll_push).performClick();
        // The push screen picks the frame, the photos are uploaded, then it opens again to push them.
        for (int screen = 0; screen < 2; screen++) {
            // Each pass peeks for the next started intent, which leaves it queued, then consumes
            // it into a real PicPushActivity; the two passes match the push screen opening twice.
            settle(() -> shadowOf(app).peekNextStartedActivity() != null, 20);
            Robolectric.buildActivity(PicPushActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        }
        // When the server's push count for the frame's id reaches 2, both selected photos have
        // been delivered.
        settle(() -> server.devices().pushedCount("A0B1C2D3E4F5") == 2, 10);
        assertEquals(2, server.devices().pushedCount("A0B1C2D3E4F5"));
    }

    @Test
    public void aPhotoOpenedInTheViewerIsPushedToTheBoundFrame() throws Exception {
        takePhoto("lake.jpg", 1);
        ActivityController<IndexActivity> index = boundFrameHome("13800000013");
        RecyclerView local = grid(list(index.get(), "local"));
        // There is only one photo, so the single cell is the one opened in the viewer later.
        settle(() -> items(local).size() == 1, 10);
        // Backed up first: the viewer pushes a photo that is in the cloud to a frame it finds bound.
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        // No check circle is tapped, because the long click alone selected the photo, so the
        // upload sends just that one.
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // Waits until the server lists one media item for this phone's account.
        settle(() -> server.pictures().mediaCount("13800000013") == 1, 30);
        // With the upload done, a plain click on the cell starts the viewer, whose intent is
        // replayed into DragPhotoViewActivity.
        items(local).get(0).findViewById(R.id.iv_pic).performClick();
        DragPhotoViewActivity viewer = Robolectric.buildActivity(DragPhotoViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The viewer asks for the frames, then the push screen takes the photo to the frame.
        viewer.findViewById(com.galmelix.iot.component.detail.R.id.pushImg).performClick();
        for (int screen = 0; screen < 2; screen++) {
            // The push may land after the first push screen alone, so each pass also stops waiting
            // once the frame has a push, and builds a PicPushActivity only when one was actually
            // started.
            settle(() -> shadowOf(app).peekNextStartedActivity() != null || server.devices().pushedCount("A0B1C2D3E4F5") > 0, 20);
            if (shadowOf(app).peekNextStartedActivity() != null) {
                Robolectric.buildActivity(PicPushActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            }
        }
        // Exactly one push is expected, for the single photo.
        settle(() -> server.devices().pushedCount("A0B1C2D3E4F5") == 1, 10);
        assertEquals(1, server.devices().pushedCount("A0B1C2D3E4F5"));
    }

    @Test
    public void photosTakenAt39_90N116_40EAnd31_23N121_47EArePlacedThereInTheAlbumsPlaces() throws Exception {
        // Over 1 KB, as the photo lists take them; each is read for its own location.
        placedPhoto("square.jpg", 39.90, 116.40);
        placedPhoto("tower.jpg", 31.23, 121.47);
        login("13800000013");
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == 2, 10);
        settle(PhoneTestBase::compared, 10);
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        settle(() -> items(local).get(1).findViewById(R.id.iv_select).isShown(), 10);
        items(local).get(1).findViewById(R.id.iv_select).performClick();
        list(index.get(), "local").getView().findViewById(R.id.ll_upload).performClick();
        // Both geotagged photos must be on the server before the albums tab is opened.
        settle(() -> server.pictures().mediaCount("13800000013") == 2, 30);
        // Clicks the second bottom tab; the fragment at index 1 is taken to be the albums page and
        // is cast directly.
        index.get().tabViews[1].performClick();
        NewAlbumFragment albums = (NewAlbumFragment) index.get().fragments.get(1);
        // Waits until the albums page holds two locations, one per uploaded photo.
        settle(() -> albums.locations.size() == 2, 10);
        Set<String> places = new TreeSet<>();
        for (int i = 0; i < albums.locations.size(); i++) {
            // Locale.ROOT keeps a dot as the decimal point whatever the default locale, and %.2f
            // rounds to the two places used in placedPhoto, so 39.90 and 116.40 become
            // 39.90,116.40.
            places.add(String.format(Locale.ROOT, "%.2f,%.2f", albums.locations.get(i).getLatitude(), albums.locations.get(i).getLongitude()));
        }
        // The TreeSet sorts the strings, so 31.23 comes before 39.90 whatever order the albums
        // page held them in; its toString joins them with a comma and a space.
        assertEquals("[31.23,121.47, 39.90,116.40]", places.toString());
    }

    private void placedPhoto(String name, double latitude, double longitude) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        photo.getParentFile().mkdirs();
        // A blank 640 by 480 RGB image is written as a JPEG by the desktop ImageIO encoder, in a
        // format that can carry the EXIF block added next.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // setLatLong stores the coordinates as EXIF GPS tags with north or south and east or west
        // reference fields, and saveAttributes rewrites the file with them.
        exif.setLatLong(latitude, longitude);
        exif.saveAttributes();
        // The scan happens only after the EXIF data is saved, so the stub media store receives the
        // geotagged file.
        MediaStoreProvider.scan(app.getContentResolver(), photo);
    }

    @Test
    public void uploadingWhileLoggedOutOpensTheLoginPage() throws Exception {
        takePhoto("beach.jpg", 1);
        // This test does not log in; the account state reset by the base class leaves the app
        // logged out.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        RecyclerView local = grid(list(index, "local"));
        settle(() -> items(local).size() == 1, 10);
        items(local).get(0).findViewById(R.id.iv_pic).performLongClick();
        list(index, "local").getView().findViewById(R.id.ll_upload).performClick();
        // The app opens the login page.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
        Intent next;
        // Drains the started activities in order and skips any that are not the login page; the
        // loop stops at the first LoginActivity or when the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && !next.getComponent().getClassName().endsWith("LoginActivity")) {
            continue;
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // No object reached the server's storage, so nothing was uploaded before the login page
        // appeared.
        assertTrue(server.oss().keys().isEmpty());
    }
}
