package com.galmelix.iot.component.mine;

import android.app.Activity;
import android.content.Intent;

import com.galmelix.iot.component_picture.PhoneTestBase;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import unnamed.AgreementUrls;

import static org.robolectric.Shadows.shadowOf;

/**
 * A phone for the mine tests: the pages are opened by their routes, as the app opens them, and
 * the started screen is built from the intent the router sent.
 */
public abstract class MineTestBase extends PhoneTestBase {

    @Before
    @After
    public void noUser() {
        AgreementUrls.userId = "";
        AgreementUrls.userToken = "";
    }

    /** Opens the component's page by its route and returns the intent it started. */
    protected Intent route(String component, String page, Map<String, Object> params) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BCenter.BMessageBuilder builder = BCenter.obtainBuilder(component).setActionType(ActionType.PAGE)
                .setActionName(page).setContext(caller);
        if (params != null) {
            params.forEach(builder::addParam);
        }
        builder.build().post();
        return next(page);
    }

    /** The next started activity of the class (by simple name), skipping others; null if none. */
    protected Intent next(String simpleName) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("." + simpleName)) {
                return intent;
            }
        }
        return null;
    }

    /** Taps the view that shows the text, in the window's views. */
    protected static boolean tapText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (tapText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the phone's first photo in the picker the intent opens and confirms. */
    protected void pickFirstPhoto(Intent pickerIntent) {
        com.galmelix.iot.component_picture.activity.PictureSelectionFolderActivity picker =
                open(com.galmelix.iot.component_picture.activity.PictureSelectionFolderActivity.class, pickerIntent);
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(com.galmelix.iot.component_picture.R.id.view_pic);
        settle(() -> grid.getChildCount() > 0, 10);
        // the grid has laid out every photo it loaded, so the first cell is bound to the first photo
        settle(() -> grid.getChildCount() == grid.getAdapter().getItemCount() && !grid.hasPendingAdapterUpdates(), 10);
        grid.getChildAt(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_select).performClick();
        picker.findViewById(com.galmelix.iot.component_picture.R.id.tv_ok).performClick();
    }

    /** The server's answer to the request of the user {uId, uToken} (null: no user). */
    protected String call(String method, String path, String json, String[] user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/memory-api/" + path).openConnection();
        c.setRequestMethod(method);
        if (user != null) {
            c.setRequestProperty("uId", user[0]);
            c.setRequestProperty("uToken", user[1]);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    protected static String value(String json, String key) {
        return json.replaceAll(".*\"" + key + "\":\"?([^\",}]*).*", "$1");
    }

    /** Logs in (a new phone is registered) on another phone: {uId, uToken}. */
    protected String[] otherPhone(String phone) throws Exception {
        call("GET", "member/getSmsCode?phone=" + phone + "&type=1", null, null);
        String answer = call("POST", "member/loginBySmsCode",
                "{\"phoneNo\":\"" + phone + "\",\"smsCode\":\"" + server.lastSmsCode(phone, "1") + "\"}", null);
        return new String[]{value(answer, "uId"), value(answer, "uToken")};
    }

    /** The message home as it opens, once its first page of messages and its counts came. */
    protected com.galmelix.iot.component.mine.ui.MessageHomeActivity messageHome() {
        com.galmelix.iot.component.mine.ui.MessageHomeActivity home = open(com.galmelix.iot.component.mine.ui.MessageHomeActivity.class,
                route("MineComponent", "MessageHomeActivity", null));
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.recycler_home_msg_list);
        settle(() -> list.getAdapter().getItemCount() > 0, 10);
        return home;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
