/*
 * Builds request signatures from a parameter map and a key by joining sorted k=v pairs,
 * percent-encoding them byte by byte and taking an MD5 digest.
 */
package com.brivania.core.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 签名规则：参数名按字母排序，以 k=v 用 & 拼接，整体 URL 编码（UTF-8），再拼接 "&" + key，取 MD5。
 */
public class FYSignUtils {

    public static String sign(Map<String, String> params, String key) {
        List<String> keyList = new ArrayList<>(params.keySet());
        // String ordering puts upper-case names before lower-case ones.
        Collections.sort(keyList);
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> iterator = keyList.iterator(); iterator.hasNext(); ) {
            String k = iterator.next();
            // String.valueOf writes a null value as "null".
            sb.append(k).append("=").append(String.valueOf(params.get(k)));
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        // Example: {b:"2", a:"x y"} with key "k" becomes "a=x y&b=2", then "a%3Dx%20y%26b%3D2";
        // "&k" is appended before hashing.
        return FYMD5Utils.md5(urlEncoding(sb.toString()) + "&" + key);
    }

    /**
     * Percent-encodes every UTF-8 byte except letters, digits and "-_.!~", as the question page's
     * JSInterface encodes.
     */
    private static String urlEncoding(String input) {
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : input.getBytes("UTF-8")) {
                char c = (char) (b & 0xff);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || "-_.!~".indexOf(c) >= 0) {
                    sb.append(c);
                } else {
                    // Non-ASCII text is encoded per byte, so "é" (UTF-8 C3 A9) becomes "%C3%A9".
                    sb.append(String.format("%%%02X", b & 0xff));
                }
            }
        } catch (Exception e) {
            FYLog.e(e);
        }
        return sb.toString();
    }
}
