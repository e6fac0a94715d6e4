/*
 * Formats Unix timestamps given as decimal strings into Chinese-locale date text. Each public
 * method trims and parses its input, then passes milliseconds to one shared formatter, so
 * non-numeric input throws NumberFormatException.
 */
package com.selnetec.chuangyingdiy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。时间戳除timesThree外都是以秒为单位的字符串。
 */
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1; Calendar numbers Sunday as 1, so Sunday comes
     * first.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 秒数转成 分:秒，如 75 -> 01:15
     */
    public static String secondTFormat(int seconds) {
        // Negative input clamps to "00:00". Minutes are not capped at 59, so 3600 gives "60:00".
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 两个时间（秒）之间相差的整天数：end - start
     */
    public static int days(String startSec, String endSec) {
        long start = Long.parseLong(startSec.trim());
        long end = Long.parseLong(endSec.trim());
        // Integer division truncates toward zero: a span of 1.9 days gives 1, and a span of -1.5
        // days gives -1.
        return (int) ((end - start) / (24 * 60 * 60));
    }

    /**
     * 2019-05-01 12:30
     */
    public static String timesOne(String sec) {
        return format("yyyy-MM-dd HH:mm", secToMillis(sec));
    }

    /**
     * 2019-05-01
     */
    public static String timesTwo(String sec) {
        return format("yyyy-MM-dd", secToMillis(sec));
    }

    /**
     * 毫秒时间戳转成上传目录，如 20190501/
     */
    public static String timesThree(String millis) {
        // Unlike the other methods, this input is already in milliseconds, so it is not multiplied
        // by 1000.
        return format("yyyyMMdd", Long.parseLong(millis.trim())) + "/";
    }

    /**
     * 2019/05/01
     */
    public static String timeslashData(String sec) {
        return format("yyyy/MM/dd", secToMillis(sec));
    }

    /**
     * 05月01日 星期三 12:30
     */
    public static String changeweek(String sec) {
        long millis = secToMillis(sec);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        String week = WEEKS[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1];
        return format("MM月dd日", millis) + " " + week + " " + format("HH:mm", millis);
    }

    private static long secToMillis(String sec) {
        // Seconds to milliseconds; for example, "1556685000" becomes 1556685000000.
        return Long.parseLong(sec.trim()) * 1000L;
    }

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is made on each call, so no instance of that non-thread-safe
        // class is shared between threads; the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
