/*
 * Tests BCenter routing against a component named RouterTest with an activity page and a fragment
 * page. Before each test, the manager is initialized if BCenter reports it is not, and the
 * component and its pages are registered. An activity route starts the page with its params as
 * extras, and notifyResult from that page reaches the caller's callback once the main looper runs.
 * A fragment route returns the fragment itself with its params as arguments. An unknown action
 * gives null, and synergy events reach only the listeners the include and exclude lists allow.
 */
package com.galmelix.iot.iapp.br.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.CenterResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pages opened by name, their results back to the caller, and synergy events. */
@RunWith(RobolectricTestRunner.class)
public class BCenterTest {

    public static class CallerActivity extends Activity {
    }

    public static class TargetActivity extends Activity {
    }

    public static class TargetFragment extends Fragment {
    }

    /**
     * Holds each callback outcome in arrival order: the "result" param of a result, or "error "
     * plus the error text.
     */
    private final List<Object> results = new ArrayList<>();

    private final Callback callback = new Callback() {
        public void onResult(CenterResult result) {
            results.add(result.getPValue("result"));
        }

        public void onError(String errorInfo) {
            results.add("error " + errorInfo);
        }
    };

    @Before
    public void registerPages() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialization runs only when BCenter.isInit is false.
        if (!BCenter.isInit) {
            IappComponentManager.init(app);
        }
        // The component is registered along with its pages, because routes of an unregistered
        // component are dropped.
        IappComponentManager.registerComponent(new IappComponentManagerTestComponent());
        IappComponentManager.registerPagesInfo(new PageInject() {
            public String getComponentName() { return "RouterTest"; }
            public Map<String, Class<?>> getPages() {
                Map<String, Class<?>> pages = new HashMap<>();
                pages.put("TargetActivity", TargetActivity.class);
                pages.put("TargetFragment", TargetFragment.class);
                return pages;
            }
        });
    }

    @Test
    public void pageRouteStartsActivityAndReturnsItsResult() {
        Activity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        BCenter.obtainBuilder("RouterTest").setActionName("TargetActivity").addParam("from", "test")
                .setContext(caller).setCallback(callback).build().post();
        // The router starts the page from the caller, so the shadow of the caller holds the
        // intent.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("test", started.getStringExtra("from"));

        // The target is built from the routed intent, so it carries whatever the router put into
        // it.
        Activity target = Robolectric.buildActivity(TargetActivity.class, started).setup().get();
        BCenter.notifyResult(target, Collections.<String, Object>singletonMap("result", "loginSuccess"));
        // The result reaches the callback only when the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.<Object>asList("loginSuccess"), results);
    }

    @Test
    public void fragmentRouteReturnsTheFragment() {
        // No context is set here, and post() returns the fragment instance instead of starting
        // anything.
        Object fragment = BCenter.obtainBuilder("RouterTest").setActionName("TargetFragment")
                .addParam("tab", "photos").setCallback(callback).build().post();
        assertTrue(fragment instanceof TargetFragment);
        assertEquals("photos", ((Fragment) fragment).getArguments().getString("tab"));

        BCenter.notifyResult((Fragment) fragment, Collections.<String, Object>singletonMap("result", "done"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.<Object>asList("done"), results);
    }

    @Test
    public void unknownRouteGivesNothing() {
        // post() returns null for an action name that has no page.
        assertEquals(null, BCenter.obtainBuilder("RouterTest").setActionName("Missing").build().post());
    }

    @Test
    public void synergyEventsReachTheIncludedListeners() {
        final List<String> heard = new ArrayList<>();
        BCenter.registerSynergyListener("First", (type, synergy, msg) -> heard.add("First " + synergy));
        BCenter.registerSynergyListener("Second", (type, synergy, msg) -> heard.add("Second " + synergy));
        // The fourth argument includes only "Second", so only Second hears loginSuccess; in the
        // next call the fifth argument excludes "Second", so only First hears logout.
        BCenter.notifySynergyListeners("LoginComponent", "loginSuccess", "{}", new String[]{"Second"}, null);
        BCenter.notifySynergyListeners("LoginComponent", "logout", "", null, new String[]{"Second"});
        assertEquals(Arrays.asList("Second loginSuccess", "First logout"), heard);
        assertNotNull(BCenter.obtainBuilder("RouterTest"));
    }

    /** A component that only carries the test routes. */
    static class IappComponentManagerTestComponent implements com.galmelix.iot.iapp.br.IappComponent {
        public String getComponentName() { return "RouterTest"; }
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
