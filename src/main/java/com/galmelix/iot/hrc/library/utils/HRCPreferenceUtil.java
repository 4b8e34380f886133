package com.galmelix.iot.hrc.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 默认下载目录
 */
public class HRCPreferenceUtil {

    /**
     * Default download directory, set by init.
     */
    public static String FILE_DOWNLOAD_PATH = "";

    /**
     * True when the default download directory exists or could be made.
     */
    public static boolean canNormal = false;

    public static void init(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        canNormal = dir.isDirectory() || dir.mkdirs();
        FILE_DOWNLOAD_PATH = dir.getAbsolutePath();
    }
}
