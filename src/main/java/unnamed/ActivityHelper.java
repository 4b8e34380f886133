/*
 * Static helpers that change an Activity's window flags and its decor view's system UI bits, and
 * hold no state between calls. Each alias forwards to makeStatusBarTransparent or to
 * setLightStatusBar. Both of those OR their bits into the visibility already set, so a screen can
 * call them in either order and keep both effects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window and status bar set-up shared by the screens: a transparent status bar the content draws
 * under, dark status bar icons, full screen, and the status bar height.
 */
public class ActivityHelper {

    /**
     * Content is laid out under a transparent status bar.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar makes the system ignore the color set by setStatusBarColor, so
        // this flag is cleared before the transparent color below can take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // ORing with the current visibility keeps bits set earlier, such as the light status bar
        // bit from setLightStatusBar. LAYOUT_FULLSCREEN lets content start at the top of the
        // screen, under the bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons for light pages (API 23 and later).
     */
    public static void setLightStatusBar(Activity activity) {
        // The light status bar flag only exists from API 23. Below that, the bar keeps its
        // existing icon color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setFullScreen(Activity activity) {
        // Passing the same value as both flags and mask sets only the fullscreen bit and leaves
        // every other window flag untouched.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 0 when the system does not define the dimension.
     */
    public static int getStatusBarHeight(Context context) {
        // The platform dimension is looked up by name at run time. An id of 0 means it was not
        // found, and the method then returns 0 instead of failing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * This method and the five after it only call makeStatusBarTransparent. None of them sets the
     * light status bar.
     */
    public static void setTransparentStatus(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    public static void initWindow(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    public static void prepare(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    public static void init(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    /**
     * This method and the seven after it only call setLightStatusBar. They do nothing below API 23
     * and do not make the bar transparent.
     */
    public static void initStatusBar(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void configure(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void applyStyle(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void initStatusBarMode(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void setStatusBarDarkFont(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void setStatusBarDarkText(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void setStatusBarLightMode(Activity activity) {
        setLightStatusBar(activity);
    }
}
