/*
 * Keeps per-device report flags through FYStorageUtils: the last game version stored for
 * activation, and the account and role ids already recorded as created. It mirrors FYGStorage's
 * logic under its own key names. Each id kind lives under either a single-string key or a list
 * key. Readers prefer the list, and the first write builds the list seeded from the single-string
 * value, so an id stored under the single key is still found once the list exists. Writes ignore
 * empty input.
 */
package com.brivania.gamereport.datastorage;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.ArrayList;
import java.util.List;

public class FYGStorageCompat {
    /**
     * The single-id keys are only read, either as a fallback or as the list's first entry; the
     * _ARR keys hold the lists written here.
     */
    private static final String USER_FLAG = "FYGameReportCompat_USER_FLAG";
    private static final String USER_FLAG_ARR = "FYGameReportCompat_USER_FLAG_ARR";
    private static final String ROLE_FLAG = "FYGameReportCompat_ROLE_FLAG";
    private static final String ROLE_FLAG_ARR = "FYGameReportCompat_ROLE_FLAG_ARR";
    private static final String ACTIVITY_FLAG = "FYGameReportCompat_ACTIVITY_FLAG";

    private static FYGStorageCompat instance;
    private FYStorageUtils storageUtils;

    /**
     * Creates the one instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static FYGStorageCompat getInstance(){
        if (instance == null) {
            synchronized (FYGStorageCompat.class) {
                if (instance == null) {
                    instance = new FYGStorageCompat();
                }
            }
        }
        return instance;
    }

    private FYGStorageCompat(){
        this.storageUtils = new FYStorageUtils();
    }

    /**
     * False whenever no game version is stored, whatever gameVersion is.
     */
    public Boolean isActivity(String gameVersion){
        boolean isActivity = false;
        String activityInfo = storageUtils.getString(ACTIVITY_FLAG);
        if (!FYStringUtils.isEmpty(activityInfo)) {
            isActivity = activityInfo.equals(gameVersion) ;
        }
        return isActivity;
    }

    /**
     * Overwrites any earlier version, so isActivity then matches only this value.
     */
    public void setActivityInfo(String gameVersion){
        if (FYStringUtils.isEmpty(gameVersion)) return;
        storageUtils.setString(ACTIVITY_FLAG, gameVersion);
    }

    /**
     * With a list stored, the single key is ignored. Example: USER_FLAG holds "a" and no list
     * exists, so "a" gives true; after setCreateAccount("b") the list is ["a","b"] and "a" still
     * gives true.
     */
    public Boolean isCreateAccount(String openId){
        List<String> userInfoGroup = storageUtils.getList(USER_FLAG_ARR);
        if (userInfoGroup != null) {
            return userInfoGroup.contains(openId);
        } else {
            String userInfo = storageUtils.getString(USER_FLAG);
            if (!FYStringUtils.isEmpty(userInfo)) {
                return userInfo.equals(openId);
            } else {
                return false;
            }
        }
    }

    /**
     * Empty ids are not recorded. Repeated ids are stored once, e.g. "a", "a" stores ["a"]. The
     * first list starts with the id stored under USER_FLAG.
     */
    public void setCreateAccount(String openId){
        if (FYStringUtils.isEmpty(openId)) return;
        List<String> userInfoGroup = storageUtils.getList(USER_FLAG_ARR);
        if (userInfoGroup == null) {
            userInfoGroup = new ArrayList<>();
            String userInfo = storageUtils.getString(USER_FLAG);
            if (!FYStringUtils.isEmpty(userInfo)) userInfoGroup.add(userInfo);
        }
        if (!userInfoGroup.contains(openId)) {
            userInfoGroup.add(openId);
        }
        storageUtils.setList(USER_FLAG_ARR, userInfoGroup);
    }

    /**
     * Same lookup as isCreateAccount, checking ROLE_FLAG_ARR before ROLE_FLAG.
     */
    public Boolean isCreateRole(String roleId){
        List<String> roleInfoGroup = storageUtils.getList(ROLE_FLAG_ARR);
        if (roleInfoGroup != null) {
            return roleInfoGroup.contains(roleId);
        } else {
            String roleInfo = storageUtils.getString(ROLE_FLAG);
            if (!FYStringUtils.isEmpty(roleInfo)) {
                return roleInfo.equals(roleId);
            } else {
                return false;
            }
        }
    }

    /**
     * Read-modify-write of the full list. Concurrent callers can each write back their own copy.
     * The first list starts with the id stored under ROLE_FLAG.
     */
    public void setCreateRole(String roleId){
        if (FYStringUtils.isEmpty(roleId)) return;
        List<String> roleInfoGroup = storageUtils.getList(ROLE_FLAG_ARR);
        if (roleInfoGroup == null) {
            roleInfoGroup = new ArrayList<>();
            String roleInfo = storageUtils.getString(ROLE_FLAG);
            if (!FYStringUtils.isEmpty(roleInfo)) roleInfoGroup.add(roleInfo);
        }
        if (!roleInfoGroup.contains(roleId)) {
            roleInfoGroup.add(roleId);
        }
        storageUtils.setList(ROLE_FLAG_ARR, roleInfoGroup);
    }

}
