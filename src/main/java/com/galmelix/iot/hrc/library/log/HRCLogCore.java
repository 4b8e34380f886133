/*
 * Writes messages to Android's Log at the level passed in, under either the fixed TAG or a tag
 * from the caller, and only while HRCLog.isDebugging is true; otherwise each call does nothing.
 */
package com.galmelix.iot.hrc.library.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 控制台日志输出核心
 * <p>
 */

public class HRCLogCore {
    public static final String TAG = "SDK LOG";
    public static int logLevel = Log.ERROR;

    /**
     * @param msg      log输出文字
     * @param logLevel log 包含如下几个level等级
     *                 <p>
     *                 {@link Log#VERBOSE Log.VERBOSE}
     *                 {@link Log#DEBUG Log.DEBUG}
     *                 {@link Log#INFO Log.INFO}
     *                 {@link Log#WARN Log.WARN}
     *                 {@link Log#ERROR Log.ERROR}
     *                 {@link Log#ASSERT Log.ASSERT}
     */
    public static void log(String msg, int logLevel) {
        // Checked on every call, so turning debugging off silences both overloads.
        if (HRCLog.isDebugging) {
            // TextUtils.isEmpty treats null and "" alike; either one logs "msg is null" at error
            // level in place of the message.
            if (!TextUtils.isEmpty(msg)) {
                switch (logLevel) {
                    case Log.VERBOSE:
                        Log.v(TAG, msg);
                        break;
                    case Log.DEBUG:
                        Log.d(TAG, msg);
                        break;
                    case Log.INFO:
                        Log.i(TAG, msg);
                        break;
                    case Log.WARN:
                        Log.w(TAG, msg);
                        break;
                    case Log.ERROR:
                        Log.e(TAG, msg);
                        break;
                    case Log.ASSERT:
                        Log.wtf(TAG, msg);
                        break;
                    // An unknown level, e.g. 0 or 8, falls back to info, so no message is dropped
                    // while debugging.
                    default:
                        Log.i(TAG, msg);
                }
            } else {
                Log.e(TAG, "msg is null");
            }
        }
    }


    /**
     * Same dispatch as the two-argument form, but under the caller's tag, which also labels the
     * "msg is null" line.
     */
    public static void log(String tag, String msg, int logLevel) {
        if (HRCLog.isDebugging) {
            if (!TextUtils.isEmpty(msg)) {
                switch (logLevel) {
                    case Log.VERBOSE:
                        Log.v(tag, msg);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, msg);
                        break;
                    case Log.INFO:
                        Log.i(tag, msg);
                        break;
                    case Log.WARN:
                        Log.w(tag, msg);
                        break;
                    case Log.ERROR:
                        Log.e(tag, msg);
                        break;
                    case Log.ASSERT:
                        Log.wtf(tag, msg);
                        break;
                    default:
                        Log.i(tag, msg);
                }
            } else {
                Log.e(tag, "msg is null");
            }
        }
    }


}
