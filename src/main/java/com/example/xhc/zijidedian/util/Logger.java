/*
 * Wraps android.util.Log with a fixed tag, and each getLogger or forTag call creates a new
 * instance. log writes at verbose level, d and debug at debug, info at info, and e and error at
 * error.
 */
package com.example.xhc.zijidedian.util;

import android.util.Log;

/**
 * 日志工具，按 tag 输出
 */
public class Logger {

    protected final String tag;

    protected Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public void log(String msg) {
        Log.v(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }
}
