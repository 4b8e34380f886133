/*
 * File helpers for downloads: one closes several streams at once so that one failure does not stop
 * the rest, and the other chooses the directory a download is saved to. getTargetPath checks or
 * creates the custom directory held in DownloadInfo. When that directory is unusable, it writes
 * the default download path back into the info, so later calls see the replaced value.
 */
package com.galmelix.iot.update_version.extern;

import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.hrc.library.exception.DownloadPathEmptyException;
import com.galmelix.iot.hrc.library.utils.HRCPreferenceUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class IoUtils {
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) return;

        for (Closeable closeable : closeables) {
            // Null entries are skipped, so callers can pass streams that were never opened.
            if (null == closeable) continue;

            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件下载保存路径
     * 0:路径在外部为空，使用默认读写路径
     * 1: 路径不为空，且能创建成功或者路径已存在
     * 2: 路径不为空，但是非外部可读写路径，创建失败， 使用默认读写路径
     */
    public static String getTargetPath(DownloadInfo info) {
        String targetDirectory = info.getCustomDirectory();
        int mode;
        if (TextUtils.isEmpty(targetDirectory)) {
            mode = 0;
        } else if (!new File(targetDirectory).exists()) {
            if (new File(targetDirectory).mkdirs()) {
                mode = 1;
            } else {
                mode = 2;
            }
        } else {
            if (new File(targetDirectory).isDirectory()) {
                mode = 1;
            } else {
                // When the path already exists but is not a directory, such as a plain file,
                // mkdirs returns false, so this case ends in mode 2.
                if (new File(targetDirectory).mkdirs()) {
                    mode = 1;
                } else {
                    mode = 2;
                }
            }
        }

        if (mode == 0) {
            if (HRCPreferenceUtil.canNormal) {
                info.setCustomDirectory(HRCPreferenceUtil.FILE_DOWNLOAD_PATH);
            } else {
                throw new DownloadPathEmptyException("Default download directory find error, You needset a true touched custom directory");
            }
        } else if (mode == 1) {
            Log.d("LogUtils", "Custom download directory can used");
        } else {
            if (HRCPreferenceUtil.canNormal) {
                info.setCustomDirectory(HRCPreferenceUtil.FILE_DOWNLOAD_PATH);
            } else {
                throw new DownloadPathEmptyException("Default download directory find error, You needset a true touched custom directory");
            }
        }

        return info.getCustomDirectory();
    }
}
