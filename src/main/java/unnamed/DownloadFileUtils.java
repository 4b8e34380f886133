package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the cloud downloader. A local mark is "path;size", e.g. "/sdcard/a.jpg;2048".
 */
public class DownloadFileUtils {

    /**
     * The path part of a local mark.
     */
    public static String getLocalPath(String localMark) {
        if (localMark == null) {
            return "";
        }
        int split = localMark.indexOf(';');
        return split == -1 ? localMark : localMark.substring(0, split);
    }

    /**
     * The size part of a local mark, or null when it has none.
     */
    public static Integer getFileSizeOf(String localMark) {
        if (localMark == null) {
            return null;
        }
        int split = localMark.indexOf(';');
        if (split == -1) {
            return null;
        }
        try {
            return Integer.valueOf(localMark.substring(split + 1).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * True when the file exists and has the given size; a null size checks existence only.
     */
    public static boolean isFileSizeMatch(String path, Integer size) {
        if (!fileExists(path)) {
            return false;
        }
        return size == null || new File(path).length() == size;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension of the file an address names, without query; "jpg" when it has none.
     */
    public static String getExtension(String url) {
        if (url == null) {
            return "jpg";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query != -1) {
            path = path.substring(0, query);
        }
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot == -1 || dot == name.length() - 1) {
            return "jpg";
        }
        return name.substring(dot + 1);
    }

    /**
     * The folder downloaded pictures are saved in.
     */
    public static String getGalleryPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * A file named fileName in dir that doesn't exist yet: "a.jpg", else "a(1).jpg" and so on.
     */
    public static File getPicFile(String fileName, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        int dot = fileName.lastIndexOf('.');
        String base = dot == -1 ? fileName : fileName.substring(0, dot);
        String ext = dot == -1 ? "" : fileName.substring(dot);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + "(" + i + ")" + ext);
        }
        return file;
    }

    /**
     * The folder for files being downloaded.
     */
    public static File getDownloadDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * True when the external storage has more than megabytes MB free.
     */
    public static boolean hasFreeSpace(int megabytes) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            return stat.getAvailableBytes() > (long) megabytes * 1024 * 1024;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Moves a file, copying it where a rename across folders fails.
     */
    public static boolean moveFile(String from, String to) throws IOException {
        File src = new File(from);
        File dst = new File(to);
        if (src.renameTo(dst)) {
            return true;
        }
        InputStream in = new FileInputStream(src);
        OutputStream out;
        try {
            out = new FileOutputStream(dst);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        return src.delete();
    }
}
