/*
 * Turns a map into form-encoded text for POST bodies, in the map's iteration order.
 */
package com.brivania.core.utils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class FYURLUtils {

    /**
     * k1=v1&k2=v2 with URL-encoded values.
     */
    public static String mapToURLParam(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives "".
        if (params == null) {
            return "";
        }
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            try {
                // URLEncoder writes a space as "+" and encodes both key and value; a null value
                // becomes an empty value, so {a: null} gives "a=".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(FYStringUtils.clearNull(entry.getValue()), "UTF-8"));
            } catch (Exception e) {
                FYLog.e(e);
            }
            if (it.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }
}
