package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the permissions a picture action needs (camera, storage) and reports the outcome to its
 * callback. The activity passes its permission results on to onRequestPermissionsResult.
 */
public class ImagePresenter {

    public Activity activity;
    public ImagePermissionCallback callback;

    public ImagePresenter(Activity activity, ImagePermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Reports granted at once when every permission is held, else asks for the missing ones.
     */
    public void checkPermissions() {
        String[] permissions = callback.getPermissions();
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            callback.onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, callback.getPermissionsRequestCode());
        }
    }

    /**
     * Results for another request code are ignored. Any refused permission counts as denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != callback.getPermissionsRequestCode()) {
            return;
        }
        if (grantResults.length == 0) {
            callback.onPermissionsDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionsDenied();
                return;
            }
        }
        callback.onPermissionsGranted();
    }
}
