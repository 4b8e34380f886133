/*
 * Upload results are forwarded to onStatus, which is empty; file, function and line are dropped.
 */
package unnamed;

public class LogWriter2 implements TransferListener {

    @Override
    public void onUploadResult(int logLevel, String tagStr, String fileName, String funName, int line, String msg) {

        onStatus(logLevel, tagStr, msg);
    }

    @Override
    public void onStatus(int logLevel, String tag, String msg) {

    }
}
