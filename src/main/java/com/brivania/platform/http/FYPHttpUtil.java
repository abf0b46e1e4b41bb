/*
 * Builds the passport server's POST calls: each public method fills a fresh map with its own
 * fields, takes its URL from FYPDebugConfig and passes both to post. post adds app_id, channel_id,
 * device_id and a timestamp from FYPlateConfig, signs the whole map with the app key and sends it
 * through one shared FYVolley, whose callback gets the answer. A null value becomes whatever
 * FYStringUtils.clearNull makes of it, so each named field is still put before signing.
 */
package com.brivania.platform.http;

import com.android.volley.Request;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.urlmanager.FYPDebugConfig;

import java.util.HashMap;

/**
 * Platform calls: one method a call; each puts its own fields and hands them to post, which adds the
 * app's fields and the sign made with the platform's app key.
 */
public class FYPHttpUtil {
    /**
     * Lazily created in getInstance; all callers share it and so share the one FYVolley below.
     */
    private static FYPHttpUtil instance;
    /**
     * Fixed to POST, since every call here is a form post.
     */
    private final FYVolley volley = new FYVolley(Request.Method.POST);

    public static synchronized FYPHttpUtil getInstance() {
        if (instance == null) {
            instance = new FYPHttpUtil();
        }
        return instance;
    }

    /**
     * 服务端开关
     */
    public void apiConfig(FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        // The config URL ends with the app id itself, and the body carries only the fields post
        // adds.
        post(FYPDebugConfig.getInstance().baseConfigUrl() + FYStringUtils.clearNull(FYPlateConfig.getInstance().getAppId()), params, response);
    }

    /**
     * Account info of the account the token names
     */
    public void userMe(String token, FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", FYStringUtils.clearNull(token));
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/me", params, response);
    }

    /**
     * 发送邮箱验证码
     */
    public void sendEmailCode(String token, String email, FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", FYStringUtils.clearNull(token));
        params.put("email", FYStringUtils.clearNull(email));
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/email/code", params, response);
    }

    /**
     * 校验邮箱验证码
     */
    public void checkEmailCode(String token, String email, String code, FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", FYStringUtils.clearNull(token));
        params.put("email", FYStringUtils.clearNull(email));
        params.put("code", FYStringUtils.clearNull(code));
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/email/check", params, response);
    }

    /**
     * Email unbind with the checked code
     */
    public void unbindEmail(String token, String code, FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", FYStringUtils.clearNull(token));
        params.put("code", FYStringUtils.clearNull(code));
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/email/unbind", params, response);
    }

    /**
     * 实名认证
     */
    public void realName(String token, String name, String identityNo, FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", FYStringUtils.clearNull(token));
        params.put("name", FYStringUtils.clearNull(name));
        params.put("identity_no", FYStringUtils.clearNull(identityNo));
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/realname", params, response);
    }

    /************************ 登录 ************************/

    /**
     * Visitor login: the visitor account of this device (post adds device_id)
     */
    public void visitorLogin(FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        // Has no fields of its own: the server tells the visitor apart by the device_id that post
        // adds.
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/login/visitor", params, response);
    }

    /**
     * Auto login with the saved account's token
     */
    public void tokenLogin(String token, FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", FYStringUtils.clearNull(token));
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/login/token", params, response);
    }

    /**
     * Third-party login; platform "google", "facebook" or "weixin", code its auth code or access token
     */
    public void thirdLogin(String platform, String code, FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", FYStringUtils.clearNull(code));
        // The platform string becomes the last URL segment, e.g. "weixin" gives baseLoginUrl +
        // "api/login/weixin".
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/login/" + platform, params, response);
    }

    /**
     * Third-party bind ("bind"), unbind ("unbind") or visitor bind ("visitor/bind") of the account the token names
     */
    public void thirdBind(String action, String platform, String token, String code, FYVolley.FYVolleyResponse response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", FYStringUtils.clearNull(token));
        params.put("code", FYStringUtils.clearNull(code));
        // action and platform form the path, e.g. "visitor/bind" with "google" gives
        // "api/visitor/bind/google"; token names the account to change.
        post(FYPDebugConfig.getInstance().baseLoginUrl() + "api/" + action + "/" + platform, params, response);
    }

    /**
     * Adds the shared fields to the caller's map, so the map passed in is changed, then signs it
     * and sends it.
     */
    private void post(String url, HashMap<String, String> params, FYVolley.FYVolleyResponse response) {
        FYPlateConfig config = FYPlateConfig.getInstance();
        // Put after the caller's fields, so a caller field with the same name is overwritten by
        // the config value.
        params.put("app_id", FYStringUtils.clearNull(config.getAppId()));
        params.put("channel_id", FYStringUtils.clearNull(config.getChannelId()));
        params.put("device_id", FYStringUtils.clearNull(config.getDeviceId()));
        params.put("timestamp", FYTimeUtils.getTimestamp());
        // The sign covers every field put above.
        params.put("sign", FYSignUtils.sign(params, FYStringUtils.clearNull(config.getAppKey())));
        // The answer comes back only through response, and post returns nothing.
        volley.request(url, params, response);
    }
}
