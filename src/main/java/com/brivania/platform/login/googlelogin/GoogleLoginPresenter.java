/*
 * Sends a Google code to the passport server through FYPHttpUtil and answers with one View
 * callback per call. Login goes through FYLoginHelper.login, which stores the account and informs
 * the platform listener first. Bind and unbind test FYLoginHelper.data and name the account by
 * FYLoginUserInfo's token, while visitor bind uses the token the caller passes.
 */
package com.brivania.platform.login.googlelogin;

import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.login.FYLoginHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the Google server auth code to the passport server.
 */
public class GoogleLoginPresenter extends FYPresenter<GoogleLoginContract.View> implements GoogleLoginContract.Presenter {

    @Override
    public void googleLogin(String code) {
        FYPHttpUtil.getInstance().thirdLogin("google", code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                // The view hears of the login only after FYLoginHelper.login has saved the account
                // and called the platform listener.
                if (FYLoginHelper.login(respStatus, respBody)) {
                    mView.onLoginSuccess();
                } else {
                    mView.onLoginError();
                }
            }
        });
    }

    @Override
    public void googleBind(String code) {
        FYPHttpUtil.getInstance().thirdBind("bind", "google", FYLoginUserInfo.getInstence().getToken(), code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                // Only an answer that parsed, had code 0 and carried a data object counts, so lost
                // connections and refusals both reach onGoogleBindFail.
                if (FYLoginHelper.data(respStatus, respBody) != null) {
                    mView.onGoogleBindSuccess();
                } else {
                    mView.onGoogleBindFail();
                }
            }
        });
    }

    @Override
    public void googleUnbind(String code) {
        FYPHttpUtil.getInstance().thirdBind("unbind", "google", FYLoginUserInfo.getInstence().getToken(), code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                if (FYLoginHelper.data(respStatus, respBody) != null) {
                    mView.onGoogleUnbindSuccess();
                } else {
                    mView.onGoogleUnbindFail();
                }
            }
        });
    }

    @Override
    public void vistorGoogleBind(String code, String token) {
        // The token comes from the caller, not from FYLoginUserInfo, so it must name the visitor
        // account being bound.
        FYPHttpUtil.getInstance().thirdBind("visitor/bind", "google", token, code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                JSONObject data = FYLoginHelper.data(respStatus, respBody);
                // data is non-null only for an accepted answer, so is_visitor is always read from
                // an accepted answer, never from a failure.
                if (data != null) {
                    // The bound account is no longer a visitor.
                    FYLoginUserInfo.getInstence().setIsvisitor(String.valueOf(data.optInt("is_visitor")));
                    mView.onGoogleVisBindSuccess();
                } else {
                    mView.onGoogleVisBindFalse();
                }
            }
        });
    }
}
