package com.brivania.platform.control;

import android.app.Activity;

import com.brivania.core.volley.FYVolley;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.login.FYLoginHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * WeChat: sends the code of a WeChat answer to the passport server and reports the result through
 * the platform's listener. appId and channelId are the FYPlateConfig values every call carries.
 */
public class FYweixinControl {
    private static FYweixinControl instance;
    /**
     * The flow the WeChat answer belongs to; login is the one this version asks WeChat for.
     */
    private String action = "login";

    public static synchronized FYweixinControl getInstance() {
        if (instance == null) {
            instance = new FYweixinControl();
        }
        return instance;
    }

    public String getAction() {
        return action;
    }

    public void checkWxLogin(Activity activity, String code, String appId, String channelId) {
        FYPHttpUtil.getInstance().thirdLogin("weixin", formValue(code), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                FYLoginHelper.login(respStatus, respBody);
            }
        });
    }

    public void checkWxBind(Activity activity, String code, String appId, String channelId) {
        bind(activity, "bind", code, "1");
    }

    public void checkUnBind(Activity activity, String code, String appId, String channelId) {
        bind(activity, "unbind", code, "0");
    }

    /**
     * Reports status 0 with the new "weixin" bind flag, or -1 when refused, then closes the entry.
     */
    private void bind(final Activity activity, String bindAction, String code, final String bindFlag) {
        FYPHttpUtil.getInstance().thirdBind(bindAction, "weixin", FYLoginUserInfo.getInstence().getToken(), formValue(code), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                FYPResponse fypResponse = new FYPResponse();
                if (FYLoginHelper.data(respStatus, respBody) != null) {
                    fypResponse.setStatus(0);
                    fypResponse.setDataValue("weixin", bindFlag);
                } else {
                    fypResponse.setStatus(-1);
                }
                FYListenerHolder.getInstence().getListener().fypBindThirdCallback(fypResponse);
                activity.finish();
            }
        });
    }

    /**
     * WXEntryActivity hands the code URL-encoded; the form post encodes it itself, so it goes as
     * WeChat gave it.
     */
    private static String formValue(String code) {
        try {
            return code == null ? null : URLDecoder.decode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return code;
        }
    }
}
