/*
 * Fetches the current user from the server with the login token, copies the username and the
 * visitor flag into the FYUserCenterInfo singleton, and then calls the view's onUserInfo. With no
 * connection it shows the network toast; a reply without a data object is dropped without telling
 * the view.
 */
package com.brivania.platform.userCenter.visitorCenter;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Visitor center: loads user/me into FYUserCenterInfo, then tells the view.
 */
public class VisitorCenterPresenter extends FYPresenter<VisitorCenterContract.View> implements VisitorCenterContract.Presenter {

    @Override
    public void getUserinfo() {
        FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String response, Map httpInfo) {
                if (!connected) {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                    return;
                }
                // The parse may give null; data then stays null and nothing further happens.
                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                JSONObject data = json == null ? null : json.optJSONObject("data");
                if (data != null) {
                    FYUserCenterInfo.getInstance().setUsername(data.optString("username"));
                    // is_visitor is stored as text; if the field is missing, optInt gives 0, so
                    // "0" is stored.
                    FYUserCenterInfo.getInstance().setIs_visitor(String.valueOf(data.optInt("is_visitor")));
                    mView.onUserInfo(FYLoginUserInfo.getInstence());
                }
            }
        });
    }
}
