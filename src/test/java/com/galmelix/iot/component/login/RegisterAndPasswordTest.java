/*
 * Tests registering, password login, a forgotten password and the password field's limits against
 * a per-test stub backend named by the app.server system property. fillIn drives the
 * register-or-forget screen in its fixed order: phone, then the image code in a dialog, then the
 * SMS code and the password, with both codes read back from the stub server. register creates an
 * account through that screen and then blanks the stored user info, so the tests start logged out.
 * openLogin and settle work as in the SMS login tests: route results collect in results, and waits
 * mix looper time with real sleep.
 */
package com.galmelix.iot.component.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component.login.ui.RegisterOrForgetActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import unnamed.CodeConfirmDialog;
import unnamed.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with image and SMS code, password login, forgotten password, password length. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {

    /** Any screen that needs a login and opens the route. */
    public static class CallerActivity extends Activity {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback results from the login route, appended by callbacks while settle's condition reads
     * them.
     */
    private final List<CenterResult> results = new CopyOnWriteArrayList<>();
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // Port 0 lets the stub server choose a free port; the trailing slash ends the base URL.
        System.setProperty("app.server", server.baseUrl() + "/");
    }

    @After
    public void stopServer() {
        // Clears the property so the next test sets the address of its own server.
        System.clearProperty("app.server");
        server.stop();
    }

    @Test
    public void registerFromTheLoginScreenLogsIn() throws Exception {
        LoginActivity login = openLogin();
        // The register link is reached from the password mode, and the register screen is started
        // for a result with source "register".
        login.findViewById(R.id.loginByPwdTipsTv).performClick();
        login.findViewById(R.id.registerTipsTv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("register", started.intent.getStringExtra("source"));

        RegisterOrForgetActivity register = fillIn(started.intent, "13900000001", "secret1", "register");
        // The register screen closes with result code 1002. The test hands that result back to the
        // login screen itself, which then logs in.
        assertEquals(1002, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(started.intent, 1002, shadowOf(register).getResultIntent());
        settle(() -> !results.isEmpty(), 10);
        assertEquals("loginSuccess", results.get(0).getPValue("result"));
        assertEquals("13900000001", new JSONObject((String) results.get(0).getPValue("info")).getString("phoneNo"));
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordWithTheServersMessage() throws Exception {
        register("13900000002", "secret2");
        LoginActivity login = openLogin();
        // Ticks the agreement once; both attempts below use this same screen.
        login.findViewById(R.id.checkbox_has_checked).performClick();
        logInWith(login, "13900000002", "wrong22");
        // The toast shows the server's message for a wrong password, and no result reaches the
        // caller.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        logInWith(login, "13900000002", "secret2");
        assertEquals("loginSuccess", results.get(0).getPValue("result"));
        assertEquals("13900000002", new JSONObject((String) results.get(0).getPValue("info")).getString("phoneNo"));
    }

    @Test
    public void forgottenPasswordIsSetAgainAndOnlyTheNewOneLogsIn() throws Exception {
        register("13900000003", "oldpass");
        LoginActivity login = openLogin();
        login.findViewById(R.id.loginByPwdTipsTv).performClick();
        // The forget screen is started with a plain start, not for a result, and carries source
        // "forget".
        login.findViewById(R.id.forgetPwdTv).performClick();
        Intent forget = shadowOf(app).getNextStartedActivity();
        assertEquals("forget", forget.getStringExtra("source"));
        fillIn(forget, "13900000003", "newpass", "forget");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // After the reset succeeds, the forget screen opens the login screen again.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        login = openLogin();
        login.findViewById(R.id.checkbox_has_checked).performClick();
        // The old password is refused after the reset and only the new one logs in.
        logInWith(login, "13900000003", "oldpass");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        logInWith(login, "13900000003", "newpass");
        assertEquals("loginSuccess", results.get(0).getPValue("result"));
    }

    @Test
    public void passwordNeedsSixCharactersAndKeepsAtMostSixteen() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.loginByPwdTipsTv).performClick();
        TextView pwd = login.findViewById(R.id.pwdEdt);
        ((TextView) login.findViewById(R.id.phoneNumEdt)).setText("13900000004");
        // Five characters keep the login button disabled and six enable it. Eighteen characters
        // are cut to sixteen, e.g. "123456789012345678" keeps "1234567890123456".
        pwd.setText("12345");
        assertFalse(login.findViewById(R.id.loginTv).isEnabled());
        pwd.setText("123456");
        assertTrue(login.findViewById(R.id.loginTv).isEnabled());
        pwd.setText("123456789012345678");
        assertEquals("1234567890123456", pwd.getText().toString());
    }

    /** Opens the route from a caller, as the login gates do; the results land in results. */
    private LoginActivity openLogin() {
        Activity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE)
                .setActionName("LoginActivity").setContext(caller)
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) { results.add(result); }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                }).build().post();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills in the register or forget screen: phone, the image code in the dialog, the SMS code
     * (both as the server sent them) and the password; returns the screen once it closes.
     */
    private RegisterOrForgetActivity fillIn(Intent intent, String phone, String password, String purpose) {
        RegisterOrForgetActivity screen = Robolectric.buildActivity(RegisterOrForgetActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.phoneNumEdt)).setText(phone);
        // Tapping for the code first brings up the image code dialog; the wait below lasts until
        // the stub server has issued an image code for this phone.
        screen.findViewById(R.id.getSmsCodeTv).performClick();
        settle(() -> server.lastImgCode(phone) != null, 10);
        CodeConfirmDialog dialog = screen.getSmsCodeDialog();
        assertTrue(dialog.dialog.dialog.isShowing());
        // Types the image code the server issued; confirming it makes the screen request the SMS
        // code for the given purpose.
        dialog.codeEdit.setText(server.lastImgCode(phone));
        dialog.confirmText.performClick();
        settle(() -> server.lastSmsCode(phone, purpose) != null, 10);
        ((TextView) screen.findViewById(R.id.smsCodeEdt)).setText(server.lastSmsCode(phone, purpose));
        ((TextView) screen.findViewById(R.id.pwdEdt)).setText(password);
        screen.findViewById(R.id.confirmTv).performClick();
        // Waits for the screen to close; on failure the latest toast is the assertion message,
        // which shows the screen's complaint.
        settle(screen::isFinishing, 10);
        assertTrue(ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        return screen;
    }

    /** An account registered on another phone: nobody is logged in here. */
    private void register(String phone, String password) {
        // Opens the register screen directly, without the login screen in front of it.
        fillIn(new Intent(app, RegisterOrForgetActivity.class).putExtra("source", "register"), phone, password, "register");
        // Blanks the stored user info that registering left behind, so the account exists but
        // nobody is logged in on this phone.
        SpUtil.getInstance().putString("", "userInfo", "");
    }

    /** Password login on the login screen; waits for the result or the screen's message. */
    private void logInWith(LoginActivity login, String phone, String password) {
        login.findViewById(R.id.loginByPwdTipsTv).performClick();
        ((TextView) login.findViewById(R.id.phoneNumEdt)).setText(phone);
        ((TextView) login.findViewById(R.id.pwdEdt)).setText(password);
        // Counts the toasts before the tap, because a repeated message would leave the latest
        // toast text unchanged.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginTv).performClick();
        // Ends on a route result, or on a new toast while the screen is still open, which means
        // the login was refused.
        settle(() -> !results.isEmpty() || (ShadowToast.shownToastCount() > toasts && !login.isFinishing()), 10);
    }

    /** Runs the main looper and gives the network threads real time, until done or timeout. */
    private static void settle(BooleanSupplier done, int seconds) {
        // Each round runs 50 ms of looper time and sleeps 50 ms, so 10 seconds allow 200 rounds; a
        // timeout returns quietly and leaves the failure to the caller's next check.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
