package unnamed;

/**
 * A page that asks for permissions through PicturePermissionHelper: which permissions, under which
 * request code, and what to do once they are granted or refused.
 */
public interface PicturePermissionRequester {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void onPermissionGranted();

    void onPermissionDenied();
}
