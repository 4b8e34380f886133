/*
 * Adjusts the activity window's status bar through window flags and system UI visibility bits.
 * Each setter ORs its bits into the current visibility, so bits set elsewhere are kept.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: transparent bar drawn over the content, dark icons, bar height.
 */
public class StatusBarUtil {

    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and bar backgrounds are drawn so that the transparent
        // color takes effect. The LAYOUT_FULLSCREEN and LAYOUT_STABLE bits then let the content
        // extend under the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Dark status bar icons (API 23 and up).
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension by name; if it is missing the id is 0 and the height
        // falls back to 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
