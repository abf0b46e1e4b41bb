/*
 * Uniform result carrier made of a status code, a message and a data map, which toMap and toJSON
 * serialise under the keys "status", "message" and "data". The no-argument constructor gives a
 * FAILURE response with an empty message and an empty data map. extraMessage lives beside these
 * fields and is not serialised.
 */
package com.brivania.question.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一数据结构
 */

public class FYQResponse {
    public static final int FAILURE = -1;
    public static final int SUCCESS = 0;

    private int status;
    private String message;
    private String extraMessage;
    private Map dataMap;

    /**
     * Chains through the three-argument constructor, so the data map starts out non-null.
     */
    public FYQResponse() {
        this(FAILURE,"");
    }
    public FYQResponse(int status, String message) {
        this(status,message,null);
    }

    public FYQResponse(int status, String message, Map dataMap) {
        this.status = status;
        this.message = FYStringUtils.clearNull(message);
        this.dataMap = (dataMap == null)?new HashMap():dataMap;
    }


    /**
     * Empty keys and null values are skipped, so an existing entry can't be cleared through this
     * method.
     */
    public void setDataValue(String key, Object value){
        if(FYStringUtils.isEmpty(key)){
            return;
        }
        if(value == null){
            return;
        }
        this.dataMap.put(key,value);
    }

    public Object getDataValue(String key){
        if(FYStringUtils.isEmpty(key)){
            return null;
        }
        return this.dataMap.get(key);
    }

    /**
     * Uses the raw message field rather than getMessage, so an empty message serialises as empty
     * instead of the status fallback text.
     */
    public Map toMap(){
        Map map = new HashMap();
        map.put("status",status);
        map.put("message",message);
        map.put("data",dataMap);
        return map;
    }

    public String toJSON(){
        return FYJSONUtils.mapToJSON(toMap());
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The fallback applies only when message is empty: status -1 gives the failure text, 0 gives
     * the success text, and any other code gives an empty string.
     */
    public String getMessage() {
        if(FYStringUtils.isEmpty(message)){
            switch (status){
                case FAILURE:
                    return "失败";
                case SUCCESS:
                    return "成功";
                default:
                    return "";
            }
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map getDataMap() {
        return dataMap;
    }

    /**
     * setDataValue and getDataValue dereference this map without a null check, so pass a non-null
     * map.
     */
    public void setDataMap(Map dataMap) {
        this.dataMap = dataMap;
    }

    public String getExtraMessage() {
        return FYStringUtils.clearNull(extraMessage);
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }
}
