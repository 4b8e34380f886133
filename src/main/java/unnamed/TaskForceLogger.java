/*
 * Logs a message with the location of the code that called the logger, found by scanning the
 * current thread's stack. Instances are cached by name in AbstractLogger.loggers. log normalises
 * the message, tag and throwable before logWithCaller picks the frame. The output format depends
 * on LogOutput.getOutputMode().
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class TaskForceLogger extends AbstractLogger {
	/**
	 * The buffer is reused and cleared on each call. logWithCaller is synchronized, so calls on
	 * one instance do not interleave in it.
	 */
	public StringBuilder logBuffer = new StringBuilder();

	public TaskForceLogger(String name) {
		super(name);
	}

	/**
	 * Returns the cached instance for the name, creating and registering one on first use. A
	 * different AbstractLogger subclass stored under the same name makes the cast throw.
	 */
	public static TaskForceLogger getLogger(String name) {
		TaskForceLogger mlog = (TaskForceLogger) AbstractLogger.loggers.get(name);
		if (mlog == null) {
			mlog = new TaskForceLogger(name);
			AbstractLogger.loggers.put(name, mlog);
		}
		return mlog;
	}

    @Override
    public void log(int level, String tag, Object msgExtent, Throwable tr) {
        String msgExtend;
        // A null message, or one whose toString is empty, becomes "", and an empty tag falls back
        // to "TaskForce".
        if(msgExtent == null || TextUtils.isEmpty(msgExtent.toString())) {
            msgExtend = "";
        } else {
            msgExtend = msgExtent.toString();
        }
        if(TextUtils.isEmpty(tag)) {
            tag = "TaskForce";
        }
        if(tr != null) {
            // The throwable's stack text is appended after a newline rather than passed on
            // separately.
            msgExtend += "\n" + Log.getStackTraceString(tr);
        }
        logWithCaller(level,tag,msgExtend);
    }
    private synchronized void logWithCaller(int level,String tag,String msg) {
        StackTraceElement[] sts= Thread.currentThread().getStackTrace();
        if (sts == null) {
            return ;
        }
        // Only the first frame that is not filtered out gets logged.
        for (StackTraceElement st : sts) {
            // Thread frames such as getStackTrace itself are skipped as well as native ones.
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            // Frames of the logger classes themselves are skipped, so the caller is reported.
            if (isLoggerClass(st.getClassName())) {
                continue;
            }
            logBuffer.setLength(0);
            // Mode 1 inlines the file, line and method into the text sent to LogWriter. Mode 2
            // passes them separately to LogOutput.writeLog. Any other mode writes nothing but
            // still stops at the first caller frame.
            if(LogOutput.getOutputMode() == 1) {
                logBuffer.append(name).append("[ ");
                logBuffer.append(Thread.currentThread().getName()).append(": ");
                logBuffer.append(st.getFileName()).append(":");
                logBuffer.append(st.getLineNumber()).append(" ");
                logBuffer.append(st.getMethodName());
                logBuffer.append(" ]").append("-").append("");
                logBuffer.append(msg);
                LogWriter.write(tag, logBuffer.toString(),level);
            } else if(LogOutput.getOutputMode() == 2) {
                logBuffer.append(name).append("[ ");
                logBuffer.append(Thread.currentThread().getName());
                logBuffer.append(" ] : ");
                logBuffer.append(msg);
                LogOutput.writeLog(level, tag, st.getFileName(),st.getMethodName(),st.getLineNumber(), logBuffer.toString());
            }
            break;
        }
    }

    /**
     * TagLogger is listed so that calls routed through it are also attributed to their real
     * caller.
     */
    private static boolean isLoggerClass(String className) {
        return className.equals(Logger.class.getName())
                || className.equals(AbstractLogger.class.getName())
                || className.equals(TaskForceLogger.class.getName())
                || className.equals(TagLogger.class.getName());
    }
}
