package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a result, so the camera is not left on; resume
 * starts the count again, close stops it.
 */
public class InactivityTimer {

    public static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void close() {
        handler.removeCallbacks(finisher);
    }
}
