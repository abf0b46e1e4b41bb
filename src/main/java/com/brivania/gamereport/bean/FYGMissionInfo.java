/*
 * Holds one mission report: role, server and user ids, the mission with its status and level,
 * three first-time markers and three mission-level strings. All twelve values are plain strings,
 * stored as given and passed through FYStringUtils.clearNull whenever they are read. The
 * controller forwards roleId, serverId and userId as pid, sid and uid and sends every other field
 * under its own name, whereas getParams keeps the field names for all twelve.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYGMissionInfo {
    private String roleId;
    private String serverId;
    private String mission;
    private String status;
    private String level;
    /**
     * firstpass, firstfail and firstenter are free strings; nothing here checks their content, and
     * the controller copies them verbatim into keys of the same names.
     */
    private String firstpass;
    private String firstfail;
    private String firstenter;
    /**
     * missionLevel1 to missionLevel3 are three separate fields with no link between them in this
     * class; each is sent under its own key.
     */
    private String missionLevel1;
    private String missionLevel2;
    private String missionLevel3;
    private String userId;

    /**
     * Getters return the cleaned value, not the raw field, so a mission set to null reads back as
     * whatever clearNull yields for null.
     */
    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMission() {
        return FYStringUtils.clearNull(mission);
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getStatus() {
        return FYStringUtils.clearNull(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return FYStringUtils.clearNull(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFirstpass() {
        return FYStringUtils.clearNull(firstpass);
    }

    public void setFirstpass(String firstpass) {
        this.firstpass = firstpass;
    }

    public String getFirstfail() {
        return FYStringUtils.clearNull(firstfail);
    }

    public void setFirstfail(String firstfail) {
        this.firstfail = firstfail;
    }

    public String getFirstenter() {
        return FYStringUtils.clearNull(firstenter);
    }

    public void setFirstenter(String firstenter) {
        this.firstenter = firstenter;
    }

    public String getMissionLevel1() {
        return FYStringUtils.clearNull(missionLevel1);
    }

    public void setMissionLevel1(String missionLevel1) {
        this.missionLevel1 = missionLevel1;
    }

    public String getMissionLevel2() {
        return FYStringUtils.clearNull(missionLevel2);
    }

    public void setMissionLevel2(String missionLevel2) {
        this.missionLevel2 = missionLevel2;
    }

    public String getMissionLevel3() {
        return FYStringUtils.clearNull(missionLevel3);
    }

    public void setMissionLevel3(String missionLevel3) {
        this.missionLevel3 = missionLevel3;
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParams(){
        // Twelve puts, one per field; HashMap does not keep insertion order, so key order in the
        // resulting JSON follows the map and mapToJSON, not the order written here.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("roleId", FYStringUtils.clearNull(roleId));
        paramsMap.put("serverId", FYStringUtils.clearNull(serverId));
        paramsMap.put("mission", FYStringUtils.clearNull(mission));
        paramsMap.put("status", FYStringUtils.clearNull(status));
        paramsMap.put("level", FYStringUtils.clearNull(level));
        paramsMap.put("firstpass", FYStringUtils.clearNull(firstpass));
        paramsMap.put("firstfail", FYStringUtils.clearNull(firstfail));
        paramsMap.put("firstenter", FYStringUtils.clearNull(firstenter));
        paramsMap.put("missionLevel1", FYStringUtils.clearNull(missionLevel1));
        paramsMap.put("missionLevel2", FYStringUtils.clearNull(missionLevel2));
        paramsMap.put("missionLevel3", FYStringUtils.clearNull(missionLevel3));
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
