package unnamed;

import android.os.SystemClock;

/**
 * Guards against double taps: a click counts only when the last allowed one is at least
 * MIN_INTERVAL ms ago.
 */
public class ClickGuard {
    public static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isAllowed() {
        return isClickAllowed();
    }

    public static boolean isNotFastClick() {
        return isClickAllowed();
    }

    public static boolean check() {
        return isClickAllowed();
    }
}
