/*
 * Reports whether the calling thread runs the main Looper; threads without a Looper yield false.
 */
package unnamed;

import android.os.Looper;

public final class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
