/*
 * Logger subclass whose private constructor leaves getLogger as the only way to create one.
 */
package com.example.xhc.zijidedian.util;

/**
 * 与 Logger 相同，getLogger 返回 LogUtil
 */
public class LogUtil extends Logger {

    private LogUtil(String tag) {
        super(tag);
    }

    public static LogUtil getLogger(String tag) {
        return new LogUtil(tag);
    }
}
