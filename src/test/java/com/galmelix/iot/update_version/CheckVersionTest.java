/*
 * Tests the version check and the APK downloader against a local HttpServer, which answers every
 * path with the same JSON naming version 14 and notes each request. startServer() must run before
 * check() or a download, because it sets the app.server property that the code's requests follow;
 * the @After step clears that property and stops the server. check() posts a keepAlive SERVICE
 * call and waits for two replies. The tests cover a GET, the three POST body forms, and two
 * simultaneous downloads of one APK.
 */
package com.galmelix.iot.update_version;

import android.app.Application;

import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.update_version.extern.Downloader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The version check runs through the router and the HTTP engine; the app.server setting sends
 * its request, addressed to the code's own host, to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {

    /**
     * Set by startServer() and read by the tests for its port and by stop() to shut it down.
     */
    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("app.server");
        server.stop(0);
    }

    @Test
    public void checkVersionAsksTheServerAndRepliesWithItsAnswer() throws Exception {
        // The server and the app.server property must be in place before the check is sent.
        final List<String> asked = startServer();

        // baseUrl names another host, yet the request is still noted by the local server.
        final List<CenterResult> replies = check("baseUrl", "https://update.example/", "path", "app/version",
                "method", "GET", "versionCode", "13");
        // In the noted format, the space after the URI separates it from the content type, so this
        // prefix pins both the path and the query versionCode=13.
        assertTrue(asked.get(0), asked.get(0).startsWith("GET /app/version?versionCode=13 "));
        StringBuilder data = new StringBuilder();
        for (CenterResult reply : replies) {
            // CheckVersion replies with a ResultBean whose message holds the server's answer.
            String json = reply.getServiceData();
            // Replies with empty service data add nothing; the others are parsed, and their
            // message is appended.
            data.append(json.isEmpty() ? "" : new JSONObject(json).getString("message"));
        }
        assertTrue(replies.size() + " " + data, data.toString().contains("\"versionCode\":14"));
    }

    /**
     * The version check in its POST forms: contentType 1 multipart, 2 JSON (listTag values as a
     * list), 3 a url-encoded form; each reaches the server in that form.
     */
    @Test
    public void eachPostFormReachesTheServerInItsForm() throws Exception {
        final List<String> asked = startServer();
        // For the POST forms, baseUrl points straight at the local server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // One request is sent for each form, in the order 1, 2, 3, so asked.get(0) through
        // asked.get(2) line up with these forms below.
        for (String contentType : new String[]{"1", "2", "3"}) {
            List<CenterResult> replies = check("baseUrl", base, "path", "app/version", "method", "POST",
                    "contentType", contentType, "listTag", "models", "models", "m3", "versionCode", "13");
            StringBuilder reply = new StringBuilder();
            for (CenterResult each : replies) {
                reply.append(each.getServiceData());
            }
            assertTrue(contentType + " " + reply + " " + asked, reply.toString().contains("versionCode"));
        }
        // The leading space marks the start of the content-type field in the note, and the body
        // must carry the field in that form's own syntax.
        assertTrue(asked.get(0), asked.get(0).contains(" multipart/form-data") && asked.get(0).contains("name=\"versionCode\""));
        assertTrue(asked.get(1), asked.get(1).contains(" application/json") && asked.get(1).contains("\"models\":[\"m3\"]"));
        assertTrue(asked.get(2), asked.get(2).contains(" application/x-www-form-urlencoded") && asked.get(2).contains("versionCode=13"));
    }

    @Test
    public void anApkAskedForTwiceAtOnceIsDownloadedOnceAndWhole() throws Exception {
        // Every path answers the same JSON, so the "APK" served here is that body.
        startServer();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/14.apk";
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apk");
        final List<String> results = new CopyOnWriteArrayList<>();
        Downloader.Listener listener = new Downloader.Listener() {
            public void onSuccess(String path) { results.add("ok"); }
            public void onError(String err) { results.add(err); }
            public void onProgress(long total, long current) { }
        };
        // The second call comes before the first finishes, so it is refused with "Already
        // downloading" plus the URL, which arrives before the first call's "ok".
        Downloader.download(url, folder.getPath(), false, listener);
        Downloader.download(url, folder.getPath(), false, listener);
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("[Already downloading " + url + ", ok]", results.toString());
        // The saved file must be exactly the served body, 41 ASCII characters and therefore 41
        // bytes, showing it was written once and in full.
        assertEquals("{\"versionCode\":14,\"downloadUrl\":\"apk/14\"}".length(), new File(folder, "14.apk").length());
    }

    /** Runs CheckVersion by route with the params; its replies once they are in. */
    private List<CenterResult> check(String... params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialization runs on every call, as the Application would at each start.
        IappComponentManager.init(app);
        final List<CenterResult> replies = new CopyOnWriteArrayList<>();
        BCenter.BMessageBuilder builder = BCenter.obtainBuilder("RemoteUpdateComponent").setActionType(ActionType.SERVICE)
                .setActionName("UpdateApkVersionService").setServiceApi("CheckVersion").keepAlive().setContext(app)
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) { replies.add(result); }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                });
        // Params are read as name and value pairs; an odd count would fail on params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            builder.addParam(params[i], params[i + 1]);
        }
        builder.build().post();
        // keepAlive: the handshake reply, then CheckVersion's continuous reply.
        for (int i = 0; i < 500 && replies.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return replies;
    }

    /** A server answering a newer version; each request is noted as "METHOD uri content-type body". */
    private List<String> startServer() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes the whole body a single token; an empty body gives no token
            // and is noted as "".
            Scanner read = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + (read.hasNext() ? read.next() : ""));
            byte[] body = "{\"versionCode\":14,\"downloadUrl\":\"apk/14\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact body length is sent as the response length.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The trailing slash makes this a base that the app's relative paths can be appended to.
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return asked;
    }
}
