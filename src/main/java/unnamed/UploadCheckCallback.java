/*
 * Runs after the token fetch. It reports canUpload to the batch's listener, then adds the paths to
 * pendingPaths and starts uploadFiles on the push manager.
 */
package unnamed;

public class UploadCheckCallback implements  PictureResultCallback{
    public final SpaceCheckCallback spaceCheck;

    public UploadCheckCallback(SpaceCheckCallback spaceCheck) {
        this.spaceCheck = spaceCheck;
    }

    @Override
    public void onResult(boolean canUpload) {
        if (spaceCheck.listener != null) {
            spaceCheck.listener.onResult(canUpload);
        }
        spaceCheck.pushManager.pendingPaths.addAll(spaceCheck.paths);
        spaceCheck.pushManager.uploadFiles(spaceCheck.paths, "cloudPush", spaceCheck.timeKey);
    }
}
