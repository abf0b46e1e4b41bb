/*
 * Implements the platform entry points for a host app. Init loads server feature switches into
 * APIConfig; login and account switching show dialogs; user center, visitor pay checks, binding
 * and country-code lookup rely on FYLoginUserInfo and the top activity. doInit stores the
 * activity, config and listener, and later callbacks such as logoutFinish and
 * getCountryCodeSuccess reach the host only through that stored listener. Network calls go through
 * FYPHttpUtil with FYVolley callbacks, so their results arrive later.
 */
package com.brivania.platform.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYPPayInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.LoginDialog;
import com.brivania.platform.login.autoLogin.AutoLoginDialog;
import com.brivania.platform.payforcetip.PayForceTipDialog;
import com.brivania.platform.paytip.PayTipDialog;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.platform.userCenter.visitorCenter.bindPlatform.BindPlatformDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FYAction implements IFYAction {
    public FYPlateConfig fyConfig;
    public Activity mActivity;
    public FYPlatformListener fyPlatformListener;
    /**
     * Last country code reported by getCountryCode.
     */
    private String countryCode = "";

    @Override
    public void doInit(final Activity activity, FYPlateConfig fyConfig, final FYPlatformListener fyPlatformListener) {
        this.fyConfig = fyConfig;
        this.mActivity = activity;
        this.fyPlatformListener = fyPlatformListener;

        // initFinish is reported only from inside this response callback, not when doInit returns.
        FYPHttpUtil.getInstance().apiConfig(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                // A failed request, a body that does not parse, or one that lacks "data" reports
                // initFinish(false).
                if(respStatus){
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(respBody);
                    if(jsonObject!=null){
                        try {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if(dataObject!=null){
                                // Each numeric switch is stored as its decimal string, so readers
                                // compare it with "1". A missing key takes the optInt default: 0
                                // for most switches and 1 for the three login switches, so an
                                // absent "google_login" becomes "1".
                                APIConfig.getInstance().setAd_switch(String.valueOf(dataObject.optInt("ad_switch",0)));
                                APIConfig.getInstance().setAnnounce_switch(String.valueOf(dataObject.optInt("announce_switch",0)));
                                APIConfig.getInstance().setWelfare_switch(String.valueOf(dataObject.optInt("welfare_switch",0)));
                                APIConfig.getInstance().setService_switch(String.valueOf(dataObject.optInt("service_switch",0)));
                                APIConfig.getInstance().setForce_mobile_bind(String.valueOf(dataObject.optInt("force_mobile_bind",0)));
                                APIConfig.getInstance().setForce_identityauth(String.valueOf(dataObject.optInt("force_identityauth",0)));
                                APIConfig.getInstance().setPay_identityauth(String.valueOf(dataObject.optInt("pay_identityauth",0)));
                                APIConfig.getInstance().setVisitor_identityauth(String.valueOf(dataObject.optInt("visitor_identityauth",0)));
                                APIConfig.getInstance().setIdentityauth_times(String.valueOf(dataObject.optInt("identityauth_times",0)));
                                APIConfig.getInstance().setGoogle_login(String.valueOf(dataObject.optInt("google_login",1)));
                                APIConfig.getInstance().setFacebook_login(String.valueOf(dataObject.optInt("facebook_login",1)));
                                APIConfig.getInstance().setVisitor_login(String.valueOf(dataObject.optInt("visitor_login",1)));
                                // optString yields "" when the URI key is absent.
                                APIConfig.getInstance().setAnnounce_uri(dataObject.optString("announce_uri"));
                                APIConfig.getInstance().setWelfare_uri(dataObject.optString("welfare_uri"));
                                APIConfig.getInstance().setVisitor_bind_pay(String.valueOf(dataObject.optInt("visitor_bind_pay",0)));
                                // initFinish(true) is sent only after every field above has been
                                // written.
                                fyPlatformListener.initFinish(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fyPlatformListener.initFinish(false);
                        }
                    }else{
                        fyPlatformListener.initFinish(false);
                    }
                }else{
                    fyPlatformListener.initFinish(false);
                }
            }
        });
    }

    @Override
    public boolean isInit() {
        return false;
    }

    @Override
    public void doLogin(Activity activity) {
        // A null activity returns silently, with no listener callback.
        if(activity == null) {
            return;
        }
        // A saved auto-login user gets the auto-login dialog; anyone else gets the full login
        // dialog. Neither dialog closes on an outside touch.
        boolean isExistAutoLoginUser = SPLocalModel.getInstance().isExistAutoLoginUser();
        if (isExistAutoLoginUser){
            AutoLoginDialog autoLoginDialog = new AutoLoginDialog();
            autoLoginDialog.setCanceledOnTouchOutside(false);
            if (!autoLoginDialog.isAdded()){
                autoLoginDialog.show(activity.getFragmentManager(),"");
            }
        }else{
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.setCanceledOnTouchOutside(false);
            if (!loginDialog.isAdded()){
                loginDialog.show(activity.getFragmentManager(),"");
            }
        }
    }

    @Override
    public void doLoginOut(Activity activity) {
        // Google sign-out comes first. signOut returns a Task and is not awaited, so logoutFinish
        // may reach the host before that sign-out completes.
        doGoogleLoginOut(activity);
        if (fyPlatformListener != null) {
            fyPlatformListener.logoutFinish();
        }
    }

    @Override
    public void doSwitchAccount(Activity activity) {
        // Always shows the full login dialog and skips the saved-user check that doLogin makes.
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setCanceledOnTouchOutside(false);
        if (!loginDialog.isAdded()){
            loginDialog.show(activity.getFragmentManager(),"");
        }
    }

    @Override
    public void doUserCenter(Activity activity, FYUsercenterData fyUsercenterData) {
        // A logged-in user gets UserCenterActivity started from the current top activity, not from
        // the passed activity. Anyone else is sent to the login dialog.
        if (FYLoginUserInfo.getInstence().isLogin()){
            Intent intent = new Intent(FYAPP.getInstance().getTopActivity(), UserCenterActivity.class);
            FYAPP.getInstance().getTopActivity().startActivity(intent);
        }else{
            doSwitchAccount(activity);
        }
    }

    @Override
    public void doPay(Activity activity, FYPPayInfo fyPayInfo) {

    }

    @Override
    public FYPlatformListener getFYPlatformListener() {
        return fyPlatformListener;
    }

    /**
     * Returns true only for a visitor (isvisitor "1"), after showing one of two dialogs. Every
     * other user gets false and sees no dialog.
     */
    @Override
    public boolean verifyRealnamePay() {
        if ("1".equals(FYLoginUserInfo.getInstence().getIsvisitor())){
            FYLog.d(""+FYLoginUserInfo.getInstence().getIsvisitor());
            // When visitor_bind_pay, stored by doInit, is "1", the forcing dialog with
            // "TipPayTitle" is shown. Any other value, including the default "0", shows the pay
            // tip with "payfybingaccount".
            if ("1".equals(APIConfig.getInstance().getVisitor_bind_pay())){
                PayForceTipDialog payForceTipDialog = Navigater.getPayForceDialog(FYResUtils.getStringRes(FYResUtils.getStringId("vis_tip_dialog_visitor_mode_title")),FYResUtils.getStringRes(FYResUtils.getStringId("TipPayTitle")));
                if (!payForceTipDialog.isAdded()){
                    payForceTipDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(),"");
                }
            }else{
                PayTipDialog payTipDialog = Navigater.getPayDialog(FYResUtils.getStringRes(FYResUtils.getStringId("vis_tip_dialog_visitor_mode_title")),FYResUtils.getStringRes(FYResUtils.getStringId("payfybingaccount")));
                if (!payTipDialog.isAdded()){
                    payTipDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(),"");
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void bindingPlatform() {
        BindPlatformDialog bindPlatformDialog = new BindPlatformDialog();
        if (!bindPlatformDialog.isAdded()){
            bindPlatformDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(),"");
        }
    }

    @Override
    public void getCountryCode() {
        // A cached country code name is reported at once without a request; otherwise the user
        // profile is fetched with userMe.
        if (!FYStringUtils.isEmpty(FYLoginUserInfo.getInstence().getCountCodeName())){
            countryCode = FYLoginUserInfo.getInstence().getCountCodeName();
            if (fyPlatformListener != null) {
                fyPlatformListener.getCountryCodeSuccess(countryCode);
            }
        }else{
            FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean respStatus, String respBody, Map Head) {
                    if(respStatus) {
                        if (!FYStringUtils.isEmpty(respBody)) {
                            JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(respBody);
                            if (jsonObject != null) {
                                try {
                                    if (jsonObject.getJSONObject("data") != null) {
                                        JSONObject userCentrData = jsonObject.getJSONObject("data");
                                        // An empty or absent "country_code_name" falls back to
                                        // "US". A failed request, an empty or unparseable body, or
                                        // a missing "data" reports nothing to the listener.
                                        countryCode = userCentrData.optString("country_code_name", "");
                                        if (fyPlatformListener != null) {
                                            if (FYStringUtils.isEmpty(countryCode))
                                                countryCode = "US";
                                            fyPlatformListener.getCountryCodeSuccess(countryCode);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the same sign-in options as GoogleLoginActivity for a client on the given activity,
     * then calls signOut on it.
     */
    private void doGoogleLoginOut(Activity activity) {
        String id = FYPlateConfig.getInstance().getGoogleAppId();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(id)
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        mGoogleSignInClient.signOut();
    }
}
