/*
 * Tracks which activity is in front by recording it on each resume and clearing it on pause, so
 * current is null between a pause and the next resume.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The wallpaper component's watch on the app's screens: keeps the screen in front (null while
 * none is resumed).
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public Activity current;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause of an activity other than the recorded one leaves current unchanged, and each
        // resume simply overwrites the previous value.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
