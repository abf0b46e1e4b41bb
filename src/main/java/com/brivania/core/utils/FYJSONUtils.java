package com.brivania.core.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FYJSONUtils {

    /**
     * null when the text is empty or not a JSON object.
     */
    public static JSONObject jsonToJSONObject(String json) {
        if (FYStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String mapToJSON(Map map) {
        return new JSONObject(map).toString();
    }

    /**
     * Top-level entries as strings; empty when the text is not a JSON object.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        JSONObject obj = jsonToJSONObject(json);
        if (obj == null) {
            return map;
        }
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, obj.optString(key));
        }
        return map;
    }
}
