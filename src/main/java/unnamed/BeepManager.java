package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Signals a scanned code with a short vibration once the scanner's camera has started; stop
 * ends it.
 */
public class BeepManager {

    public final Activity activity;
    public CameraManager cameraManager;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void playBeepAndVibrate() {
        if (cameraManager == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    public void stop() {
        cameraManager = null;
    }
}
