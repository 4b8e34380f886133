package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local recycle bin of the viewer: deleted local pictures are moved into RECYCLE_DIR and can be
 * restored to where they were, or deleted for good.
 */
public class RecycleBinFileUtils {
    /** Type for deleteFile: a local picture goes to the recycle bin. */
    public static final int LOCAL_TYPE = 1;
    public static final String RECYCLE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.recycle";
    private static final String PREFS = "local_recycle";

    /**
     * Moves the file at path into the recycle bin and remembers where it came from.
     */
    public static boolean deleteFile(String path, int type, Context context) {
        if (path == null || type != LOCAL_TYPE) {
            return false;
        }
        File src = new File(path);
        File dir = new File(RECYCLE_DIR);
        if (!src.exists() || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        File dest = new File(dir, System.currentTimeMillis() + "_" + src.getName());
        if (!src.renameTo(dest)) {
            return false;
        }
        prefs(context).edit().putString(dest.getAbsolutePath(), path).apply();
        return true;
    }

    /**
     * Removes path from the media store, so galleries no longer list it.
     */
    public static void deleteFile(String path, Context context) {
        if (path == null) {
            return;
        }
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /**
     * Deletes the file for good.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static boolean deleteLocalFile(String path) {
        return deleteFile(path);
    }

    /**
     * Moves a file of recycleDir back to its original path.
     */
    public static boolean restoreFile(String path, String recycleDir, Context context) {
        if (path == null || !path.startsWith(recycleDir)) {
            return false;
        }
        SharedPreferences sp = prefs(context);
        String original = sp.getString(path, null);
        if (original == null) {
            return false;
        }
        File target = new File(original);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean moved = new File(path).renameTo(target);
        if (moved) {
            sp.edit().remove(path).apply();
        }
        return moved;
    }

    /**
     * The recycle-bin path of the file last moved there from original, or null.
     */
    public static String getRecyclePath(String original, Context context) {
        String latest = null;
        for (java.util.Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getValue().equals(original) && (latest == null || entry.getKey().compareTo(latest) > 0)) {
                latest = entry.getKey();
            }
        }
        return latest;
    }

    /**
     * Paths of the files in the recycle bin, newest first.
     */
    public static List<String> getRecycleFiles() {
        List<String> result = new ArrayList<>();
        File[] files = new File(RECYCLE_DIR).listFiles();
        if (files == null) {
            return result;
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            if (file.isFile()) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
