/*
 * Runs a runtime-permission request for an activity through a PermissionInterface that supplies
 * the permissions and request code and receives the outcome. requestPermissions asks only for the
 * permissions PermissionUtils reports as denied. The activity must pass its
 * onRequestPermissionsResult call to this object, which matches the request code and reports
 * onGranted or onDenied.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PermissionRequester {
    public Activity activity;
    public PermissionInterface permissionInterface;

    public PermissionRequester(@NonNull Activity activity,
                               @NonNull PermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] deniedPermissions =
                PermissionUtils.getDeniedPermissions(activity, permissionInterface.getPermissions());
        // A null or empty denied list means nothing is missing, so onGranted fires without any
        // system request.
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionUtils.requestPermissions(activity, deniedPermissions,
                    permissionInterface.getPermissionsRequestCode());
        } else {
            permissionInterface.onGranted();
        }
    }

    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        if (requestCode == permissionInterface.getPermissionsRequestCode()) {
            boolean isAllGranted = grantResults.length > 0;
            // Any denied entry leads to onDenied; an empty grantResults array counts as
            // denied.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                permissionInterface.onGranted();
            } else {
                permissionInterface.onDenied();
            }
            // True tells the caller the result was handled; any other request code returns false
            // so another handler can take it.
            return true;
        }
        return false;
    }
}
