/*
 * Listener with two matching sets of callbacks for error, finish, progress and state change: one
 * set takes an xy0, the Folder-prefixed set takes a yy0. It also extends pz0 and qz0.
 */
package unnamed;

public interface UploadEventListener extends pz0, qz0 {
    void onError(xy0 dataSink, int i, int i2);

    void onFinished(xy0 dataSink, boolean z);

    void onFolderError(yy0 refreshHeader, int i, int i2);

    void onFolderFinished(yy0 refreshHeader, boolean z);

    void onFolderProgress(yy0 refreshHeader, int i, int i2);

    void onFolderStateChanged(yy0 refreshHeader, boolean z, float f, int i, int i2, int i3);

    void onProgress(xy0 dataSink, int i, int i2);

    void onStateChanged(xy0 dataSink, boolean z, float f, int i, int i2, int i3);
}
