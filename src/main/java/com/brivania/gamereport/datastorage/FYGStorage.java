package com.brivania.gamereport.datastorage;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * Keeps per-install "already reported" flags in FYStorageUtils. Only one instance is shared per
 * process, through getInstance.
 */
public class FYGStorage {
    private static final String FY_STORAGE_APP_ACTIVITY = "FY_STORAGE_APP_ACTIVITY";
    private static final String FY_STORAGE_APP_CREATE_ROLE = "FY_STORAGE_APP_CREATE_ROLE";
    private static final String FY_STORAGE_APP_CREATE_USER = "FY_STORAGE_APP_CREATE_USER";
    private static final String FY_STORAGE_APP_CREATE_USER_ARR = "FY_STORAGE_APP_CREATE_USER_ARR";
    private static final String FY_STORAGE_APP_CREATE_ROLE_ARR = "FY_STORAGE_APP_CREATE_ROLE_ARR";
    private static final String FY_STORAGE_CHILD_CHANNEL_ID = "FY_STORAGE_CHILD_CHANNEL_ID";

    private static FYGStorage instance;
    private FYStorageUtils storageUtils;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FYGStorage getInstance(){
        if (instance == null) {
            synchronized (FYGStorage.class) {
                if (instance == null) {
                    instance = new FYGStorage();
                }
            }
        }
        return instance;
    }

    private FYGStorage(){
        this.storageUtils =new FYStorageUtils();
    }

    /**
     * True only when a class name is stored and equals className. With nothing stored this is
     * always false.
     */
    public Boolean isActivity(String className){
        boolean isActivity = false;
        String activityInfo = storageUtils.getString(FY_STORAGE_APP_ACTIVITY);
        if (!FYStringUtils.isEmpty(activityInfo)) {
            isActivity = activityInfo.equals(className) ;
        }
        return isActivity;
    }

    public void setActivityInfo(String className){
        // An empty name is ignored, so a stored name is never overwritten with an empty one.
        if (FYStringUtils.isEmpty(className)) return;
        storageUtils.setString(FY_STORAGE_APP_ACTIVITY,className);
    }

    /**
     * The list key takes precedence. The single-string key is read only when no list is stored.
     * Once setCreateAccount has written the list, holding the old single value too, that value is
     * no longer consulted.
     */
    public Boolean isCreateAccount(String openId){
        List<String> userInfoGoup = storageUtils.getList(FY_STORAGE_APP_CREATE_USER_ARR);
        if (userInfoGoup != null) {
            return userInfoGoup.contains(openId);
        } else {
            String userInfo = storageUtils.getString(FY_STORAGE_APP_CREATE_USER);
            if (!FYStringUtils.isEmpty(userInfo)) {
                return userInfo.equals(openId);
            } else {
                return false;
            }
        }
    }

    /**
     * Rewrites the whole list with no duplicates: calls with "a", "b", "a" store ["a","b"]. The
     * list is written back even when it is unchanged. The first list starts with the single stored
     * value, so an account recorded under the old key stays recorded.
     */
    public void setCreateAccount(String openId){
        if (FYStringUtils.isEmpty(openId)) return;
        List<String> userInfoGoup = storageUtils.getList(FY_STORAGE_APP_CREATE_USER_ARR);
        if (userInfoGoup == null) {
            userInfoGoup = new ArrayList<>();
            String userInfo = storageUtils.getString(FY_STORAGE_APP_CREATE_USER);
            if (!FYStringUtils.isEmpty(userInfo)) userInfoGoup.add(userInfo);
        }
        if (!userInfoGoup.contains(openId)) {
            userInfoGoup.add(openId);
        }
        storageUtils.setList(FY_STORAGE_APP_CREATE_USER_ARR,userInfoGoup);
    }

    /**
     * Same precedence as isCreateAccount: the stored role list first, then the single stored role
     * id.
     */
    public Boolean isCreateRole(String roleId){
        List<String> roleInfoGoup = storageUtils.getList(FY_STORAGE_APP_CREATE_ROLE_ARR);
        if (roleInfoGoup != null) {
            return roleInfoGoup.contains(roleId);
        } else {
            String roleInfo = storageUtils.getString(FY_STORAGE_APP_CREATE_ROLE);
            if (!FYStringUtils.isEmpty(roleInfo)) {
                return roleInfo.equals(roleId);
            } else {
                return false;
            }
        }
    }

    /**
     * Same accumulate-and-rewrite rule as setCreateAccount, applied to role ids, and the first list
     * starts with the single stored role id.
     */
    public void setCreateRole(String roleId){
        if (FYStringUtils.isEmpty(roleId)) return;
        List<String> roleInfoGang = storageUtils.getList(FY_STORAGE_APP_CREATE_ROLE_ARR);
        if (roleInfoGang == null) {
            roleInfoGang = new ArrayList<>();
            String roleInfo = storageUtils.getString(FY_STORAGE_APP_CREATE_ROLE);
            if (!FYStringUtils.isEmpty(roleInfo)) roleInfoGang.add(roleInfo);
        }
        if(!roleInfoGang.contains(roleId)){
            roleInfoGang.add(roleId);
        }
        storageUtils.setList(FY_STORAGE_APP_CREATE_ROLE_ARR,roleInfoGang);
    }


    public void saveChildChannelId(String childChannelId){
        if (FYStringUtils.isEmpty(childChannelId)) return;
        storageUtils.setString(FY_STORAGE_CHILD_CHANNEL_ID,childChannelId);
    }
}
