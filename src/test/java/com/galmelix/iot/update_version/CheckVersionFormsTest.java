package com.galmelix.iot.update_version;

import android.app.Application;

import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/**
 * The version check by route (J46) in its POST forms: contentType 1 multipart, 2 JSON (listTag
 * values as a list), 3 (and none) a url-encoded form; each reaches the server in that form.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionFormsTest {

    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("app.server");
        server.stop(0);
    }

    @Test
    public void eachPostFormReachesTheServerInItsForm() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner read = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = read.hasNext() ? read.next() : "";
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
            byte[] answer = "{\"versionCode\":14}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("app.server", base);
        Application app = RuntimeEnvironment.getApplication();
        IappComponentManager.init(app);
        for (String contentType : new String[]{"1", "2", "3"}) {
            final List<CenterResult> replies = new CopyOnWriteArrayList<>();
            BCenter.obtainBuilder("RemoteUpdateComponent").setActionType(ActionType.SERVICE)
                    .setActionName("UpdateApkVersionService").setServiceApi("CheckVersion").keepAlive()
                    .addParam("baseUrl", base).addParam("path", "app/version").addParam("method", "POST")
                    .addParam("contentType", contentType).addParam("listTag", "models")
                    .addParam("models", "m3").addParam("versionCode", "13").setContext(app)
                    .setCallback(new Callback() {
                        public void onResult(CenterResult result) { replies.add(result); }
                        public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                    }).build().post();
            for (int i = 0; i < 500 && replies.size() < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            String reply = replies.get(replies.size() - 1).getServiceData();
            assertTrue(contentType + " " + reply + " " + asked, reply.contains("versionCode"));
        }
        assertTrue(asked.get(0), asked.get(0).startsWith("POST multipart/form-data") && asked.get(0).contains("name=\"versionCode\""));
        assertTrue(asked.get(1), asked.get(1).startsWith("POST application/json") && asked.get(1).contains("\"models\":[\"m3\"]"));
        assertTrue(asked.get(2), asked.get(2).startsWith("POST application/x-www-form-urlencoded") && asked.get(2).contains("versionCode=13"));
    }
}
