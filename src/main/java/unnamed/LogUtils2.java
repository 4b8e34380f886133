/*
 * Static wrappers over android.util.Log at different levels, using methodName as the message text.
 * noOp discards its arguments.
 */
package unnamed;

import android.util.Log;

public class LogUtils2 {
    public static void noOp(String tag, String methodName) {
    }

    public static void info(String tag, String methodName) {
        Log.i(tag, methodName);
    }

    public static void warn(String tag, String methodName) {
        Log.w(tag, methodName);
    }

    public static void error(String tag, String methodName) {
        Log.e(tag, methodName);
    }

    public static void errorWithThrowable(String tag, String methodName, Throwable e) {
        Log.e(tag, methodName, e);
    }


    /**
     * Prefixes the message with the code in brackets. For example, code 42 with "login" logs "[42]
     * login".
     */
    public static void errorWithCode(String tag, long errCode, String methodName) {
        Log.e(tag, "[" + errCode + "]" + " " + methodName);
    }

    public static void errorWithCodeAndThrowable(String tag, long errCode, String methodName, Throwable e) {
        Log.e(tag, "[" + errCode + "]" + " " + methodName, e);
    }
}
