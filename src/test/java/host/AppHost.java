package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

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
 * long-presses the Nth row of the shown list and "@N:idName" taps that row's view; "$push:text"
 * has JPush's server (its stand-in) send a notification and "$notification" taps it. The phone is
 * on Wi-Fi; -Dapp.photos=folder puts that folder's pictures in its camera folder. The replacement backend server (stubs/server) is started
 * first and the app pointed at it, unless -Dapp.server names a running one. The app's preferences, databases and files are kept
 * in target/host-data between runs, as a device keeps them between starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static String lastToast;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's backend: the replacement server, unless -Dapp.server names one already running.
        BackendServer server = null;
        if (System.getProperty("app.server", "").isEmpty()) {
            server = BackendServer.start(0);
            System.setProperty("app.server", server.baseUrl() + "/");
        }
        File kept = new File("target/host-data/shared_prefs");
        File prefs = new File(app.getDataDir(), "shared_prefs");
        copy(kept, prefs);
        // The Application has already opened its preferences; they are read again from the kept files.
        app.getBaseContext().getClass().getMethod("reloadSharedPreferences").invoke(app.getBaseContext());
        File keptDbs = new File("target/host-data/databases");
        File dbs = new File(app.getDataDir(), "databases");
        copy(keptDbs, dbs);
        File keptFiles = new File("target/host-data/files");
        copy(keptFiles, app.getFilesDir());
        // The device's photos: the files of -Dapp.photos, in its camera folder and media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File[] photos = new File(System.getProperty("app.photos", "-")).listFiles();
        for (int i = 0; photos != null && i < photos.length; i++) {
            File onDevice = new File(camera, photos[i].getName());
            copy(photos[i], onDevice);
            MediaStoreProvider.scan(app.getContentResolver(), onDevice);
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
        for (int screen = 1; intent != null && screen <= 12; screen++) {
            ComponentName target = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
            if (target == null) {
                System.out.println("STARTED OUTSIDE THE APP: " + intent);
                break;
            }
            Activity activity = Robolectric.buildActivity(Class.forName(target.getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (frame != null) {
                frame.play(activity, frameCode);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            show(screen, activity, dir);
            while (next == null && !clicks.isEmpty()) {
                String step = clicks.get(0);
                int eq = step.indexOf('=');
                if (eq > 0 && type(activity, step.substring(0, eq), code(server, step.substring(eq + 1)))) {
                    System.out.println("  typed: " + step);
                    clicks.remove(0);
                    continue;
                }
                if (eq > 0 || !click(activity, step)) {
                    break;
                }
                System.out.println("  tapped: " + clicks.remove(0));
                next = settle(app, 3);
                if (next == null) {
                    show(screen, activity, dir);
                }
            }
            if (next == null) {
                next = settle(app, 6);
            }
            intent = next;
        }
        copy(prefs, kept);
        copy(dbs, keptDbs);
        copy(app.getFilesDir(), keptFiles);
        System.out.println("device storage: " + listFiles(Environment.getExternalStorageDirectory(), new ArrayList<>()));
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Lets the app run for the given seconds of its time, and as long in real time for its
     * network and worker threads; returns the activity it started, if any.
     */
    private static Intent settle(Application app, int seconds) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < seconds * 10 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(100);
        }
        return next;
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
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && id != 0 && dialog.isShowing()) {
                view = dialog.findViewById(id);
            }
        }
        if (!(view instanceof TextView)) {
            return false;
        }
        ((TextView) view).setText(text);
        return true;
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
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                System.out.println("  dialog: " + dialog.getClass().getName());
                dialogs.add(d);
                collect(d, texts);
            }
        }
        for (String t : texts) {
            System.out.println("  text: " + t);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
            lastToast = toast;
        }
        int w = Math.max(root.getWidth(), 320);
        int h = Math.max(root.getHeight(), 480);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (View d : dialogs) {
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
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
            ViewPager pager = pager(activity.getWindow().getDecorView());
            if (pager == null || pager.getCurrentItem() + 1 >= pager.getAdapter().getCount()) {
                return false;
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return true;
        }
        if (text.startsWith("@")) {
            // "@@N" long-presses the Nth row of the shown list, "@N:name" taps its view with that id.
            RecyclerView list = list(activity.getWindow().getDecorView());
            String[] row = text.replace("@", "").split(":");
            int n = Integer.parseInt(row[0]);
            View item = list == null || n >= list.getChildCount() ? null : list.getChildAt(n);
            if (item != null && text.startsWith("@@")) {
                return longClick(item);
            }
            int id = row.length < 2 ? 0 : activity.getResources().getIdentifier(row[1], "id", activity.getPackageName());
            View view = item == null || id == 0 ? item : item.findViewById(id);
            return view != null && view.performClick();
        }
        if (text.startsWith("#")) {
            int id = activity.getResources().getIdentifier(text.substring(1), "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (id != 0 && dialog.isShowing() && dialog.findViewById(id) != null) {
                    view = dialog.findViewById(id);
                }
            }
            if (view == null) {
                return false;
            }
            view.performClick();
            return true;
        }
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, text);
            // The view that shows the text, or the nearest one around it that takes the tap (a row).
            while (v != null && !v.performClick()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) {
                return true;
            }
        }
        return false;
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

    private static RecyclerView list(View view) {
        // A pager's page beside the shown one is "shown" too, but off the screen.
        if (view instanceof RecyclerView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
