package unnamed;

import android.app.Activity;

/**
 * Status bar of the login screens: transparent with the content drawn under it, dark icons, and
 * its height for the top padding.
 */
public class LoginStatusBarUtil {

    public static void setupStatusBar(Activity activity) {
        StatusBarUtil.setTranslucent(activity);
    }

    public static void setupStatusBarText(Activity activity) {
        StatusBarUtil.setLightMode(activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtil.getStatusBarHeight(activity);
    }
}
