package com.galmelix.iot.push_component;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component_picture.PhoneTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import unnamed.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J49: the push alias follows the login, and a tapped notification opens the home screen. */
public class PushNotificationTest extends PhoneTestBase {

    private String alias() {
        return app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", "");
    }

    @Test
    public void loginSetsTheAliasAndATappedNotificationOpensHome() throws Exception {
        login("13800000049");
        settle(() -> !alias().isEmpty(), 10);
        String uid = alias();
        assertTrue(!uid.isEmpty() && SpUtil.getInstance().getValue("", "userInfo", "").contains(uid));
        // The login page wipes the session and sends an empty alias, which SetAlias refuses.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The refused call changes nothing the app shows or sends (the page asks for no reply), so it is given a second.
        settle(() -> false, 1);
        assertEquals(uid, alias());

        JPushInterface.deliverNotification(app, 7, "", "new photos");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        shown.get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), opened.resolveActivity(app.getPackageManager()).getClassName());
    }
}
