/*
 * Sends a Facebook code to the passport server through FYPHttpUtil and turns each answer into one
 * View callback. Login goes through FYLoginHelper.login, which stores the account and tells the
 * platform listener before the view hears of it. Bind, unbind and visitor bind only test
 * FYLoginHelper.data for an accepted answer, and they name the account by the token
 * FYLoginUserInfo holds, so they need an earlier login.
 */
package com.brivania.platform.login.fblogin;

import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.login.FYLoginHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the Facebook access token to the passport server.
 */
public class FBLoginPresenter extends FYPresenter<FBLoginContract.View> implements FBLoginContract.Presenter {

    @Override
    public void faceBookLogin(String code) {
        FYPHttpUtil.getInstance().thirdLogin("facebook", code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                // login both records the account and reports to the platform listener; its boolean
                // result only picks the view callback.
                if (FYLoginHelper.login(respStatus, respBody)) {
                    mView.onLoginSuccess();
                } else {
                    mView.onLoginError();
                }
            }
        });
    }

    @Override
    public void faceBookBind(String code) {
        FYPHttpUtil.getInstance().thirdBind("bind", "facebook", FYLoginUserInfo.getInstence().getToken(), code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                // Accepted means a parsed answer with code 0 and a data object, so a network
                // failure or any other code counts as a failure.
                if (FYLoginHelper.data(respStatus, respBody) != null) {
                    mView.onfaceBookBindSuccess();
                } else {
                    mView.onfaceBookBindFail();
                }
            }
        });
    }

    @Override
    public void faceBookUnbind(String code) {
        FYPHttpUtil.getInstance().thirdBind("unbind", "facebook", FYLoginUserInfo.getInstence().getToken(), code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                if (FYLoginHelper.data(respStatus, respBody) != null) {
                    mView.onfaceBookUnbindSuccess();
                } else {
                    mView.onfaceBookUnbindFail();
                }
            }
        });
    }

    @Override
    public void faceBookVistorBind(String code) {
        // Goes to the path api/visitor/bind/facebook; on success, is_visitor from the answer
        // replaces the stored flag so that later checks see the bound state.
        FYPHttpUtil.getInstance().thirdBind("visitor/bind", "facebook", FYLoginUserInfo.getInstence().getToken(), code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                JSONObject data = FYLoginHelper.data(respStatus, respBody);
                if (data != null) {
                    // The bound account is no longer a visitor.
                    FYLoginUserInfo.getInstence().setIsvisitor(String.valueOf(data.optInt("is_visitor")));
                    mView.onVisBindSuccess();
                } else {
                    mView.onVisBindFalse();
                }
            }
        });
    }
}
