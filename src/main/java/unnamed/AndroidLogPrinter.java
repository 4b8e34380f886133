package unnamed;

/**
 * Log printer that writes each line to logcat.
 */
public class AndroidLogPrinter implements TransferListener {

    @Override
    public void onUploadResult(int logLevel, String tag, String fileName, String funName, int line, String msg) {
        onStatus(logLevel, tag, msg);
    }

    @Override
    public void onStatus(int logLevel, String tag, String msg) {
        LogWriter.write(tag, msg, logLevel);
    }
}
