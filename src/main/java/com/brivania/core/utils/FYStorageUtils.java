/*
 * String store on one shared-preferences file, with helpers for JSON-encoded lists and encrypted
 * values. Every instance opens the same file, so all callers share its keys, the request queue and
 * the device UUID among them. Writes use apply, which updates memory at once and saves to disk in
 * the background.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 存储
 */
public class FYStorageUtils {
    private static final String NAME = "FYStorage";

    private SharedPreferences mPreferences;

    public FYStorageUtils() {
        mPreferences = FYAPP.getInstance().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" for a missing key.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * null when nothing is stored under the key.
     */
    public List<String> getList(String key) {
        // Reading with a null default tells a missing key apart from a stored empty list, which
        // returns an empty list.
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            FYLog.e(e);
            // Stored text that cannot be parsed also returns null, the same as a missing key.
            return null;
        }
        return list;
    }

    public void setList(String key, List<String> list) {
        setString(key, new JSONArray(list).toString());
    }

    public void setEncryptString(String key, String value, String password) {
        try {
            // On failure the error is logged and nothing is written, so any older value stays.
            setString(key, FYAESUtil.encrypt(password, value));
        } catch (Exception e) {
            FYLog.e(e);
        }
    }

    /**
     * "" when nothing is stored or the password does not open it.
     */
    public String getDecryptString(String key, String password) {
        String value = getString(key);
        if (FYStringUtils.isEmpty(value)) {
            return "";
        }
        try {
            // Must use the same password given to setEncryptString; a value that fails to decode
            // or decrypt ends in the catch and returns "".
            return FYAESUtil.decrypt(password, value);
        } catch (Exception e) {
            return "";
        }
    }
}
