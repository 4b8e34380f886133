/*
 * Writes each message to Android logcat at the given level, then forwards the same call to the
 * next logger in the chain.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * <pre>
 *     desc   : android logcat 日志输出
 * </pre>
 */
public final class LogcatLogger extends BaseLogger {

    public static Logger create() {
        return new LogcatLogger();
    }

    @Override
    public Logger init(Context context, String tag) {
        return this;
    }

    @Override
    public void log(String tag, int level, String title, String content) {
        // A null tag stops the call here, so later loggers in the chain receive nothing either.
        if (tag == null) {
            return;
        }
        // title becomes the logcat tag and tag becomes the message, while content is only
        // forwarded. Levels other than debug, warn and error are logged at info.
        switch (level) {
            // 日志类别为 debug
            case Log.DEBUG:
                Log.d(title, tag);
                break;
            // 日志类别为 info
            case Log.INFO:
            default:
                Log.i(title, tag);
                break;
            // 日志类别为 warn
            case Log.WARN:
                Log.w(title, tag);
                break;
            // 日志类别为 error
            case Log.ERROR:
                Log.e(title, tag);
                break;
        }
        if (next != null) {
            // 继续输出下一层
            next.log(tag, level, title, content);
        }
    }
}
