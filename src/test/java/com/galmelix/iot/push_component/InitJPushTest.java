/*
 * Initializes the component manager as the Application does, then sends a SERVICE call to
 * PushComponent's JPushAction with the InitJPush api and loggerMode "false". Any onError fails the
 * test. The main looper is run for up to about 10 s until the first reply arrives. The test then
 * checks the reply's service data and that JPush holds a registration id.
 */
package com.galmelix.iot.push_component;

import android.app.Application;

import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A service call through the router reaches its ServiceMethod and the reply comes back. */
@RunWith(RobolectricTestRunner.class)
public class InitJPushTest {

    @Test
    public void initJPushRunsThroughTheRouterAndReplies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the Application's onCreate does at each start.
        IappComponentManager.init(app);
        // The list is safe to use across threads, because the reply may be added from a thread
        // other than the one that reads it.
        final List<CenterResult> replies = new CopyOnWriteArrayList<>();
        BCenter.obtainBuilder("PushComponent").setActionType(ActionType.SERVICE)
                .setActionName("JPushAction").setServiceApi("InitJPush")
                .addParam("loggerMode", "false").setContext(app)
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) { replies.add(result); }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                }).build().post();
        // The loop runs at most 500 passes of 20 ms, about 10 s, and stops early once a reply is
        // in; if none arrives, get(0) below throws.
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Init JPush Successful", replies.get(0).getServiceData());
        // A non-empty registration id shows that the init took effect in JPush.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
    }
}
