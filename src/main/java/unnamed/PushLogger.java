/*
 * Writes to Android Log at error, info or debug level through one shared instance, but only while
 * the static enabled flag is set. Methods without a tag argument use the "JPush_Logger" tag; the
 * others use the tag given.
 */
package unnamed;

import android.util.Log;

public class PushLogger {

    public static final String TAG = "JPush_Logger";
    public static PushLogger INSTANCE = new PushLogger();

    /**
     * Starts false, so nothing is logged until setEnabled(true); being static, the flag applies to
     * every caller of the instance.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public static PushLogger getInstance()
    {
        return INSTANCE;
    }

    public void error(String msg)
    {
        if(!enabled)
            return;

        Log.e(TAG, msg);
    }

    public void error(String tag, String msg)
    {
        if(!enabled)
            return;

        Log.e(tag, msg);
    }

    public void info(String tag, String msg)
    {
        if(!enabled)
            return;

        Log.i(tag, msg);
    }

    public void info(String msg)
    {
        if(!enabled)
            return;

        Log.i(TAG, msg);
    }

    public void debug(String tag, String msg)
    {
        if(!enabled)
            return;

        Log.d(tag, msg);
    }

    public void log(String msg)
    {
        if(!enabled)
            return;

        Log.d(TAG, msg);
    }

    public void log(String tag, String msg)
    {
        if(!enabled)
            return;

        Log.d(tag, msg);
    }
}
