/*
 * Holds the open type and overtime flag of a game open as two fields. The setters store each value
 * as given, and the getters return it passed through FYStringUtils.clearNull.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYStringUtils;

/**
 * openType "1" for a start, "2" for a return after the overtime; overtime "1"/"0".
 */
public class FYGOpenInfo {
    private String openType;
    private String overtime;

    public String getOpenType() {
        return FYStringUtils.clearNull(openType);
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOvertime() {
        return FYStringUtils.clearNull(overtime);
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }
}
