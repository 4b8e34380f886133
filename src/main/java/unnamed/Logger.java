package unnamed;

import android.util.Log;

/**
 * Base of the app's loggers: the convenience calls (debug, info, warn, error, log) all end in
 * log(level, tag, message, throwable), which a subclass writes out. Levels are android.util.Log's.
 */
public abstract class Logger {

    public abstract void log(int level, String tag, Object msg, Throwable tr);

    public void log(Object msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public void log(String tag, Object msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public void logTagged(String tag, Object msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public void logWithTag(String tag, Object msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public void debug(Object msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public void debug(String tag, Object msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public void info(Object msg) {
        log(Log.INFO, null, msg, null);
    }

    public void info(String tag, Object msg) {
        log(Log.INFO, tag, msg, null);
    }

    public void warn(Object msg) {
        log(Log.WARN, null, msg, null);
    }

    public void warn(String tag, Object msg) {
        log(Log.WARN, tag, msg, null);
    }

    public void error(Object msg) {
        log(Log.ERROR, null, msg, null);
    }

    public void error(String tag, Object msg) {
        log(Log.ERROR, tag, msg, null);
    }

    /**
     * Same as TagLogger.setCustomLogTag.
     */
    public static void setCustomLogTag(String customLogName) {
        TagLogger.setCustomLogTag(customLogName);
    }
}
