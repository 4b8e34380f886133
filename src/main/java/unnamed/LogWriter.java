package unnamed;

import android.util.Log;

/**
 * Writes one log line straight to logcat when its level reaches AbstractLogger.level.
 */
public class LogWriter {

    public static void write(String tag, String msg, int level) {
        if (level < AbstractLogger.level) {
            return;
        }
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), tag, msg);
    }
}
