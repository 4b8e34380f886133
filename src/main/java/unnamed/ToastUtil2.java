/*
 * Toasts from any thread reach the main thread through one shared Handler. The other helpers read
 * Settings.Secure, Build and AppInfoUtil, or ask the InputMethodManager to close the keyboard.
 * Paired names such as getDeviceId and getAndroidId return the same value.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * App-wide helpers on the application context: short toasts (from any thread), device and app
 * facts sent in request headers, and hiding the soft keyboard.
 */
public class ToastUtil2 {
    /**
     * Bound to the main looper once, at class load, so posts from worker threads run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Empty or null text shows nothing.
     */
    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast is made at once. Any other thread posts it, because Toast
        // needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(String text) {
        show(text);
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The setting can read as null; callers then get "" so they always receive a string.
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getAndroidId();
    }

    public static String getAppVersionName() {
        return AppInfoUtil.getVersionName();
    }

    public static String getAppVersion() {
        return AppInfoUtil.getVersionName();
    }

    public static int getAppVersionCode() {
        return AppInfoUtil.getVersionCode();
    }

    public static int getVersionCode() {
        return AppInfoUtil.getVersionCode();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.MODEL;
    }

    public static void hideKeyboard(View view) {
        // The keyboard is closed for the window that holds view, found through its token. view
        // must not be null.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }
}
