/*
 * Returns the same stored file name for every level and time, and always reports isReady as false.
 */
package unnamed;

public class FixedFileNameGenerator implements ProbeSource {
    public final String fileName;

    public FixedFileNameGenerator(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String format(int level, long currentMillis) {
        return fileName;
    }
}
