package unnamed;

/**
 * What a PermissionHelper asks for (the permissions and the request code) and whom it tells the
 * answer.
 */
public interface PermissionCallback {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void onPermissionGranted();

    void onPermissionDenied();
}
