/*
 * Sends the typed name and id number, with the logged-in user's token, to the server and acts on
 * the JSON reply. A reply whose code is 0 posts the real_name_close tag on MsgBus with an empty
 * payload. A lost connection, a body that parses to null, or any other code ends in a toast
 * instead.
 */
package com.brivania.platform.realname;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Real-name check: the server checks the name and id number; a pass closes the real-name dialog
 * ("real_name_close"), a refusal shows the server's message.
 */
public class RealNamePresenter extends FYPresenter<RealNameContract.View> implements RealNameContract.Presenter {

    @Override
    public void realName(String name, String identityNo) {
        FYPHttpUtil.getInstance().realName(FYLoginUserInfo.getInstence().getToken(), name, identityNo, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String response, Map httpInfo) {
                // With no connection the body is never parsed, so a null json covers both no
                // network and a null parse result; both get the netconnect text.
                JSONObject json = connected ? FYJSONUtils.jsonToJSONObject(response) : null;
                // optInt falls back to -1, so a reply with no code field counts as a refusal and
                // shows its message, which may be empty.
                if (json != null && json.optInt("code", -1) == 0) {
                    MsgBus.get().post("", "real_name_close");
                } else {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), json == null
                            ? ResUtils.getStringRes(FYResUtils.getStringId("netconnect")) : json.optString("message"));
                }
            }
        });
    }
}
