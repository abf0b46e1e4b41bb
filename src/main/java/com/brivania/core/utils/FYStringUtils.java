/*
 * Small static helpers for null-safe string checks, random UUIDs and simple flag and number tests.
 */
package com.brivania.core.utils;

import java.util.UUID;

public class FYStringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null becomes "".
     */
    public static String clearNull(String str) {
        return str == null ? "" : str;
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * "1" 为开启，其它为关闭
     */
    public static boolean isEnable(String flag) {
        // Only the exact text "1" counts; "true", " 1" and null are all false.
        return "1".equals(flag);
    }

    public static boolean isInteger(String str) {
        // Accepts "-12" but not "+5" or "1.0"; there is no range check, so digits beyond int range
        // still pass.
        return str != null && str.matches("-?\\d+");
    }
}
