package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of a PicturePermissionRequester that are not held yet, from a fragment or an
 * activity, and tells it the outcome. The page passes its onRequestPermissionsResult on to
 * onRequestPermissionsResult here; a fragment asks through itself, so the result reaches it.
 */
public class PicturePermissionHelper {
    public Fragment fragment;
    public Activity activity;
    public PicturePermissionRequester requester;

    public PicturePermissionHelper(Fragment fragment, PicturePermissionRequester requester) {
        this.fragment = fragment;
        this.requester = requester;
    }

    public PicturePermissionHelper(Activity activity, PicturePermissionRequester requester) {
        this.activity = activity;
        this.requester = requester;
    }

    /**
     * With every permission held, reports granted at once without asking.
     */
    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : requester.getPermissions()) {
            if (!PermissionUtil.hasPermission(fragment != null ? fragment.requireContext() : activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            requester.onPermissionGranted();
            return;
        }
        String[] permissions = missing.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(permissions, requester.getPermissionsRequestCode());
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requester.getPermissionsRequestCode());
        }
    }

    /**
     * Results of another request code are ignored. Any refused permission, or no answer at all,
     * counts as denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != requester.getPermissionsRequestCode()) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            requester.onPermissionGranted();
        } else {
            requester.onPermissionDenied();
        }
    }
}
