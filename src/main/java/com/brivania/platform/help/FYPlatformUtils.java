/*
 * UTF-8 URL encoding for form values, where a null string passes through unchanged.
 */
package com.brivania.platform.help;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 平台工具
 */
public class FYPlatformUtils {

    /**
     * UTF-8 URL encoding; null stays null.
     */
    public static String urlEncoding(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw string is not expected to
            // run.
            return str;
        }
    }
}
