package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import cn.jpush.android.api.JPushInterface;

import com.galmelix.iot.iapp.tra.R;

import stubdevice.MediaStoreProvider;
import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the program as the system does (the Application from the manifest,
 * then the launcher activity, or the activity named by -Dapp.activity, as an explicit intent
 * would) and follows the activities it starts. For each screen it prints the activity and the
 * texts shown, and saves a PNG under target/screens. -Dapp.clicks="A,B" taps the shown views
 * with those texts, one per screen that shows one, as a user would; a step "idName=text" types
 * the text into the view with that id, "#idName" taps that view, ">" swipes a pager on, "@@N"
 * long-presses the Nth row of the shown list, "@@#idName" that view, and "@N:idName" taps that
 * row's view (in the first list whose row has one); "$push:text" has JPush's server (its
 * stand-in) send a notification and "$notification" taps it; "$back" is the back key,
 * "$ime:idName" the keyboard's action key on that field. A tap reaches a shown, enabled view, a
 * list's item or a link in a text, of the popup or dialog while one is shown (a popup is printed
 * and drawn where it is placed). Each toast and notification is printed; the phone's public
 * folders and media scanner are a device's. A screen that finishes closes and the one under it comes
 * back, with its result when it was started for one. The phone's screen is a common phone's,
 * 360×780 dp at xxhdpi. The phone is on Wi-Fi; -Dapp.photos=folder puts that folder's pictures in its camera folder. The replacement backend server (stubs/server) is started
 * first and the app pointed at it, unless -Dapp.server names a running one. The app's preferences, databases and files are kept
 * in target/host-data between runs, as a device keeps them between starts, and are in place before the Application starts;
 * so is the phone's storage, at the same path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {

    private static final String[] KEPT = {"shared_prefs", "databases", "files"};
    /** How many of the app's toasts have been printed, and which notifications. */
    private static int toastsPrinted;
    private static final Set<Notification> notificationsPrinted = new HashSet<>();
    /** The files the phone's media scanner has put into the media store. */
    private static final Set<String> scanned = new HashSet<>();
    /** The activity the app started last, with its request code. */
    private IntentForResult next;
    /** The open screens, the shown one last, with the starts that opened them. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<IntentForResult> starts = new ArrayList<>();
    /** Activities started together (startActivities) that come after the next one, the top one last. */
    private final List<IntentForResult> queued = new ArrayList<>();
    /** The screens of the stack under the shown one, paused and stopped. */
    private final Set<Activity> stopped = new HashSet<>();

    @Test
    public void start() throws Exception {
        // The app's backend: the replacement server, unless -Dapp.server names one already running.
        BackendServer server = null;
        // It answers https on the same port with its certificate for 127.0.0.1, which the phone trusts.
        System.setProperty("javax.net.ssl.trustStore", BackendServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEYSTORE_PASSWORD);
        if (System.getProperty("app.server", "").isEmpty()) {
            server = BackendServer.start(0);
            System.setProperty("app.server", server.baseUrl() + "/");
        }
        // A returning user's preferences, databases and files are in place before the Application starts.
        // The phone's storage is kept there too, at the same path; the public folders (Pictures,
        // Download…) lie on it, as on a device.
        java.nio.file.Path storage = new File("target/host-data/storage").getAbsoluteFile().toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        File data = RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir").toFile();
        for (String part : KEPT) {
            copy(new File("target/host-data", part), new File(data, part));
        }
        Application app = RuntimeEnvironment.getApplication();
        // The device's photos: the files of -Dapp.photos, in its camera folder and media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The phone's media scanner: a file that the app asks it to scan goes into the media store.
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(context, intent.getData().getPath());
            }
        }, scan);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File[] photos = new File(System.getProperty("app.photos", "-")).listFiles();
        for (int i = 0; photos != null && i < photos.length; i++) {
            copy(photos[i], new File(camera, photos[i].getName()));
        }
        // The media store knows the pictures kept on the phone (the camera's and Pictures).
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            for (String kept : listFiles(Environment.getExternalStoragePublicDirectory(folder), new ArrayList<>())) {
                scan(app, kept);
            }
        }
        // A photo frame near the phone (-Dapp.frame=<its code>) and the Wi-Fi networks it sees.
        String frameCode = System.getProperty("app.frame", "");
        PhotoFrame frame = frameCode.isEmpty() ? null : new PhotoFrame(app);
        List<ScanResult> networks = new ArrayList<>();
        for (String ssid : System.getProperty("app.wifi", "").split(",")) {
            ScanResult network = new ScanResult();
            network.SSID = ssid.trim();
            network.capabilities = "[WPA2-PSK-CCMP][ESS]";
            if (!network.SSID.isEmpty()) networks.add(network);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(networks);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String named = System.getProperty("app.activity", "");
        if (named.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(app, launcher.activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, named);
        }
        List<String> clicks = new ArrayList<>();
        for (String c : System.getProperty("app.clicks", "").split(",")) {
            if (!c.trim().isEmpty()) {
                clicks.add(c.trim());
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        next = new IntentForResult(intent, -1);
        for (int screen = 1; screen <= 40; screen++) {
            ComponentName target = next == null ? null : next.intent.getComponent() != null
                    ? next.intent.getComponent() : next.intent.resolveActivity(app.getPackageManager());
            if (next != null && target == null) {
                System.out.println("STARTED OUTSIDE THE APP: " + next.intent.toUri(0));
            } else if (next != null) {
                // A new screen comes over the shown one (which closes first if it has finished), or
                // one of the stack comes back with the new intent, as its launch mode says.
                if (!stack.isEmpty() && shown().isFinishing()) {
                    close(false);
                }
                int at = reused(app, target, next.intent);
                while (at >= 0 && stack.size() > at + 1) {
                    close(false);
                }
                if (at >= 0) {
                    boolean back = stopped.remove(shown());
                    if (back) {
                        stack.get(at).restart();
                    }
                    stack.get(at).newIntent(next.intent);
                    if (back) {
                        stack.get(at).resume();
                    }
                } else {
                    if (!stack.isEmpty()) {
                        stop(stack.get(stack.size() - 1));
                    }
                    stack.add(Robolectric.buildActivity(Class.forName(target.getClassName()).asSubclass(Activity.class), next.intent).setup());
                    starts.add(next);
                }
            } else if (!stack.isEmpty() && shown().isFinishing()) {
                close(true);
            }
            // Screens under the shown one that finished close too.
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stop(stack.get(i));
                    stack.remove(i).destroy();
                    starts.remove(i);
                }
            }
            if (stack.isEmpty()) {
                break;
            }
            Activity activity = shown();
            boolean opened = next != null && target != null;
            // The screen loads, as a user waits for it (a second of its time, and in real time);
            // of screens started together, the next comes over it at once.
            next = queued.isEmpty() ? null : queued.remove(0);
            settle(activity, 1);
            if (frame != null && opened) {
                frame.play(activity, frameCode);
            }
            settle(activity, 0);
            show(screen, activity, dir);
            while (next == null && !activity.isFinishing() && !clicks.isEmpty()) {
                String step = clicks.get(0);
                int eq = step.indexOf('=');
                if (eq > 0 && type(activity, step.substring(0, eq), code(server, step.substring(eq + 1)))) {
                    System.out.println("  typed: " + step);
                    clicks.remove(0);
                    // The screen redraws what the text changed (a clear button shown).
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    continue;
                }
                if (eq > 0 || !click(activity, step)) {
                    System.out.println("  not on this screen: " + step);
                    break;
                }
                System.out.println("  tapped: " + clicks.remove(0));
                if (!settle(activity, 3)) {
                    show(screen, activity, dir);
                }
            }
            if (!settle(activity, next == null && !activity.isFinishing() ? 6 : 0)) {
                break;
            }
        }
        for (String part : KEPT) {
            copy(new File(app.getDataDir(), part), new File("target/host-data", part));
        }
        List<String> files = listFiles(Environment.getExternalStorageDirectory(), new ArrayList<>());
        // The app's own external folders (Android/data), where they lie apart from the shared storage.
        File own = app.getExternalFilesDir(null).getParentFile();
        if (!own.getPath().startsWith(Environment.getExternalStorageDirectory().getPath())) {
            listFiles(own, files);
        }
        System.out.println("device storage: " + files);
        if (server != null) {
            server.stop();
        }
    }

    private Activity shown() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The shown screen closes; the one under it gets its result, when it started it for one, and
     * comes back unless another screen comes over it at once.
     */
    private void close(boolean back) {
        ActivityController<? extends Activity> closing = stack.remove(stack.size() - 1);
        IntentForResult start = starts.remove(starts.size() - 1);
        stop(closing);
        boolean again = back && !stack.isEmpty() && stopped.remove(shown());
        if (again) {
            stack.get(stack.size() - 1).restart();
        }
        if (!stack.isEmpty() && start.requestCode >= 0) {
            shadowOf(shown()).receiveResult(start.intent, shadowOf(closing.get()).getResultCode(), shadowOf(closing.get()).getResultIntent());
        }
        if (again) {
            stack.get(stack.size() - 1).resume();
        }
        closing.destroy();
    }

    private void stop(ActivityController<? extends Activity> screen) {
        if (stopped.add(screen.get())) {
            screen.pause().stop();
        }
    }

    /**
     * The screen of the stack that the system brings back for this start instead of a new one
     * (launch mode singleTask or singleInstance; singleTop when it is shown), or -1.
     */
    private int reused(Application app, ComponentName target, Intent intent) throws Exception {
        int mode = app.getPackageManager().getActivityInfo(target, 0).launchMode;
        boolean top = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity screen = stack.get(i).get();
            if (screen.getClass().getName().equals(target.getClassName()) && !screen.isFinishing()
                    && (mode >= ActivityInfo.LAUNCH_SINGLE_TASK || top && i == stack.size() - 1)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lets the app run for the given seconds of its time, and as long in real time for its
     * network and worker threads, until it starts a screen or the shown one finishes; tells whether it did.
     */
    private boolean settle(Activity shown, int seconds) throws InterruptedException {
        for (int i = 0; ; i++) {
            // Robolectric hands the started activities back newest first: the oldest comes next.
            for (IntentForResult started; next == null && (started = shadowOf(shown).getNextStartedActivityForResult()) != null; ) {
                queued.add(0, started);
            }
            next = next != null || queued.isEmpty() ? next : queued.remove(0);
            for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
                scan(shown, path);
            }
            if (next != null || shown.isFinishing() || i >= seconds * 10) {
                break;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return next != null || shown.isFinishing();
    }

    /** The media scanner takes the file into the media store, once. */
    private static void scan(Context context, String path) {
        if (new File(path).isFile() && scanned.add(path)) {
            MediaStoreProvider.scan(context.getContentResolver(), new File(path));
        }
    }

    /** "$sms:phone:purpose" and "$img:phone" are the codes the server sent, as the phone shows them. */
    private static String code(BackendServer server, String value) {
        String[] parts = value.split(":");
        if (server != null && value.startsWith("$sms:") && parts.length == 3) {
            return server.lastSmsCode(parts[1], parts[2]);
        }
        if (server != null && value.startsWith("$img:") && parts.length == 2) {
            return server.lastImgCode(parts[1]);
        }
        return value;
    }

    private static boolean type(Activity activity, String idName, String text) {
        View view = byId(activity, idName);
        if (!(view instanceof TextView)) {
            return false;
        }
        ((TextView) view).setText(text);
        return true;
    }

    /** The shown view with that id name. */
    private static View byId(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : find(activity, v -> v.getId() == id);
    }

    private static List<String> listFiles(File dir, List<String> names) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                listFiles(files[i], names);
            } else {
                names.add(files[i].getPath());
            }
        }
        return names;
    }

    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (from.isFile()) {
            to.getParentFile().mkdirs();
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                    java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
        }
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            copy(file, new File(to, file.getName()));
        }
    }

    private static void show(int screen, Activity activity, File dir) throws Exception {
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        List<View> dialogs = new ArrayList<>();
        for (Dialog dialog : dialogs(activity)) {
            View d = dialog.getWindow().getDecorView();
            System.out.println("  dialog: " + dialog.getClass().getName());
            dialogs.add(d);
            collect(d, texts);
        }
        for (View popup : popups(activity)) {
            System.out.println("  popup");
            collect(popup, texts);
        }
        for (String t : texts) {
            System.out.println("  text: " + t);
        }
        // Each toast the app showed since, and each notification the phone shows.
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            Object text = ReflectionHelpers.getField(shadowOf(toasts.get(toastsPrinted)), "text");
            System.out.println("  toast: " + text);
        }
        List<Notification> notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification shown : notifications) {
            if (notificationsPrinted.add(shown)) {
                CharSequence title = shown.extras.getCharSequence(Notification.EXTRA_TITLE);
                System.out.println("  notification: " + (title == null || title.length() == 0 ? "" : title + " / ")
                        + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        // The screen as a device shows it a moment later: drawn again until nothing more moves (a
        // pager's scroll and what follows it go on only as they are drawn).
        Bitmap bitmap = draw(activity, root, dialogs);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Bitmap again = draw(activity, root, dialogs);
            if (again.sameAs(bitmap)) {
                break;
            }
            bitmap = again;
        }
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + png.getPath());
    }

    /** The screen with its dialogs and popups over it. */
    private static Bitmap draw(Activity activity, View root, List<View> dialogs) {
        int w = Math.max(root.getWidth(), 320);
        int h = Math.max(root.getHeight(), 480);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        List<View> windows = new ArrayList<>(dialogs);
        windows.addAll(popups(activity));
        for (View d : windows) {
            // Where its window's gravity and offsets put it (centred when it names none), over
            // the dim behind it when it asks for one.
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) d.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, d.getWidth(), d.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            d.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            texts.add("web page: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static boolean click(Activity activity, String text) {
        if (text.startsWith("$push:")) {
            // JPush's server sends the device a notification with this text.
            JPushInterface.deliverNotification(activity.getApplication(), 1, "", text.substring(6));
            return true;
        }
        List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (text.equals("$notification") && !shown.isEmpty()) {
            // The user taps the notification shown last.
            try {
                shown.get(shown.size() - 1).contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                return false;
            }
            return true;
        }
        if (text.equals(">")) {
            ViewPager pager = pager(top(activity));
            if (pager == null || pager.getCurrentItem() + 1 >= pager.getAdapter().getCount()) {
                return false;
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return true;
        }
        if (text.equals("$back")) {
            // The system back key: the shown popup's, else the shown dialog's, else the screen's.
            List<View> popups = popups(activity);
            List<Dialog> dialogs = dialogs(activity);
            if (!popups.isEmpty()) {
                View popup = popups.get(popups.size() - 1);
                popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (dialogs.isEmpty()) {
                activity.onBackPressed();
            } else {
                dialogs.get(dialogs.size() - 1).onBackPressed();
            }
            return true;
        }
        if (text.startsWith("$ime:")) {
            // The keyboard's action key on that text field.
            View field = byId(activity, text.substring(5));
            if (field instanceof TextView) {
                ((TextView) field).onEditorAction(((TextView) field).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            }
            return field instanceof TextView;
        }
        if (text.startsWith("@@#")) {
            // "@@#name" long-presses the shown view with that id (whatever its listener answers).
            View view = byId(activity, text.substring(3));
            if (view == null || !view.isLongClickable()) {
                return false;
            }
            view.performLongClick();
            return true;
        }
        if (text.startsWith("@")) {
            // "@@N" long-presses the Nth row of the shown list, "@N:name" taps that row's view with
            // that id, in the first shown list whose row has one.
            String[] row = text.replace("@", "").split(":");
            int n = Integer.parseInt(row[0]);
            int id = row.length < 2 ? 0 : activity.getResources().getIdentifier(row[1], "id", activity.getPackageName());
            for (RecyclerView list : lists(top(activity), new ArrayList<>())) {
                View item = n >= list.getChildCount() ? null : list.getChildAt(n);
                View view = item == null || id == 0 ? item : item.findViewById(id);
                if (view != null && view.isShown()) {
                    return text.startsWith("@@") ? longClick(item) : tap(view);
                }
                if (id == 0) {
                    return false;
                }
            }
            return false;
        }
        if (text.startsWith("#")) {
            View view = byId(activity, text.substring(1));
            return view != null && tap(view);
        }
        View view = find(activity, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view != null) {
            return tap(view);
        }
        // A link inside a text.
        view = find(activity, v -> link(v, text) != null);
        if (view != null) {
            link(view, text).onClick(view);
        }
        return view != null;
    }

    /**
     * A finger's tap on the view: the first clickable view from it up takes it if enabled, or
     * the list (GridView, ListView) whose item it is in; before a parent, a clickable view that
     * lies under the tapped one at the finger's point (a word over a button) takes it.
     */
    private static boolean tap(View view) {
        int[] point = new int[2];
        view.getLocationInWindow(point);
        int x = point[0] + view.getWidth() / 2;
        int y = point[1] + view.getHeight() / 2;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewGroup parent = v.getParent() instanceof ViewGroup ? (ViewGroup) v.getParent() : null;
            for (int i = parent == null || v.isClickable() ? -1 : parent.indexOfChild(v) - 1; i >= 0; i--) {
                View under = under(parent.getChildAt(i), x, y);
                if (under != null) {
                    v = under;
                    break;
                }
            }
            if (v.isClickable()) {
                boolean enabled = v.isEnabled();
                if (enabled) {
                    v.performClick();
                }
                return enabled;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                return list.isEnabled() && list.performItemClick(v, at, list.getItemIdAtPosition(at));
            }
        }
        return false;
    }

    /** The topmost shown clickable view in this one at the point (in the window's coordinates). */
    private static View under(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = under(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** The link (ClickableSpan) of the view's text that spans the given text. */
    private static ClickableSpan link(View view, String text) {
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : null;
        Spanned spanned = shown instanceof Spanned ? (Spanned) shown : new SpannedString("");
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (text.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                return span;
            }
        }
        return null;
    }

    /** The dialogs shown over this screen (or over no screen). */
    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ownedBy(dialog.getContext(), activity) && !shown.contains(dialog)) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The popups (PopupWindow) shown over this screen, the top one last. */
    private static List<View> popups(Activity activity) {
        List<View> shown = new ArrayList<>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.getClass().getName().endsWith("PopupWindow$PopupDecorView") && window.isShown() && ownedBy(window.getContext(), activity)) {
                shown.add(window);
            }
        }
        return shown;
    }

    /** Whether a window of this context lies over the screen: the screen's own, or no screen's. */
    private static boolean ownedBy(Context owner, Activity activity) {
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == activity || !(owner instanceof Activity);
    }

    /** The window a finger reaches: the popup or else the dialog on top while one is shown, else the screen. */
    private static View top(Activity activity) {
        List<View> popups = popups(activity);
        List<Dialog> dialogs = dialogs(activity);
        return !popups.isEmpty() ? popups.get(popups.size() - 1)
                : dialogs.isEmpty() ? activity.getWindow().getDecorView() : dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
    }

    /**
     * The shown view that matches, in the window a finger reaches; of several, the one on the
     * screen, else the first below it.
     */
    private static View find(Activity activity, Predicate<View> matches) {
        List<View> found = new ArrayList<>();
        find(top(activity), matches, found);
        for (View view : found) {
            if (view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View view, Predicate<View> matches, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (matches.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // A finger reaches only the shown page of a pager (and may scroll down that page).
            if (!(view instanceof ViewPager) || child.getRight() > view.getScrollX() && child.getLeft() < view.getScrollX() + view.getWidth()) {
                find(child, matches, found);
            }
        }
    }

    private static boolean longClick(View view) {
        if (view.isLongClickable() && view.performLongClick()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (longClick(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The shown lists on the screen, in the order of the views. */
    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        // A pager's page beside the shown one is "shown" too, but off the screen.
        if (view instanceof RecyclerView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            found.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager && view.isShown()) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
