/*
 * Forwards java.util.logging levels to Android Log under one tag: SEVERE to error, WARNING to
 * warn, INFO to info, CONFIG to debug.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;

/**
 * Implementation of log interface {@link LogCallback}.
 */
public class LiveEventBusLogger implements LogCallback {
    public static final String TAG = "[LiveEventBus]";

    @Override
    public void log(Level level, String msg) {
        // Levels are matched by identity; OFF logs nothing, and FINE, FINER, FINEST, ALL or any
        // other level fall through to verbose.
        if (level == Level.SEVERE) {
            Log.e(TAG, msg);
        } else if (level == Level.WARNING) {
            Log.w(TAG, msg);
        } else if (level == Level.INFO) {
            Log.i(TAG, msg);
        } else if (level == Level.CONFIG) {
            Log.d(TAG, msg);
        } else if (level == Level.OFF) {

        } else {
            Log.v(TAG, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable thr) {
        // Same mapping as the two-argument form, with the throwable passed along.
        if (level == Level.SEVERE) {
            Log.e(TAG, msg, thr);
        } else if (level == Level.WARNING) {
            Log.w(TAG, msg, thr);
        } else if (level == Level.INFO) {
            Log.i(TAG, msg, thr);
        } else if (level == Level.CONFIG) {
            Log.d(TAG, msg, thr);
        } else if (level == Level.OFF) {

        } else {
            Log.v(TAG, msg, thr);
        }
    }
}
