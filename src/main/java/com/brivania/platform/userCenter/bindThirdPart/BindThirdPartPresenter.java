/*
 * Fetches the signed-in user's profile and passes it to two places: the FYUserCenterInfo singleton
 * read by the user center screens, and the FYPlatform listener's bind-third-party callback.
 * getUserinfo sends the login token through userMe. On a parsed reply with a data object,
 * setUserCenterData runs before setThirdBindCallBackSuccess, so the singleton is updated before
 * the listener is told. The view is never called back.
 */
package com.brivania.platform.userCenter.bindThirdPart;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

public class BindThirdPartPresenter
        extends FYPresenter<BindThirdPartContract.View>
        implements BindThirdPartContract.Presenter {

    @Override
    public void getUserinfo() {
        FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String jsonString, Map headers) {
                // With no connection, a netconnect toast is shown on the top activity; a connected
                // reply that is empty, unparseable or lacks data is ignored without notice.
                if (connected) {
                    if (!FYStringUtils.isEmpty(jsonString)) {
                        JSONObject json_response = FYJSONUtils.jsonToJSONObject(jsonString);
                        if (json_response != null) {
                            JSONObject dataObj = json_response.optJSONObject("data");
                            if (dataObj != null) {
                                setUserCenterData(dataObj);
                                setThirdBindCallBackSuccess(dataObj);
                            }
                        }
                    }
                } else {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }

    /**
     * Missing keys fall back to the opt defaults: empty string for text and 0 for numbers, with 0
     * given explicitly for enable_unbind_thirdparty. is_visitor is stored as the string form of
     * its int.
     */
    private void setUserCenterData(JSONObject dataObj) {

        FYUserCenterInfo.getInstance().setEmail(dataObj.optString("email"));
        FYUserCenterInfo.getInstance().setEnable_unbind_thirdparty(dataObj.optInt("enable_unbind_thirdparty", 0));
        FYUserCenterInfo.getInstance().setIdentity_no(dataObj.optString("identity_no"));
        FYUserCenterInfo.getInstance().setIs_visitor(String.valueOf(dataObj.optInt("is_visitor")));
        FYUserCenterInfo.getInstance().setUsername(dataObj.optString("username"));
        FYUserCenterInfo.getInstance().setName(dataObj.optString("name"));
        FYUserCenterInfo.getInstance().setNickname(dataObj.optString("nickname"));
        FYUserCenterInfo.getInstance().setGoogle_bind(dataObj.optInt("google_bind"));
        FYUserCenterInfo.getInstance().setFacebook_bind(dataObj.optInt("facebook_bind"));
        FYUserCenterInfo.getInstance().setShow_modify_pwd(dataObj.optInt("show_modify_pwd"));
        FYUserCenterInfo.getInstance().setSecurity_question_bind(dataObj.optInt("security_question_bind"));
    }

    private void setThirdBindCallBackSuccess(JSONObject dataObj) {
        if (dataObj != null) {
            String google = String.valueOf(dataObj.optInt("google_bind"));
            String facebook = String.valueOf(dataObj.optInt("facebook_bind"));
            // When either flag equals 1, the real flags go out with status 0; otherwise status 6
            // goes out with both set to "0". Example: google_bind 1 and facebook_bind 0 give
            // status 0 with "1" and "0"; google_bind 2 and facebook_bind 0 give status 6 with "0"
            // and "0".
            if ("1".equals(google) || "1".equals(facebook)) {
                FYPResponse response = new FYPResponse();
                response.setStatus(0);
                response.setDataValue("google", google);
                response.setDataValue("facebook", facebook);
                // The callback is skipped when no platform listener is set.
                if (FYPlatform.getInstance().getFYPlatformListener() != null)
                    FYPlatform.getInstance().getFYPlatformListener().fypBindThirdCallback(response);
            } else {
                FYPResponse response = new FYPResponse();
                response.setStatus(6);
                response.setDataValue("google", "0");
                response.setDataValue("facebook", "0");
                if (FYPlatform.getInstance().getFYPlatformListener() != null)
                    FYPlatform.getInstance().getFYPlatformListener().fypBindThirdCallback(response);
            }
        }
    }
}
