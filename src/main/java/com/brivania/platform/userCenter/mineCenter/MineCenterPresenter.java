/*
 * Fetches the current user's profile with the login token and copies the response's data object
 * into the FYUserCenterInfo singleton. Only after that copy does it notify the view, which then
 * reads the singleton. When there is no connection, it shows a network toast on the top activity.
 * An empty or unparsable body, or a body without a data object, leaves the view unchanged.
 */
package com.brivania.platform.userCenter.mineCenter;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCenterPresenter extends FYPresenter<MineCenterContract.View> implements MineCenterContract.Presenter {

    /************************************************* NetWork *********************************************************/

    @Override
    public void getUserinfo() {
        FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String response, Map httpInfo) {
                if (connected) {
                    if (!FYStringUtils.isEmpty(response)) {
                        JSONObject responseJSON = FYJSONUtils.jsonToJSONObject(response);
                        if (responseJSON != null) {
                            try {
                                // getJSONObject throws JSONException when "data" is missing or is
                                // not an object. The catch below then skips the update, so this
                                // check never sees null.
                                if (responseJSON.getJSONObject("data") != null) {
                                    JSONObject data = responseJSON.optJSONObject("data");
                                    FYLog.d(data);
                                    // The singleton must be filled before onUserInfo, because the
                                    // view reads only the singleton and not the FYUserInfo passed
                                    // to it.
                                    setUserCenterData(data);
                                    FYUserInfo userInfo = new FYUserInfo();
                                    // A new, empty FYUserInfo is passed. It only satisfies the
                                    // contract's signature.
                                    mView.onUserInfo(userInfo);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }
        });
    }

    /***************** Tools *****************/

    private void setUserCenterData(JSONObject data) {
        // Missing string fields become "" and missing int fields become 0, so fields from an older
        // response are overwritten rather than kept.
        FYUserCenterInfo.getInstance().setEmail(data.optString("email", ""));
        FYUserCenterInfo.getInstance().setEnable_unbind_thirdparty(data.optInt("enable_unbind_thirdparty", 0));
        FYUserCenterInfo.getInstance().setIdentity_no(data.optString("identity_no"));
        // is_visitor is stored as text. For example, JSON 1 becomes "1", and a missing field
        // becomes "0".
        FYUserCenterInfo.getInstance().setIs_visitor(String.valueOf(data.optInt("is_visitor")));
        FYUserCenterInfo.getInstance().setUsername(data.optString("username"));
        FYUserCenterInfo.getInstance().setName(data.optString("name"));
        FYUserCenterInfo.getInstance().setNickname(data.optString("nickname"));
        FYUserCenterInfo.getInstance().setGoogle_bind(data.optInt("google_bind"));
        FYUserCenterInfo.getInstance().setFacebook_bind(data.optInt("facebook_bind"));
        FYUserCenterInfo.getInstance().setShow_modify_pwd(data.optInt("show_modify_pwd"));
        FYUserCenterInfo.getInstance().setSecurity_question_bind(data.optInt("security_question_bind"));
    }


}
