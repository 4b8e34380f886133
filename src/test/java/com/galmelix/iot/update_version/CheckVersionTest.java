package com.galmelix.iot.update_version;

import android.app.Application;

import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The version check runs through the router and the HTTP engine; the app.server setting sends
 * its request, addressed to the code's own host, to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {

    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("app.server");
        server.stop(0);
    }

    @Test
    public void checkVersionAsksTheServerAndRepliesWithItsAnswer() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"versionCode\":14,\"downloadUrl\":\"apk/14\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        Application app = RuntimeEnvironment.getApplication();
        IappComponentManager.init(app);
        final List<CenterResult> replies = new CopyOnWriteArrayList<>();
        BCenter.obtainBuilder("RemoteUpdateComponent").setActionType(ActionType.SERVICE)
                .setActionName("UpdateApkVersionService").setServiceApi("CheckVersion").keepAlive()
                .addParam("baseUrl", "https://update.example/").addParam("path", "app/version")
                .addParam("method", "GET").addParam("versionCode", "13").setContext(app)
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) { replies.add(result); }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                }).build().post();
        // keepAlive: the handshake reply, then CheckVersion's continuous reply.
        for (int i = 0; i < 500 && replies.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("GET /app/version?versionCode=13", asked.get(0));
        StringBuilder data = new StringBuilder();
        for (CenterResult reply : replies) {
            // CheckVersion replies with a ResultBean whose message holds the server's answer.
            String json = reply.getServiceData();
            data.append(json.isEmpty() ? "" : new JSONObject(json).getString("message"));
        }
        assertTrue(replies.size() + " " + data, data.toString().contains("\"versionCode\":14"));
    }
}
