/*
 * Requests the device's visitor login and, once FYLoginHelper.login has stored it, posts
 * DIALOG_DISMISS on MsgBus so that the open login dialog closes.
 */
package com.brivania.platform.login.vistorLogin;

import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.login.FYLoginHelper;
import com.brivania.platform.msgbus.MsgBus;

import java.util.Map;

/**
 * Logs in the visitor account of this device.
 */
public class VisitorLoginPresenter extends FYPresenter<VisitorLoginContract.View> implements VisitorLoginContract.Presenter {

    @Override
    public void fastLogin() {
        FYPHttpUtil.getInstance().visitorLogin(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                // A failed login posts nothing, so the dialog stays open; FYLoginHelper.login has
                // already sent loginFailure to the listener, if one is set.
                if (FYLoginHelper.login(respStatus, respBody)) {
                    MsgBus.get().post("", Navigater.DIALOG_DISMISS);
                }
            }
        });
    }
}
