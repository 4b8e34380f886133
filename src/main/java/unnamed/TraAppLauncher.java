/*
 * A lazily made singleton that builds a market view intent for a package name and starts it. A
 * missing market app is caught and logged instead of thrown.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the phone's app market on an app's page (market://details?id=...); without a market app
 * it only logs.
 */
public class TraAppLauncher {
    public static volatile TraAppLauncher instance;

    public static TraAppLauncher getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built instance, and the second check inside the lock stops two threads from each making
        // one.
        if (instance == null) {
            synchronized (TraAppLauncher.class) {
                if (instance == null) {
                    instance = new TraAppLauncher();
                }
            }
        }
        return instance;
    }

    public void launch(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a context that is not an activity start the market screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("TraAppLauncher", "no market app for " + packageName);
        }
    }
}
