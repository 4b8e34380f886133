/*
 * Drives the cloud-file component's upload and download services through BCenter, the way the
 * app's screens call them, against the test base's server. Each test logs in and takes a photo. It
 * gets an upload token JSON from the login component through aliToken, then sends one kept-alive
 * call whose replies are gathered as JSON objects until one carries "complete" or "result". The
 * upload test checks that the stored object holds the photo's bytes. The download test uploads,
 * deletes the local file and checks that the copy saved under Pictures matches the original bytes.
 */
package com.galmelix.iot.cfc;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.galmelix.iot.component_picture.PhoneTestBase;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.OssStore;
import unnamed.UserManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud-file component's services, called through BCenter as the app's screens call them. */
public class CloudFileServiceTest extends PhoneTestBase {

    /**
     * The screen set as context on the upload and token calls; the download call passes null
     * instead.
     */
    private Activity caller;

    @Before
    public void loggedInCaller() {
        // Logging in first sets UserManager's account id, which every call below sends as "user".
        login("13800000031");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void normalUploadFilesStoresThePhotoAndRepliesItsUrl() throws Exception {
        File photo = photo("note.jpg", 4);
        List<JsonObject> replies = upload(photo, aliToken());
        assertTrue(replies.get(0).has("progress"));
        String key = url(replies).substring((server.baseUrl() + "/" + OssStore.BUCKET + "/").length());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.oss().object(key));
    }

    @Test
    public void downloadFilesSavesTheCloudPhotoOnThePhone() throws Exception {
        File photo = photo("trip.jpg", 5);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        String token = aliToken();
        String url = url(upload(photo, token));
        // With the local copy gone, only the download can put the bytes back on the phone.
        photo.delete();
        // Gives the shadowed StatFs for external storage 1,048,576 blocks, with 524,288 free and
        // 524,288 available, so a space query there has numbers to read.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);

        // As CloudDownloadManager asks: no context, the marks "path;size" and their urls.
        List<JsonObject> replies = call(null, "DownloadFileService", "downloadFiles",
                "localMarks", Arrays.asList(photo.getPath() + ";" + bytes.length), "urls", Arrays.asList(url),
                "user", UserManager.getInstance().getAccountId(), "key", token);
        // The first reply reports no marks as already downloaded, because the file was deleted.
        assertEquals(0, replies.get(0).getAsJsonObject("start").getAsJsonArray("downloadedLocalMarks").size());
        assertEquals(1, last(replies).getAsJsonObject("complete").getAsJsonArray("successfulLocalMarks").size());
        // The copy is looked for under the public Pictures folder, by the same file name as the
        // mark's path.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "trip.jpg");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    /** As PublishActivity uploads its pictures. */
    private List<JsonObject> upload(File photo, String token) {
        // The params go in name/value pairs, which call() splits back into addParam calls.
        return call(caller, "UploadFileService", "normalUploadFiles", "files", Arrays.asList(photo.getPath()),
                "user", UserManager.getInstance().getAccountId(), "key", token, "uploadType", "community");
    }

    private static String url(List<JsonObject> uploadReplies) {
        // The last reply is the one call() stopped on; the first entry of its
        // complete.successfulUrls belongs to the single uploaded photo.
        return last(uploadReplies).getAsJsonObject("complete").getAsJsonArray("successfulUrls").get(0).getAsString();
    }

    private File photo(String name, int seed) throws Exception {
        // The file is then looked up under DCIM/Camera on external storage, by the name given to
        // takePhoto.
        takePhoto(name, seed);
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
    }

    /** The upload token JSON, as the screens ask the login component for it (they skip empty replies too). */
    private String aliToken() {
        List<String> token = new ArrayList<>();
        BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService").setContext(caller).setServiceApi("getAliToken")
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) {
                        // Empty replies are skipped, so settle waits for the first one that
                        // carries data.
                        if (!TextUtils.isEmpty(result.getServiceData())) token.add(result.getServiceData());
                    }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                }).keepAlive().build().post();
        settle(() -> !token.isEmpty(), 10);
        // The token must be a JSON object, not an error text, before it is sent as "key".
        assertTrue(token.get(0).startsWith("{"));
        return token.get(0);
    }

    /** A kept-alive service call of the cloud-file component; its replies until one completes. */
    private List<JsonObject> call(Context context, String service, String api, Object... params) {
        List<JsonObject> replies = new ArrayList<>();
        BCenter.BMessageBuilder builder = BCenter.obtainBuilder("CloudFileComponent").setActionType(ActionType.SERVICE)
                .setActionName(service).setServiceApi(api).setContext(context).keepAlive();
        // Even indexes are names and odd indexes are values; an odd-length array throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < params.length; i += 2) {
            builder.addParam((String) params[i], params[i + 1]);
        }
        builder.setCallback(new Callback() {
            public void onResult(CenterResult result) {
                // Each non-empty reply must parse as a JSON object; "progress" and "start" replies
                // come before the final one.
                if (!TextUtils.isEmpty(result.getServiceData())) replies.add(JsonParser.parseString(result.getServiceData()).getAsJsonObject());
            }
            public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
        }).build().post();
        // Waiting ends only when the newest reply holds "complete" or "result"; an earlier
        // progress reply does not end it.
        settle(() -> !replies.isEmpty() && (last(replies).has("complete") || last(replies).has("result")), 20);
        assertTrue(replies.toString(), !replies.isEmpty());
        return replies;
    }

    private static JsonObject last(List<JsonObject> replies) {
        // It throws on an empty list, so callers use it only after checking for at least one
        // reply.
        return replies.get(replies.size() - 1);
    }
}
