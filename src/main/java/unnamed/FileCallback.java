/*
 * Callback invoked with a ready file, its path string and an integer type.
 */
package unnamed;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file, String filePath, int fType);
}
