/*
 * Rejects every file: acceptFile returns false for any input.
 */
package unnamed;

import java.io.File;

public class NoneFileFilter implements FileFilter {

    public NoneFileFilter(){

    }

    @Override
    public boolean acceptFile(File file) {
        return false;
    }
}
