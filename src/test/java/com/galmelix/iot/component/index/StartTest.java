package com.galmelix.iot.component.index;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.api.BCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.MemoryPreferences;
import unnamed.SpKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start of the program: consent on the first run, the guide, and the way home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Stands for the login page: the user skips it. */
    public static class SkippingLoginActivity extends Activity {
        @Override
        protected void onResume() {
            super.onResume();
            // Reports a skip result as soon as the page is visible and then closes, so the route's
            // caller carries on as if the user had left the login page.
            BCenter.notifyResult(this, Collections.<String, Object>singletonMap("result", "skip"));
            finish();
        }
    }

    /**
     * The Robolectric application; its shadow queues the intent of every activity any screen
     * starts, which nextStarted reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Each test is a fresh install: the preferences singleton must not keep the last app.
        MemoryPreferences.instance = null;
    }

    private Intent nextStarted() {
        // Removes and returns the oldest queued intent, or null when none is left. Each call
        // consumes one, so calls must follow the order in which screens were started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksConsentAndOnlyAgreeGoesOnToTheGuide() {
        // With no stored version code the launcher treats this as a first run and shows the
        // consent dialog that the rest of the test taps.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The same decor view serves both taps, because disagreeing leaves the dialog's buttons in
        // place.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        dialog.findViewById(R.id.tv_disagree_know).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Null here proves that disagreeing started no screen at all, only a toast.
        assertNull(nextStarted());
        assertFalse(launcher.isFinishing());

        dialog.findViewById(R.id.tv_agree_know).performClick();
        assertEquals(LaunchGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void returningUserWithATokenLandsOnTheHomeScreen() {
        // A stored version code marks the app as run before, so the launcher skips the consent
        // dialog; the token in app_data sends it home.
        MemoryPreferences.getInstance().putInt2("", "versionCode", 13);
        app.getSharedPreferences("app_data", 0).edit().putString(SpKeys.USER_TOKEN, "token").apply();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Gives the launcher 1.8 s of looper time for its posted hand-off; the home intent is
        // asserted only after that.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        Intent home = nextStarted();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, home).setup().get();
        // The community tab moves the pager to page 2 and records the fragment's name under "cur"
        // in MMKV's default store.
        index.findViewById(R.id.tv_tab_community).performClick();
        assertEquals(2, index.viewPager.getCurrentItem());
        assertEquals("CommunityFragment", com.tencent.mmkv.MMKV.defaultMMKV().decodeString("cur"));
    }

    @Test
    public void splashOfAReturningUserSkipsHomeAndOpensEachTarget() throws Exception {
        MemoryPreferences.getInstance().putInt2("", "versionCode", 13);
        // An expiry far in the future keeps the stored token valid, so the launcher picks the
        // splash, not the login.
        app.getSharedPreferences("app_data", 0).edit().putString(SpKeys.USER_TOKEN, "token")
                .putString(SpKeys.TOKEN_EXPIRE_TIME, "2999-01-01 00:00:00").apply();
        // The token's file in the splash folder, as an earlier run leaves it.
        new java.io.File(unnamed.SplashResourceCache.splashDirectory).mkdirs();
        // A file named like the stored token is what makes the launcher open the splash instead of
        // the home screen, as the next assertion checks.
        new java.io.File(unnamed.SplashResourceCache.splashDirectory, "token").createNewFile();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Skip from the splash goes straight to the home screen.
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.tv_skip_splash).performClick();
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Each row holds a splash type, the target stored with it, and the expected result: the
        // short class name of the screen opened, or for type 4 the URL the intent carries as data.
        String[][] targets = {{"1", "12", "TopicDetailActivity"}, {"2", "34", "ZoneDetailActivity"},
                {"3", "5", "LikedRankActivity"}, {"4", "https://shop.example/item", "https://shop.example/item"}};
        for (String[] target : targets) {
            app.getSharedPreferences("app_data", 0).edit().putInt(SpKeys.SPLASH_TYPE, Integer.parseInt(target[0]))
                    .putString(SpKeys.SPLASH_TARGET, target[1]).putString(SpKeys.SPLASH_RANK_URL, "rank").apply();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.tv_show_detail).performClick();
            Intent opened = nextStarted();
            // Drains the home intent queued after the target, so it doesn't come back as the next
            // round's target.
            while (nextStarted() != null) {
                // the home screen below it
            }
            // The regex drops the package from the short class name, e.g.
            // ".topic.TopicDetailActivity" becomes "TopicDetailActivity". A link target has no
            // component, so its data string is compared.
            assertEquals(target[2], opened.getComponent() != null ? opened.getComponent().getShortClassName().replaceAll(".*\\.", "") : opened.getDataString());
        }
    }

    @Test
    public void guideStartWithoutUserGoesThroughLoginToTheHomeScreen() {
        // Saves the real login component and its pages so the end of the test can put them back.
        IappComponent login0 = IappComponentManager.REGISTER_COMPONENTS.get("LoginComponent");
        Map<String, Class<?>> pages0 = IappComponentManager.REGISTER_ROUTES_INFO.get("LoginComponent");
        IappComponentManager.registerComponent(new LoginStandIn());
        IappComponentManager.registerPagesInfo(new PageInject() {
            public String getComponentName() { return "LoginComponent"; }
            public Map<String, Class<?>> getPages() {
                return Collections.<String, Class<?>>singletonMap("LoginActivity", SkippingLoginActivity.class);
            }
        });
        LaunchGuideActivity guide = Robolectric.buildActivity(LaunchGuideActivity.class).setup().get();
        // The start button is checked only on the last guide image.
        guide.viewPager.setCurrentItem(guide.guideImages.length - 1);
        assertEquals(View.VISIBLE, guide.startButton.getVisibility());
        guide.startButton.performClick();
        // Runs the main looper's queued work so the route's start of the login page reaches the
        // queue.
        ShadowLooper.idleMainLooper();

        Intent login = nextStarted();
        assertEquals(SkippingLoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(SkippingLoginActivity.class, login).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The real login component again, for the tests that follow in this process.
        IappComponentManager.REGISTER_COMPONENTS.put("LoginComponent", login0);
        IappComponentManager.REGISTER_ROUTES_INFO.put("LoginComponent", new java.util.HashMap<>(pages0));
    }

    /** Registers the login component's name for the stand-in page. */
    static class LoginStandIn implements IappComponent {
        /**
         * Only the name matters for routing; the other methods return defaults and do nothing.
         */
        public String getComponentName() { return "LoginComponent"; }
        public String getBasedComponent() { return null; }
        public int getPriority() { return 0; }
        public boolean startInWorkThread() { return false; }
        public void onComponentInit(Application application) { }
        public void onComponentLoad() { }
        public void onComponentUnload() { }
        public void onComponentStop() { }
        public boolean onComponentCall() { return false; }
    }
}
