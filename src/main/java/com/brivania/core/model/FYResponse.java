/*
 * Uniform result object: a status code, a message and a data map, which callers can turn into a
 * map or JSON text. Status starts at -1 and message at "" until set.
 */
package com.brivania.core.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一数据结构
 */
public class FYResponse {
    private int status = -1;
    private String message = "";
    private Map dataMap = new HashMap();

    /**
     * Empty keys and null values are dropped silently, so the data map never holds a null value.
     */
    public void setDataValue(String key, Object value) {
        if (FYStringUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        this.dataMap.put(key, value);
    }

    public Object getDataValue(String key) {
        if (FYStringUtils.isEmpty(key)) {
            return null;
        }
        return this.dataMap.get(key);
    }

    /**
     * Puts in the live data map, not a copy, so later setDataValue calls change what this map
     * holds.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("status", getStatus());
        map.put("message", getMessage());
        map.put("data", dataMap);
        return map;
    }

    public String toJSON() {
        return FYJSONUtils.mapToJSON(toMap());
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Through clearNull, setMessage(null) reads back as "".
     */
    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
