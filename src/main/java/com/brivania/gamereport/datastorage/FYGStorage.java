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
     * True only when a game version is stored and equals gameVersion. With nothing stored this is
     * always false.
     */
    public Boolean isActivity(String gameVersion){
        boolean isActivity = false;
        String activityInfo = storageUtils.getString(FY_STORAGE_APP_ACTIVITY);
        if (!FYStringUtils.isEmpty(activityInfo)) {
            isActivity = activityInfo.equals(gameVersion) ;
        }
        return isActivity;
    }

    public void setActivityInfo(String gameVersion){
        // An empty name is ignored, so a stored name is never overwritten with an empty one.
        if (FYStringUtils.isEmpty(gameVersion)) return;
        storageUtils.setString(FY_STORAGE_APP_ACTIVITY,gameVersion);
    }

    /**
     * The list key takes precedence. The single-string key is read only when no list is stored.
     * Once setCreateAccount has written the list, holding the old single value too, that value is
     * no longer consulted.
     */
    public Boolean isCreateAccount(String openId){
        List<String> userInfoGroup = storageUtils.getList(FY_STORAGE_APP_CREATE_USER_ARR);
        if (userInfoGroup != null) {
            return userInfoGroup.contains(openId);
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
        List<String> userInfoGroup = storageUtils.getList(FY_STORAGE_APP_CREATE_USER_ARR);
        if (userInfoGroup == null) {
            userInfoGroup = new ArrayList<>();
            String userInfo = storageUtils.getString(FY_STORAGE_APP_CREATE_USER);
            if (!FYStringUtils.isEmpty(userInfo)) userInfoGroup.add(userInfo);
        }
        if (!userInfoGroup.contains(openId)) {
            userInfoGroup.add(openId);
        }
        storageUtils.setList(FY_STORAGE_APP_CREATE_USER_ARR,userInfoGroup);
    }

    /**
     * Same precedence as isCreateAccount: the stored role list first, then the single stored role
     * id.
     */
    public Boolean isCreateRole(String roleId){
        List<String> roleInfoGroup = storageUtils.getList(FY_STORAGE_APP_CREATE_ROLE_ARR);
        if (roleInfoGroup != null) {
            return roleInfoGroup.contains(roleId);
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
        List<String> roleInfoGroup = storageUtils.getList(FY_STORAGE_APP_CREATE_ROLE_ARR);
        if (roleInfoGroup == null) {
            roleInfoGroup = new ArrayList<>();
            String roleInfo = storageUtils.getString(FY_STORAGE_APP_CREATE_ROLE);
            if (!FYStringUtils.isEmpty(roleInfo)) roleInfoGroup.add(roleInfo);
        }
        if(!roleInfoGroup.contains(roleId)){
            roleInfoGroup.add(roleId);
        }
        storageUtils.setList(FY_STORAGE_APP_CREATE_ROLE_ARR,roleInfoGroup);
    }


    public void saveChildChannelId(String childChannelId){
        if (FYStringUtils.isEmpty(childChannelId)) return;
        storageUtils.setString(FY_STORAGE_CHILD_CHANNEL_ID,childChannelId);
    }
}
