/*
 * Turns raw sensor degrees from an OrientationEventListener into one of four screen orientation
 * constants and reports only changes to the listener. enable records the activity and builds the
 * sensor listener on first use; later enable calls reuse that listener. currentOrientation is
 * shared by the sensor callback and reset, so after reset the next reading that maps to anything
 * other than portrait is reported again.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation while enabled and tells the listener each time the screen
 * orientation it maps to changes (ActivityInfo.SCREEN_ORIENTATION_* values).
 */
public class OrientationHelper {

    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }

    public OrientationEventListener eventListener;
    public OrientationListener orientationListener;
    public Activity activity;
    public int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public void enable(Activity activity) {
        this.activity = activity;
        if (activity == null) {
            return;
        }
        if (eventListener == null) {
            eventListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    int orientation;
                    // Quadrants centred on 0, 90, 180 and 270 degrees: 30 or 330 gives portrait,
                    // 100 reverse landscape, 200 reverse portrait, 260 landscape; exactly 315
                    // falls to landscape and exactly 45 to reverse landscape.
                    if (degrees > 315 || degrees < 45) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (degrees < 135) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if (degrees < 225) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                    if (orientation != currentOrientation) {
                        currentOrientation = orientation;
                        if (orientationListener != null) {
                            orientationListener.onOrientationChanged(orientation);
                        }
                    }
                }
            };
        }
        // On a device without an orientation sensor the listener is built but never enabled, so no
        // change is ever reported.
        if (eventListener.canDetectOrientation()) {
            eventListener.enable();
        }
    }

    public void disable() {
        if (eventListener != null) {
            eventListener.disable();
        }
    }

    public void setOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
    }

    /**
     * Back to portrait, for example after leaving full screen.
     */
    public void reset() {
        currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (activity != null) {
            // Also requests portrait from the activity, while the sensor path only reports changes
            // and never sets the requested orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
