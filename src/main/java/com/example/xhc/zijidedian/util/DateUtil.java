/*
 * Formats a millisecond timestamp as a year-month-day string in the device's default time zone.
 */
package com.example.xhc.zijidedian.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /** 毫秒时间戳转 yyyy-MM-dd */
    public static String formatDate(long time) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
