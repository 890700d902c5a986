package com.cysania.iq.cliwer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date text helpers. Server times come as unix seconds or as "yyyy-MM-dd HH:mm:ss" text; both
 * are accepted, and text that is neither is returned unchanged.
 */
public class TimeUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        time = time.trim();
        if (time.matches("\\d{1,12}")) {
            return new Date(Long.parseLong(time) * 1000);
        }
        for (String pattern : new String[]{FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(time);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /** "yyyy-MM-dd". */
    public static String formatUnixTime(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatUnixTime2(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatUnixTime3(String time) {
        return format(time, FULL);
    }

    /** "yyyy-MM-dd HH:mm", as comment lists show their times. */
    public static String formatBirthDateTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** "MM-dd HH:mm" in the current year, "yyyy-MM-dd" before it. */
    public static String formatReplayDate(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        boolean thisYear = new SimpleDateFormat("yyyy").format(date).equals(new SimpleDateFormat("yyyy").format(new Date()));
        return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd").format(date);
    }

    /** Relative time: 刚刚, N分钟前, N小时前, then as formatReplayDate. */
    public static String newFormatReplayDate(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return formatReplayDate(time);
    }

    /** "yyyy-MM-dd". */
    public static String getDataForString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** Digits only, "yyyyMMddHHmmss", so times compare as longs. */
    public static String Date2String(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }

    /** The end of the one-week "new" period after a "yyyy-MM-dd HH:mm:ss" time, as Date2String. */
    public static String getShowNewTime(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("no time", 0);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(FULL).parse(time));
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        return Date2String(calendar.getTime());
    }
}
