package com.brivania.gamereport.datastorage;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Same flag logic as FYGStorage, but under its own "FYGameReportCompat_" keys. Flags recorded
 * through one class are never seen by the other.
 */
public class FYGStorageCompat {
    private static final String USER_FLAG = "FYGameReportCompat_USER_FLAG";
    private static final String USER_FLAG_ARR = "FYGameReportCompat_USER_FLAG_ARR";
    private static final String ROLE_FLAG = "FYGameReportCompat_ROLE_FLAG";
    private static final String ROLE_FLAG_ARR = "FYGameReportCompat_ROLE_FLAG_ARR";
    private static final String ACTIVITY_FLAG = "FYGameReportCompat_ACTIVITY_FLAG";

    private static FYGStorageCompat instance;
    private FYStorageUtils storageUtils;

    /**
     * The inner null check keeps concurrent first calls from creating two instances.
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
     * False whenever no class name is stored, whatever className is.
     */
    public Boolean isActivity(String className){
        boolean isActivity = false;
        String activityInfo = storageUtils.getString(ACTIVITY_FLAG);
        if (!FYStringUtils.isEmpty(activityInfo)) {
            isActivity = activityInfo.equals(className) ;
        }
        return isActivity;
    }

    public void setActivityInfo(String className){
        if (FYStringUtils.isEmpty(className)) return;
        storageUtils.setString(ACTIVITY_FLAG, className);
    }

    /**
     * A stored list wins over USER_FLAG. USER_FLAG is checked only when the list key holds
     * nothing.
     */
    public Boolean isCreateAccount(String openId){
        List<String> userInfoGoup = storageUtils.getList(USER_FLAG_ARR);
        if (userInfoGoup != null) {
            return userInfoGoup.contains(openId);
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
        List<String> userInfoGoup = storageUtils.getList(USER_FLAG_ARR);
        if (userInfoGoup == null) {
            userInfoGoup = new ArrayList<>();
            String userInfo = storageUtils.getString(USER_FLAG);
            if (!FYStringUtils.isEmpty(userInfo)) userInfoGoup.add(userInfo);
        }
        if (!userInfoGoup.contains(openId)) {
            userInfoGoup.add(openId);
        }
        storageUtils.setList(USER_FLAG_ARR, userInfoGoup);
    }

    /**
     * A stored list wins over ROLE_FLAG, as in isCreateAccount.
     */
    public Boolean isCreateRole(String roleId){
        List<String> roleInfoGoup = storageUtils.getList(ROLE_FLAG_ARR);
        if (roleInfoGoup != null) {
            return roleInfoGoup.contains(roleId);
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
        List<String> roleInfoGang = storageUtils.getList(ROLE_FLAG_ARR);
        if (roleInfoGang == null) {
            roleInfoGang = new ArrayList<>();
            String roleInfo = storageUtils.getString(ROLE_FLAG);
            if (!FYStringUtils.isEmpty(roleInfo)) roleInfoGang.add(roleInfo);
        }
        if (!roleInfoGang.contains(roleId)) {
            roleInfoGang.add(roleId);
        }
        storageUtils.setList(ROLE_FLAG_ARR, roleInfoGang);
    }

}
