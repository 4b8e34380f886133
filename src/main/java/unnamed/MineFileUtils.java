package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache clearing and the folder where the avatar pages keep their pictures.
 */
public class MineFileUtils {

    /**
     * Deletes the contents of the internal and external cache folders; the folders stay.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * The pictures folder of the phone's storage (made when missing).
     */
    public static File getImageDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
