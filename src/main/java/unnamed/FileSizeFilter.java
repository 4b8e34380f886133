/*
 * Flags files whose length exceeds a fixed byte limit.
 */
package unnamed;

import java.io.File;

/**
 * 根据文件大小判断文件是否超过上限
 */
public class FileSizeFilter implements FileFilter {

    public long maxSize;

    public FileSizeFilter(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Strictly greater: with maxSize 1024, a 1025-byte file passes and a 1024-byte file does not.
     */
    @Override
    public boolean accept(File file) {
        return file.length() > maxSize;
    }
}
