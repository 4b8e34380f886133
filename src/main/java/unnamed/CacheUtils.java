package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's caches (internal and external cache folders), as the settings page shows
 * it, e.g. "0.0K", "12.5K", "3.2M".
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024.0 * 1024.0));
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
