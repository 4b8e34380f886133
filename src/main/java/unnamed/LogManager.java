/*
 * Configures app logging: initLogger builds a logcat printer and a file printer writing to a
 * "logger" folder under the cache directory, gives both to LogOutput, stores the file printer in a
 * static field and calls put on it with that folder path and an internal cache file path. The
 * level is read when the printers are built, so setLevel must run before initLogger to take
 * effect, as initLoggerWithLevel does. close shuts the stored printer, and the static getters
 * forward to TagLogger or TaskForceLogger.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LogManager {
    public static TextSink filePrinter;
    public static final String logDirName = "logger";

    public TextSink getFilePrinter() {
        return filePrinter;
    }

    /*********
     * 初始化
     ********/
    public static void initLogger(Context context) {
        // Same path as the one given to the file printer builder below.
        final String logFormat = new File(getLogDir(context), logDirName).getPath();
        final String cacheFilePath = context.getFilesDir() + "/lsc_logger_cache";
        LogConfig logConfig = new LogConfig.Builder().setLevel(AbstractLogger.level).setTag("TaskForce").setPoolSize(1).build();
        TransferListener printerAndroid = new AndroidLogPrinter();
        TextSink newFilePrinter = new FilePrinter.Builder(new File(getLogDir(context), logDirName).getPath())
                .setFormatter(new DateLogFormatter())
                .setPattern(new LogPattern())
                .setLevel(AbstractLogger.level)
                .build();
        LogOutput.init(logConfig, new TransferListener[]{printerAndroid, newFilePrinter});
        // Published only after LogOutput.init has taken both printers.
        filePrinter = newFilePrinter;
        // Copied into a local so the null check and the call use one reference.
        TextSink currentPrinter = filePrinter;
        if (currentPrinter != null) {
            currentPrinter.put(logFormat, cacheFilePath);
        }
    }

    public static void initLoggerWithLevel(Context context, int level) {
        setLevel(level);
        initLogger(context);
    }

    public static void setLevel(int level) {
        // Clamps into 0..6: for example -3 becomes 0, 9 becomes 6, and 4 stays 4.
        if (level < 0) {
            level = 0;
        } else if (level > 6) {
            level = 6;
        }
        AbstractLogger.level = level;

    }

    /*******
     * 关闭
    ********/
    public void close() {
        // Acts on the static printer, so closing through any instance affects every caller.
        TextSink currentPrinter = filePrinter;
        if (null != currentPrinter) {
            currentPrinter.close();
        }
    }

    public static File getLogDir(Context context) {
        // The external cache is chosen only when storage is mounted and the directory exists;
        // otherwise the internal cache directory is used.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) && context.getExternalCacheDir() != null && context.getExternalCacheDir().exists()) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }

    /**
     * Loggers handed out by LogManager: the current tag's logger, two developer loggers and the
     * upload logger.
     */
    public static Logger getLogger() {
        return TagLogger.getCurrentLogger();
    }

    public static Logger getDefault() {
        return TagLogger.getCurrentLogger();
    }

    public static Logger getInstance() {
        return TagLogger.getCurrentLogger();
    }

    public static Logger getLogger07() {
        return TagLogger.getLogger07();
    }

    public static Logger getLogger09() {
        return TagLogger.getLogger09();
    }

    public static Logger getUpload() {
        return TaskForceLogger.getLogger("@Upload@");
    }
}
