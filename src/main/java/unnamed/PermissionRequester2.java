package unnamed;

/**
 * A page that asks for permissions through PermissionHelper2: which permissions, under which
 * request code, and what to do once they are granted or refused.
 */
public interface PermissionRequester2 {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void onPermissionGranted();

    void onPermissionDenied();
}
