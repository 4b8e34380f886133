package unnamed;

/**
 * What a screen asking for permissions through PermissionRequester tells it: the permissions,
 * the request code, and what to do once they are granted or denied.
 */
public interface PermissionInterface {

    String[] getPermissions();

    int getPermissionsRequestCode();

    void onGranted();

    void onDenied();
}
