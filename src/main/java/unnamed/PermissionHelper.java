package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks an activity's user for the callback's permissions: runs onPermissionGranted at once when
 * they are all held, otherwise requests them and answers from the activity's permission result.
 */
public class PermissionHelper {
    public Activity activity;
    public PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean hasPermissions() {
        for (String permission : callback.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void checkPermissions() {
        if (hasPermissions()) {
            callback.onPermissionGranted();
        } else {
            requestPermissions();
        }
    }

    public void checkAndRequest() {
        checkPermissions();
    }

    public void checkPermissionsThenRun() {
        checkPermissions();
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, callback.getPermissions(),
                callback.getPermissionsRequestCode());
    }

    /**
     * A result for another request code is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != callback.getPermissionsRequestCode()) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionDenied();
                return;
            }
        }
        if (grantResults.length > 0) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** For a view: asks through the activity the view is shown in. */
    public PermissionHelper(android.view.View view, PermissionCallback callback) {
        this((Activity) view.getContext(), callback);
    }
}
