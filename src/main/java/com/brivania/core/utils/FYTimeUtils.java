/*
 * Reads current clock fields from a new Calendar in the default time zone, and gives a timestamp
 * in seconds as text.
 */
package com.brivania.core.utils;

import java.util.Calendar;

public class FYTimeUtils {

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public static int getMillisecond() {
        return Calendar.getInstance().get(Calendar.MILLISECOND);
    }

    /**
     * Current time in seconds.
     */
    public static String getTimestamp() {
        // Integer division truncates, so 1999 ms after the epoch yields "1".
        return (System.currentTimeMillis() / 1000) + "";
    }
}
