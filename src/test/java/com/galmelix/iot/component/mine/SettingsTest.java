/*
 * Tests the settings page, reached as a user would reach it: log in, open the account page, tap
 * the settings menu entry. Actions behind a dialog go through confirm, which presses the positive
 * button and drains the main looper so the action's work runs before the assertions. Server state
 * is read with raw HTTP calls to the space info endpoint using a saved id and token, which lets
 * the logout test reuse a token after the app has dropped it.
 */
package com.galmelix.iot.component.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.galmelix.iot.component.mine.ui.CloseAccountActivity;
import com.galmelix.iot.component.mine.ui.MineActivity;
import com.galmelix.iot.component.mine.ui.NickNameSettingActivity;
import com.galmelix.iot.component.mine.ui.SettingActivity;
import com.galmelix.iot.component.mine.ui.SuggestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import unnamed.AgreementUrls;
import unnamed.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Settings: log out (J10), change password (J8), nickname (J11), clear cache (J44), close account (J12). */
public class SettingsTest extends MineTestBase {

    /** Logs in and opens the settings from the account page's menu. */
    private SettingActivity settings(String phone) {
        login(phone);
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        // Waits for the name, so the account page has loaded the user before its menu is tapped.
        settle(() -> ((TextView) mine.findViewById(R.id.tv_mine_user_name)).getText().length() > 0, 10);
        ((GridView) mine.findViewById(R.id.home_item_grid_view)).performItemClick(null, MineActivity.MENU_SETTING, 0);
        return open(SettingActivity.class, next("SettingActivity"));
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click posted; without this, the deletion or logout would not be
        // visible to the next assertion yet.
        ShadowLooper.idleMainLooper();
    }

    /** The server's answer to the user's space info with the token, e.g. {"resHeader":{"code":"0",...},"data":{"nike":...}}. */
    static String spaceInfo(String base, String uId, String token) throws Exception {
        // A GET carrying the user's headers; the \A delimiter makes next read the whole body at
        // once.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/memory-api/memberspace/spaceinfo").openConnection();
        c.setRequestProperty("uId", uId);
        c.setRequestProperty("uToken", token);
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private String spaceCode(String uId, String token) throws Exception {
        // Extracts the quoted code value. The greedy leading .* makes it take the last "code"
        // field in the body.
        return spaceInfo(server.baseUrl(), uId, token).replaceAll(".*\"code\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void logOutClearsTheSessionOpensTheLoginPageAndTheTokenIsRefused() throws Exception {
        SettingActivity settings = settings("13800000031");
        // The id and token are copied before logout clears the statics, so the server can be asked
        // with them afterwards.
        String uId = AgreementUrls.userId;
        String token = AgreementUrls.userToken;
        assertEquals("0", spaceCode(uId, token));
        assertEquals("13800000031", ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        settings.findViewById(R.id.btn_log_out).performClick();
        confirm();
        settle(() -> AgreementUrls.userToken.isEmpty(), 10);
        assertNotNull(next("LoginActivity"));
        assertTrue(settings.isFinishing());
        // After logout, the same id and token get the code com004 instead of 0.
        assertEquals("com004", spaceCode(uId, token));
    }

    @Test
    public void changePasswordOpensTheResetPage() {
        SettingActivity settings = settings("13800000032");
        settings.findViewById(R.id.rl_change_password).performClick();
        Intent reset = next("RegisterOrForgetActivity");
        // Changing the password reuses the register-or-forget page with source=reset.
        assertEquals("reset", reset.getStringExtra("source"));
    }

    @Test
    public void newNicknameIsShownStoredAndReturnedByTheServer() throws Exception {
        SettingActivity settings = settings("13800000033");
        settings.findViewById(R.id.rl_setting_nick).performClick();
        NickNameSettingActivity nick = open(NickNameSettingActivity.class, next("NickNameSettingActivity"));
        TextView edit = nick.findViewById(R.id.et_nick_name);
        assertEquals("User0033", edit.getText().toString());
        // Two spaces are refused: the not-allowed toast shows and the page stays open.
        edit.setText("  ");
        nick.findViewById(R.id.tv_nick_name_save).performClick();
        settle(() -> ShadowToast.showedToast(nick.getString(R.string.component_mine_nick_name_not_allow_null)), 10);
        assertFalse(nick.isFinishing());
        edit.setText("Grandma");
        nick.findViewById(R.id.tv_nick_name_save).performClick();
        TextView shown = settings.findViewById(R.id.tv_setting_nick_name);
        // The new name appears on the settings page that opened the editor, with no reload.
        settle(() -> "Grandma".contentEquals(shown.getText()), 10);
        assertEquals("Grandma", shown.getText().toString());
        // the login component patched the stored user (userInfoUpdate)
        assertTrue(SpUtil.getInstance().getString("", "userInfo", "").contains("\"nike\":\"Grandma\""));
        assertTrue(spaceInfo(server.baseUrl(), AgreementUrls.userId, AgreementUrls.userToken).contains("\"nike\":\"Grandma\""));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 5 KiB of junk in the app's cache folder makes the shown size non-zero; the size text
            // ends in K.
            out.write(new byte[5 * 1024]);
        }
        SettingActivity settings = settings("13800000034");
        TextView size = settings.findViewById(R.id.tv_cache);
        assertTrue(size.getText().toString().endsWith("K"));
        assertFalse("0.0K".contentEquals(size.getText()));
        settings.findViewById(R.id.rl_clear_cache).performClick();
        confirm();
        assertFalse(junk.exists());
        // After the confirm, the file is gone and the label reads 0.0K.
        assertEquals("0.0K", size.getText().toString());
    }

    @Test
    public void closingTheAccountIsAFeedbackThatClosesTheAccountPages() {
        SettingActivity settings = settings("13800000035");
        settings.findViewById(R.id.rl_unregister_account).performClick();
        CloseAccountActivity close = open(CloseAccountActivity.class, next("CloseAccountActivity"));
        // Called directly with a null view; it starts the feedback page with
        // page_from=closeAccount.
        close.goFeedBackActivity(null);
        Intent intent = next("SuggestActivity");
        assertEquals("closeAccount", intent.getStringExtra("page_from"));
        SuggestActivity suggest = open(SuggestActivity.class, intent);
        ((TextView) suggest.findViewById(R.id.et_suggest)).setText("Please close my account");
        suggest.findViewById(R.id.btn_post).performClick();
        settle(suggest::isFinishing, 10);
        // Posting from this feedback page finishes it, and also the close-account and settings
        // pages.
        assertTrue(close.isFinishing());
        assertTrue(settings.isFinishing());
        // The key part is empty because no picture was attached.
        assertEquals("13800000035|Please close my account|", server.mine().feedback().get(0));
    }
}
