package com.brivania.adreport.datastorage;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over FYStorageUtils. The keys below name the stored entries. Each "is..." check reads
 * a single stored value or list.
 */
public class FYADStorage {

    private static final String FY_STORAGE_CHILD_CHANNEL_ID = "FY_STORAGE_CHILD_CHANNEL_ID"; // 缓存计费子渠道标记

    private static final String FY_STORAGE_AD_ACTIVITY = "FY_STORAGE_AD_ACTIVITY"; // 缓存激活数据
    private static final String FY_STORAGE_AD_CREATE_USER = "FY_STORAGE_AD_CREATE_USER"; // 缓存创建游戏账号
    private static final String FY_STORAGE_AD_CREATE_USER_ARR = "FY_STORAGE_AD_CREATE_USER_ARR"; // 缓存创建游戏账号列表
    private static final String FY_STORAGE_AD_CREATE_ROLE = "FY_STORAGE_AD_CREATE_ROLE"; // 缓存创建游戏角色
 
    private static FYADStorage instance;

    private FYStorageUtils storageUtils;

    private FYADStorage() {
        this.storageUtils = new FYStorageUtils();
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static FYADStorage getInstance() {
        if (instance == null) {
            synchronized (FYADStorage.class) {
                if(instance == null) {
                    instance = new FYADStorage();
                }
            }
        }
        return instance;
    }

    /**
     * 添加激活数据缓存，只缓存一条数据
     * @param gameVersion 游戏版本号
     * @return true已经缓存 false未缓存
     */
    public Boolean isActivity(String gameVersion){

        // This check also records. The first call with a version returns false and stores it,
        // and a repeat of the same version then returns true. Only one version is kept, so the
        // sequence A, B, A returns false every time.
        String savedValue = storageUtils.getString(FY_STORAGE_AD_ACTIVITY);
        if(savedValue.equals(gameVersion)) {
            return true;
        }
        storageUtils.setString(FY_STORAGE_AD_ACTIVITY, gameVersion);
        return false;

    }


    /**
     * 判断该游戏账号是否上传
     * @param username 游戏账号
     * @return true已上传 false未上传
     */
    public Boolean isCreateAccount(String username){

        // Once the list key exists, it alone decides. The older single-username key is then not
        // consulted; setCreateAccount carried its name into the list. This method only reads.
        List<String> usernameList = storageUtils.getList(FY_STORAGE_AD_CREATE_USER_ARR);
        if(usernameList != null) {
            return usernameList.contains(username);
        }

        // Fallback for when no list has been stored yet.
        String savedValue = storageUtils.getString(FY_STORAGE_AD_CREATE_USER);
        if(!FYStringUtils.isEmpty(savedValue)) {
            return savedValue.equals(username);
        }

        return false;

    }
    public void setCreateAccount(String username){

        // Empty usernames are never recorded.
        if(FYStringUtils.isEmpty(username)) {
            return;
        }

        List<String> usernameList = storageUtils.getList(FY_STORAGE_AD_CREATE_USER_ARR);
        if(usernameList == null) {
            usernameList = new ArrayList<String>();
            // The first list starts with the name stored under the older single key.
            String savedValue = storageUtils.getString(FY_STORAGE_AD_CREATE_USER);
            if(!FYStringUtils.isEmpty(savedValue)) usernameList.add(savedValue);
        }
        // Keeps entries unique. The whole list is written back on every call, even when it is
        // unchanged.
        if(!usernameList.contains(username)) {
            usernameList.add(username);
        }
        storageUtils.setList(FY_STORAGE_AD_CREATE_USER_ARR, usernameList);

    }

    /**
     * 判断该游戏角色是否上传
     * @param roleId 游戏角色id
     * @return true已上传 false未上传
     */
    public Boolean isCreateRole(String roleId){

        // Same check-and-record rule as isActivity: only the last role id is kept.
        String savedValue = storageUtils.getString(FY_STORAGE_AD_CREATE_ROLE);
        if(savedValue.equals(roleId)) {
            return true;
        }
        storageUtils.setString(FY_STORAGE_AD_CREATE_ROLE, roleId);
        return false;

    }

    /**
     * 保存子渠道号
     * @param channelId 子渠道号
     */
    public void saveChildChannelId(String channelId){

        // 判空
        if(FYStringUtils.isEmpty(channelId)) {
            return;
        }
        // An empty id returns early above, so this method never clears a saved value.
        storageUtils.setString(FY_STORAGE_CHILD_CHANNEL_ID, channelId);
    }

}
