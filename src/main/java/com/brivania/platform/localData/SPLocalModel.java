/*
 * Keeps the last logged-in account's token and username under two fixed keys through an
 * FYStorageUtils made afresh on each call. Clearing writes empty strings rather than removing the
 * keys, so isExistAutoLoginUser reports false after a clear because it tests the token for
 * emptiness.
 */
package com.brivania.platform.localData;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * The auto-login account saved on the device: the token and name of the last account that logged in.
 */
public class SPLocalModel {
    private static final String KEY_TOKEN = "fyp_auto_login_token";
    private static final String KEY_USERNAME = "fyp_auto_login_username";

    private static SPLocalModel instance;

    public static synchronized SPLocalModel getInstance() {
        if (instance == null) {
            instance = new SPLocalModel();
        }
        return instance;
    }

    public void saveLoginUser(String token, String username) {
        FYStorageUtils storageUtils = new FYStorageUtils();
        // Both keys are written in one call from the same login, so the saved token and username
        // belong together.
        storageUtils.setString(KEY_TOKEN, token);
        storageUtils.setString(KEY_USERNAME, username);
    }

    public void clearLoginUser() {
        saveLoginUser("", "");
    }

    public String getLoginToken() {
        return new FYStorageUtils().getString(KEY_TOKEN);
    }

    public String getLoginUsername() {
        return new FYStorageUtils().getString(KEY_USERNAME);
    }

    public boolean isExistAutoLoginUser() {
        return !FYStringUtils.isEmpty(getLoginToken());
    }
}
