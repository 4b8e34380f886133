/*
 * Abstract logger with levels from verbose to error, each in a form with a tag and one without,
 * plus one static switch.
 */
package com.galmelix.iot.hrc.library.log;

/**
 * 日志接口，isDebugging 为总开关
 */
public abstract class HRCLog {

    /**
     * Static, so this single value is shared by all loggers and setLogEnable changes it for every
     * one of them.
     */
    public static boolean isDebugging = false;

    public static void setLogEnable(boolean enable) {
        isDebugging = enable;
    }

    public abstract void v(String msg);

    public abstract void v(String tag, String msg);

    public abstract void d(String msg);

    public abstract void d(String tag, String msg);

    public abstract void i(String msg);

    public abstract void i(String tag, String msg);

    public abstract void w(String msg);

    public abstract void w(String tag, String msg);

    public abstract void e(String msg);

    public abstract void e(String tag, String msg);
}
