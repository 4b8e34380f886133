package unnamed;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The log output set up by LogManager: before init lines go straight to logcat (mode 1); after
 * init they go to the configured printers on the config's writer threads (mode 2).
 */
public class LogOutput {
    public static final int MODE_LOGCAT = 1;
    public static final int MODE_PRINTERS = 2;

    private static volatile LogConfig config;
    private static volatile TransferListener[] printers;
    private static ExecutorService executor;

    public static synchronized void init(LogConfig logConfig, TransferListener[] logPrinters) {
        config = logConfig;
        printers = logPrinters;
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(logConfig.poolSize);
    }

    public static int getOutputMode() {
        return printers == null ? MODE_LOGCAT : MODE_PRINTERS;
    }

    /**
     * Lines below the configured level are dropped; an empty tag takes the configured one.
     */
    public static void writeLog(final int level, String tag, final String fileName, final String methodName,
                                final int line, final String msg) {
        final LogConfig current = config;
        final TransferListener[] targets = printers;
        if (current == null || targets == null || level < current.level) {
            return;
        }
        final String realTag = TextUtils.isEmpty(tag) ? current.tag : tag;
        synchronized (LogOutput.class) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (TransferListener printer : targets) {
                        printer.onUploadResult(level, realTag, fileName, methodName, line, msg);
                    }
                }
            });
        }
    }
}
