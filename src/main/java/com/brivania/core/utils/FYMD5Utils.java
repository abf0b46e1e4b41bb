/*
 * Hashes text with MD5 and formats the digest as hex.
 */
package com.brivania.core.utils;

import java.security.MessageDigest;

public class FYMD5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String str) {
        try {
            // Through clearNull, null input hashes the same as "".
            byte[] bytes = MessageDigest.getInstance("MD5").digest(FYStringUtils.clearNull(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking keeps negative bytes positive, so byte -1 prints as "ff"; 16 bytes give
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            FYLog.e(e);
            return "";
        }
    }
}
