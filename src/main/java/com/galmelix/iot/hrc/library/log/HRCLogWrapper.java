/*
 * Logger bound to a name: each message is prefixed with that name and passed with its level to
 * HRCLogCore. getLogger keeps one logger per name in a shared map.
 */
package com.galmelix.iot.hrc.library.log;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 tag 区分的日志，输出到 HRCLogCore
 */
public class HRCLogWrapper extends HRCLog {

    public static final Map<String, HRCLog> LOGGERS = new ConcurrentHashMap<>();

    public final String mTag;

    public HRCLogWrapper(@NonNull String tag) {
        mTag = tag;
    }

    /**
     * One logger per tag.
     */
    @NonNull
    public static HRCLog getLogger(@NonNull String tag) {
        // Returns the stored logger for the tag, or creates an HRCLogger the first time the tag is
        // asked for.
        HRCLog logger = LOGGERS.get(tag);
        if (logger == null) {
            logger = new HRCLogger(tag);
            LOGGERS.put(tag, logger);
        }
        return logger;
    }

    private void log(String tag, String msg, int level) {
        // Example: with mTag "net", d("ok") becomes HRCLogCore.log(HRCLogCore.TAG, "net ok",
        // Log.DEBUG).
        HRCLogCore.log(tag, mTag + " " + msg, level);
    }

    @Override
    public void v(String msg) {
        // The one-argument forms use HRCLogCore.TAG as the Android tag; the two-argument forms
        // pass the caller's tag, and mTag still leads the message.
        log(HRCLogCore.TAG, msg, Log.VERBOSE);
    }

    @Override
    public void v(String tag, String msg) {
        log(tag, msg, Log.VERBOSE);
    }

    @Override
    public void d(String msg) {
        log(HRCLogCore.TAG, msg, Log.DEBUG);
    }

    @Override
    public void d(String tag, String msg) {
        log(tag, msg, Log.DEBUG);
    }

    @Override
    public void i(String msg) {
        log(HRCLogCore.TAG, msg, Log.INFO);
    }

    @Override
    public void i(String tag, String msg) {
        log(tag, msg, Log.INFO);
    }

    @Override
    public void w(String msg) {
        log(HRCLogCore.TAG, msg, Log.WARN);
    }

    @Override
    public void w(String tag, String msg) {
        log(tag, msg, Log.WARN);
    }

    @Override
    public void e(String msg) {
        log(HRCLogCore.TAG, msg, Log.ERROR);
    }

    @Override
    public void e(String tag, String msg) {
        log(tag, msg, Log.ERROR);
    }
}
