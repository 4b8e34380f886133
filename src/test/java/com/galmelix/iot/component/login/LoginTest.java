/*
 * Tests the login component through its BCenter route and service against a stub backend, started
 * on a free port for each test and named by the app.server system property. openLogin posts a page
 * request from a dummy caller and collects each callback result in results, which loginBySms and
 * the tests read and then clear. Replies arrive on network threads, so settle alternates
 * main-looper time with real sleep until a condition holds or time runs out. callLoginService
 * posts service calls in the same way and picks the real reply out of any empty handshake a
 * kept-alive call also receives.
 */
package com.galmelix.iot.component.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galmelix.iot.component.login.ui.BindActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component.third.ui.ThirdLoginActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import unnamed.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login page opened by route, SMS and WeChat login, skip, and the login service for callers. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Any screen that needs a login and opens the route. */
    public static class CallerActivity extends Activity {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback results from the login route. A copy-on-write list lets callbacks append while
     * settle's condition reads it from the test thread.
     */
    private final List<CenterResult> results = new CopyOnWriteArrayList<>();
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the stub server choose a free port, which baseUrl then reports; the trailing
        // slash ends the base URL.
        server = BackendServer.start(0);
        System.setProperty("app.server", server.baseUrl() + "/");
    }

    @After
    public void stopServer() {
        // Clears the property so the next test sets the address of its own server.
        System.clearProperty("app.server");
        server.stop();
    }

    @Test
    public void smsLoginReturnsTheUserToTheCallerOfTheRoute() throws Exception {
        final List<String> heard = new CopyOnWriteArrayList<>();
        // Records "component api" for every broadcast, so a successful login must be announced as
        // "LoginComponent loginSuccess".
        BCenter.registerSynergyListener("LoginTest", (component, api, data) -> heard.add(component + " " + api));
        String info = loginBySms(openLogin(), "13800000001");

        assertEquals("13800000001", new JSONObject(info).getString("phoneNo"));
        // The info returned to the caller is stored unchanged as userInfo, and the phone number is
        // stored on its own.
        assertEquals(info, SpUtil.getInstance().getString("", "userInfo", ""));
        assertEquals("13800000001", SpUtil.getInstance().getString("", "phone", ""));
        assertTrue(heard.toString(), heard.contains("LoginComponent loginSuccess"));
    }

    @Test
    public void agreementAndPhoneAreCheckedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin();
        TextView phone = login.findViewById(R.id.phoneNumEdt);
        // The checks run in order: empty phone, then a malformed number, then the agreement. The
        // checkbox is never ticked, so every later tap ends at the agreement toast.
        login.findViewById(R.id.getSmsCodeTv).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("12345678901");
        login.findViewById(R.id.getSmsCodeTv).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000002");
        login.findViewById(R.id.getSmsCodeTv).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.smsCodeEdt)).setText("123456");
        login.findViewById(R.id.loginTv).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // The toast text already matches from the previous tap, so only a rise in the toast count
        // proves the WeChat tap was refused too.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.wechatImg).performClick();
        // the last tap too was turned down with its toast
        settle(() -> ShadowToast.shownToastCount() > toasts, 10);
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // Null from the stub server proves no SMS request went out, and the two checks after it
        // show no screen started and no result reached the caller.
        assertNull(server.lastSmsCode("13800000002", "1"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    @Test
    public void skipReturnsSkipToTheCaller() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.skipTv).performClick();
        settle(() -> !results.isEmpty(), 10);
        assertEquals("skip", results.get(0).getPValue("result"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatLoginOfAnUnboundAccountOpensTheBindScreen() {
        LoginActivity login = openLogin();
        // Ticking the agreement is what lets the WeChat tap through, unlike in the previous test.
        login.findViewById(R.id.checkbox_has_checked).performClick();
        login.findViewById(R.id.wechatImg).performClick();
        Intent third = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), third.getComponent().getClassName());
        assertEquals("wx", third.getStringExtra("platform"));

        Robolectric.buildActivity(ThirdLoginActivity.class, third).setup();
        final Intent[] bind = new Intent[1];
        // Assigns inside the condition, so the first intent found is kept and the wait ends.
        settle(() -> (bind[0] = shadowOf(app).getNextStartedActivity()) != null, 10);
        assertEquals(BindActivity.class.getName(), bind[0].getComponent().getClassName());
        // While binding is pending, nothing has been reported back to the caller.
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginServiceGivesTheUserAndACachedUploadToken() throws Exception {
        // Before any login, getUserInfo replies with an empty string.
        assertEquals("", callLoginService("getUserInfo"));
        String info = loginBySms(openLogin(), "13800000003");
        assertEquals(info, callLoginService("getUserInfo"));

        // The first getAliToken fetches from the server and caches the reply under "getAliToken";
        // the second call gets that cached text unchanged.
        String token = callLoginService("getAliToken");
        assertTrue(token, new JSONObject(token).getString("securityToken").length() > 0);
        assertEquals(token, SpUtil.getInstance().getString("", "getAliToken", ""));
        assertEquals(token, callLoginService("getAliToken"));

        // An expired cached token is fetched again.
        JSONObject expired = new JSONObject(token).put("expiration", "2000-01-01 00:00:00");
        // A past expiration in the cache forces a new fetch, proved by a different securityToken
        // and the cache holding the new reply.
        SpUtil.getInstance().putString("", "getAliToken", expired.toString());
        String fresh = callLoginService("getAliToken");
        assertNotEquals(new JSONObject(token).getString("securityToken"),
                new JSONObject(fresh).getString("securityToken"));
        assertEquals(fresh, SpUtil.getInstance().getString("", "getAliToken", ""));

        // Opening the login page ends the session: no user, and the next user gets a token of his own.
        openLogin();
        // Opening the login page alone is enough to clear the user that getUserInfo reports.
        assertEquals("", callLoginService("getUserInfo"));
        loginBySms(openLogin(), "13800000004");
        assertNotEquals(fresh, callLoginService("getAliToken"));
    }

    /** Opens the route from a caller, as the login gates do; the results land in results. */
    private LoginActivity openLogin() {
        // The caller gives the route a live activity as context, as real login gates do.
        Activity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE)
                .setActionName("LoginActivity").setContext(caller)
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) { results.add(result); }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                }).build().post();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Builds the screen from the exact intent the route started, so it carries whatever extras
        // the route added.
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /** Gets the code, types what the phone received, logs in; returns the info sent back. */
    private String loginBySms(LoginActivity login, String phone) {
        ((TextView) login.findViewById(R.id.phoneNumEdt)).setText(phone);
        // Ticks the agreement first, or the code request is refused with a toast.
        login.findViewById(R.id.checkbox_has_checked).performClick();
        login.findViewById(R.id.getSmsCodeTv).performClick();
        // Polls the stub server until it has issued a code for this phone, then types that same
        // code.
        settle(() -> server.lastSmsCode(phone, "1") != null, 10);
        ((TextView) login.findViewById(R.id.smsCodeEdt)).setText(server.lastSmsCode(phone, "1"));
        assertTrue(login.findViewById(R.id.loginTv).isEnabled());
        login.findViewById(R.id.loginTv).performClick();
        settle(() -> !results.isEmpty(), 10);
        assertEquals("loginSuccess", results.get(0).getPValue("result"));
        String info = (String) results.get(0).getPValue("info");
        assertEquals(info, SpUtil.getInstance().getString("", "userInfo", ""));
        assertTrue(login.isFinishing());
        // Clears results so a later login in the same test finds its own result at index 0.
        results.clear();
        return info;
    }

    /** Calls the service as its callers do: getAliToken kept alive, for the reply after the request. */
    private String callLoginService(String api) {
        final List<String> replies = new CopyOnWriteArrayList<>();
        // Only getAliToken is sent kept alive, and only it is expected to get an empty reply as
        // well.
        boolean later = "getAliToken".equals(api);
        BCenter.BMessageBuilder call = BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService").setServiceApi(api).setContext(app)
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) { replies.add(result.getServiceData()); }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                });
        (later ? call.keepAlive() : call).build().post();
        // A kept-alive call also gets the empty handshake reply, before or after the token.
        settle(() -> !replies.isEmpty() && (!later || replies.stream().anyMatch(r -> !r.isEmpty())), 10);
        // Replies of "" then the token, or the token then "", both return the token. Other
        // services return their first reply, which may itself be empty, as getUserInfo before any
        // login.
        return later ? replies.stream().filter(r -> !r.isEmpty()).findFirst().orElse("") : replies.get(0);
    }

    /** Runs the main looper and gives the network threads real time, until done or timeout. */
    private static void settle(BooleanSupplier done, int seconds) {
        // Each round runs 50 ms of looper time and sleeps 50 ms, so 10 seconds allow 200 rounds. A
        // timeout returns quietly and leaves the failure to the caller's next assertion.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of leaving a wait cut short unnoticed.
                throw new AssertionError(e);
            }
        }
    }
}
