package unnamed;

/**
 * What an ImagePresenter asks for and whom it tells about the answer.
 */
public interface ImagePermissionCallback {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void onPermissionsGranted();

    void onPermissionsDenied();
}
