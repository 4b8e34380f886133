/*
 * Sets up a simulated phone for the photo feature tests under Robolectric and gives subclasses
 * helpers that drive the real screens. Before each test a local BackendServer is started, its
 * address is published through the app.server system property, storage permissions are granted,
 * the stub media provider is registered and Wi-Fi is reported. After each test the property is
 * cleared, the server is stopped and the photo stack's static singletons are reset, as they also
 * are before each test class. Photos are written to external storage and scanned into the stub
 * media store, login drives the real login page with the code the server recorded, and list, grid
 * and items locate photo lists and their visible cells. settle is the waiting primitive the other
 * helpers rely on: it alternates fake main-looper time with real sleeps so background network
 * threads can finish.
 */
package com.galmelix.iot.component_picture;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component_picture.fragment.PictureListFragment;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;
import com.galmelix.netstatelib.NetStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubdevice.MediaStoreProvider;
import stubserver.BackendServer;
import unnamed.AccountManager;
import unnamed.DeviceAppInfo;
import unnamed.CloudFileDownloader;
import unnamed.CloudFileService;
import unnamed.CloudUploadManager;
import unnamed.DbManager;
import unnamed.PictureUploadDbManager;
import unnamed.DownloadManager;
import unnamed.LoadingDialog;
import unnamed.MessageBusCore;
import unnamed.PushUploadManager;
import unnamed.SynergyCenter;
import unnamed.UploadImageInfoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A phone for the photos tests: the replacement server, the media store with the photos taken,
 * Wi-Fi, a user logged in through the login page, and what the photo lists show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {

    /**
     * Robolectric's application for the current test; every helper reads its system services,
     * shadow and content resolver from it.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected BackendServer server;

    @Before
    public void startServerAndPhone() throws Exception {
        // A worker thread's crash is printed; the crash reporter would end the test JVM with it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // A new server instance is started for each test and stopped in stopServer, so each test
        // talks to its own server.
        server = BackendServer.start(0);
        // The property is set before any activity is built, so code that reads it sees the local
        // server; a trailing slash is appended to the base URL.
        System.setProperty("app.server", server.baseUrl() + "/");
        // Both storage permissions are granted up front, so screens that check them find them
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stub provider is registered under the media authority, where MediaStoreProvider.scan
        // puts photos and where content resolver queries for that authority are answered.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Tests start on Wi-Fi; a test can call network again, for example with TYPE_MOBILE, to
        // switch the reported connection.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The phone's network: Wi-Fi or mobile data. */
    protected void network(int type) {
        // Replaces the active network that ConnectivityManager reports with a connected, available
        // network of the given type and subtype 0; a later call overwrites it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        // Cleared so that a later test does not see the address of a server that has been stopped.
        System.clearProperty("app.server");
        server.stop();
    }

    /** The screen's fragment of that type, among its fragments and theirs. */
    protected static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Breadth-first walk: the list grows while it is iterated by index, so each fragment's
        // children are appended and visited after the fragments already queued. With top-level
        // [A], where A holds [B, C], index 0 checks A and appends B and C, index 1 checks B and
        // index 2 checks C.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
        }
        // Reached only when no fragment at any depth matches; the test fails with the wanted
        // type's simple name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** What the cloud tab lists when the user comes back to the screen, once it shows n or after 40 s. */
    protected int cloudItems(ActivityController<IndexActivity> index, int n) {
        ((ViewPager) index.get().findViewById(R.id.vp_picture)).setCurrentItem(1);
        // The cloud grid belongs to the PictureListFragment whose extra_type argument is cloud,
        // and the pager has just been moved to page 1 so that fragment is shown.
        RecyclerView cloud = grid(list(index.get(), "cloud"));
        // Runs up to 4 rounds of pause then resume, each followed by up to 10 s of settle. The
        // wait ends once the grid shows exactly n cells, or after about 40 s, and the count
        // returned is whatever the grid shows then, for the caller to assert.
        for (int i = 0; i < 4 && items(cloud).size() != n; i++) {
            index.pause().resume();
            settle(() -> items(cloud).size() == n, 10);
        }
        return items(cloud).size();
    }

    /**
     * The photos tab shows its loading dialog until its start-up comparison with the cloud has
     * landed; a tap during it is lost.
     */
    protected static boolean compared() {
        // True when no LoadingDialog among the dialogs Robolectric recorded as shown is still
        // showing, including when none was ever shown; tests pass it to settle before tapping the
        // photos tab.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }

    protected static RecyclerView grid(PictureListFragment list) {
        // The fragment's view must already have been created, so this is called only after the
        // hosting activity has been set up.
        return list.getView().findViewById(R.id.fast_recyclerview_pic_tab_list);
    }

    protected void takePhoto(String name, int seed) throws Exception {
        // Photos go under DCIM/Camera of Robolectric's external storage directory, which is
        // created on first use.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File file = new File(camera, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        // The alpha byte is forced to ff so the colour is opaque, and each seed gives a different
        // fill: seed 1 gives 0xff402010, seed 2 gives 0xff804020 and seed 3 gives 0xffc06030.
        bitmap.eraseColor(0xff000000 | seed * 0x402010);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            // Appends 2048 zero bytes after the PNG data, so the file is at least 2 KB whatever
            // the compressed size of the small image.
            out.write(new byte[2048]);
        }
        // Taken a minute apart, in the order of their seeds.
        file.setLastModified(1_700_000_000_000L + seed * 60_000L);
        // The scan comes last, so the stub media store receives the file with its content and
        // timestamp already final.
        MediaStoreProvider.scan(app.getContentResolver(), file);
    }

    /**
     * Only attached children are visited, so cells scrolled off screen or not yet laid out are not
     * counted.
     */
    protected static List<View> items(RecyclerView grid) {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Children whose view type is 0 are left out; the rest are the photo cells the tests
            // tap and count.
            if (grid.getChildViewHolder(child).getItemViewType() != 0) {
                items.add(child);
            }
        }
        return items;
    }

    /**
     * Uses the same breadth-first walk as find, but matches a PictureListFragment by its
     * extra_type argument, such as local or cloud. The first match in walk order wins, and the
     * error message lists every fragment visited.
     */
    protected static PictureListFragment list(FragmentActivity activity, String type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            all.addAll(f.getChildFragmentManager().getFragments());
            // The type check comes first, so only PictureListFragments are asked for their
            // arguments.
            if (f instanceof PictureListFragment && type.equals(f.getArguments().getString("extra_type"))) {
                return (PictureListFragment) f;
            }
        }
        throw new AssertionError("no " + type + " list in " + all);
    }

    /** Logs in through the login page with the SMS code the server sent. */
    protected void login(String phone) {
        // A throwaway activity that has been set up serves as the calling context the route needs.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<CenterResult> results = new ArrayList<>();
        // Routes to the login page through BCenter. The callback collects the result that arrives
        // after the login click and fails the test on any route error.
        BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE)
                .setActionName("LoginActivity").setContext(caller)
                .setCallback(new Callback() {
                    public void onResult(CenterResult result) { results.add(result); }
                    public void onError(String errorInfo) { throw new AssertionError(errorInfo); }
                }).build().post();
        // The route starts LoginActivity through the application; its intent is taken off the
        // started queue and replayed into a LoginActivity built by Robolectric.
        Intent started = shadowOf(app).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((TextView) login.findViewById(com.galmelix.iot.component.login.R.id.phoneNumEdt)).setText(phone);
        login.findViewById(com.galmelix.iot.component.login.R.id.checkbox_has_checked).performClick();
        login.findViewById(com.galmelix.iot.component.login.R.id.getSmsCodeTv).performClick();
        // Waits up to 20 s for the server to have recorded a code for this phone under the
        // argument "1"; the same lookup then fills the code box.
        settle(() -> server.lastSmsCode(phone, "1") != null, 20);
        ((TextView) login.findViewById(com.galmelix.iot.component.login.R.id.smsCodeEdt)).setText(server.lastSmsCode(phone, "1"));
        login.findViewById(com.galmelix.iot.component.login.R.id.loginTv).performClick();
        // The login outcome arrives asynchronously through the route callback, and the assertion
        // after the wait fails the test if none came within 20 s.
        settle(() -> !results.isEmpty(), 20);
        assertTrue(!results.isEmpty());
    }

    /** Runs the main looper and gives the network threads real time, until done or timeout. */
    protected static void settle(BooleanSupplier done, int seconds) {
        // Each pass advances the main looper by 50 ms of simulated time, then sleeps 50 ms of real
        // time, so 10 seconds allows 200 passes. The condition is checked before each pass: one
        // already true returns at once, and a timeout returns silently, leaving the caller to
        // assert.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Each test is a new start of the app: the photo stack's process-wide singletons of an earlier
     * test (network listener, upload queues, databases, bus and synergy listeners, accounts) are let go.
     */
    @BeforeClass
    public static void newProcess() {
        if (Looper.getMainLooper() == null) {
            return; // no app has run in this JVM yet
        }
        // Nulling each static instance means objects built for an earlier test's application and
        // server are no longer held here.
        NetStateManager.sManager = null;
        UploadImageInfoManager.instance = null;
        PushUploadManager.instance = null;
        DownloadManager.instance = null;
        DbManager.instance = null;
        PictureUploadDbManager.instance = null;
        CloudFileService.instance = null;
        CloudFileService.manager = null;
        CloudFileManagerNew.SINGLETANCE = null;
        CloudUploadManager.instance = null;
        CloudFileDownloader.instance = null;
        // The bus and synergy listeners are cleared in place rather than replaced, so the shared
        // singletons stay while listeners registered by earlier screens are dropped.
        MessageBusCore.getInstance().bus.clear();
        SynergyCenter.getInstance().listeners.clear();
        // Login state is reset to empty strings, with aliToken set to null, so a test that never
        // calls login runs logged out, as uploadingWhileLoggedOutOpensTheLoginPage requires.
        AccountManager.allPictures.clear();
        AccountManager.userId = "";
        DeviceAppInfo.userId = "";
        AccountManager.token = "";
        AccountManager.aliToken = null;
    }

    @After
    public void endProcess() {
        // Repeats the reset after every test, so each test method in a class also starts from a
        // fresh photo stack.
        newProcess();
    }
}
