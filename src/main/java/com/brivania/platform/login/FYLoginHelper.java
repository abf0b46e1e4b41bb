package com.brivania.platform.login;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.manager.FYPlatformListener;

import org.json.JSONObject;

/**
 * Login result: the one path every login (visitor, Google, Facebook, WeChat, auto login) ends in.
 */
public class FYLoginHelper {

    /**
     * The answer's "data" when the passport server accepted the call (code 0), else null.
     */
    public static JSONObject data(boolean respStatus, String respBody) {
        JSONObject jsonObject = respStatus ? FYJSONUtils.jsonToJSONObject(respBody) : null;
        if (jsonObject == null || jsonObject.optInt("code", -1) != 0) {
            return null;
        }
        return jsonObject.optJSONObject("data");
    }

    /**
     * Logs the account of an accepted login answer in and returns true; a refused one reports
     * loginFailure and returns false.
     */
    public static boolean login(boolean respStatus, String respBody) {
        JSONObject data = data(respStatus, respBody);
        FYPlatformListener listener = FYPlatform.getInstance().getFYPlatformListener();
        if (data == null) {
            if (listener != null) {
                listener.loginFailure();
            }
            return false;
        }
        String token = data.optString("token");
        String username = data.optString("username");
        FYLoginUserInfo loginUserInfo = FYLoginUserInfo.getInstence();
        loginUserInfo.setToken(token);
        loginUserInfo.setIsvisitor(String.valueOf(data.optInt("is_visitor")));
        loginUserInfo.setAvatar(data.optString("avatar"));
        loginUserInfo.setCountCodeName(data.optString("country_code_name"));
        loginUserInfo.setLogin(true);
        SPLocalModel.getInstance().saveLoginUser(token, username);

        FYUserInfo userInfo = new FYUserInfo();
        userInfo.setUserId(data.optString("user_id"));
        userInfo.setSessionid(token);
        userInfo.setUsername(username);
        userInfo.setUuid(FYPlateConfig.getInstance().getDeviceId());
        if (listener != null) {
            listener.loginSuccess(userInfo);
        }
        Navigater.doHelloBack(username);
        return true;
    }
}
