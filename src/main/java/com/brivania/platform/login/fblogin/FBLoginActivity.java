/*
 * Runs a Facebook sign-in as soon as the screen's data is initialized, and sends the resulting
 * access token to the presenter according to the "type" extra of the launching intent. initData
 * registers this activity as the LoginManager callback on a new CallbackManager and then starts a
 * read-permission login. onActivityResult hands the outcome back to that manager, which calls
 * onSuccess, onCancel or onError. The presenter answers through the View methods; each one posts a
 * MsgBus message where one is defined and then finishes the activity.
 */
package com.brivania.platform.login.fblogin;

import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.brivania.core.utils.FYLog;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.msgbus.MsgBus;

import java.util.Arrays;

public class FBLoginActivity extends PlatActivity<FBLoginContract.Presenter> implements FBLoginContract.View,FacebookCallback<LoginResult> {
    //创建全局的回调（用于识别每次的登录信息）
    private CallbackManager _fbCallbackManager;
    /**
     * Holds the intent's "type" extra. getStringExtra sets it to null when the extra is absent,
     * and then no branch in onSuccess or onCancel matches.
     */
    private String type="";

    @Override
    public FBLoginContract.Presenter bindPresenter() {
        return new FBLoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        //初始化属性
        _fbCallbackManager = CallbackManager.Factory.create();
        //注册登录回调
        LoginManager.getInstance().registerCallback(_fbCallbackManager, this);
        // Only "public_profile" is requested. The login starts here, so the callback manager has
        // to be created and registered on the lines above first, or the result would have no
        // receiver.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    /**
     * Without this forwarding the Facebook SDK never delivers the login outcome to onSuccess,
     * onCancel or onError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 将结果转发给 CallbackManager
        _fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess() {
        MsgBus.get().post("","dialog_dismiss");//发送登录成功dialog
        finish();
    }

    @Override
    public void onVisBindSuccess() {
        MsgBus.get().post("","to_update_center");
        finish();
    }

    @Override
    public void onVisBindFalse() {
         finish();
    }

    @Override
    public void onLoginError() {
        finish();
    }

    @Override
    public void onfaceBookBindSuccess() {
        // Bind results are posted under "fb_bind_result" as 1 for success and 0 for failure;
        // unbind uses the same numbers under "fb_unbind_result".
        MsgBus.get().post(1,"fb_bind_result");
        finish();
    }

    @Override
    public void onfaceBookBindFail() {
        MsgBus.get().post(0,"fb_bind_result");
        finish();
    }

    @Override
    public void onfaceBookUnbindSuccess() {
        MsgBus.get().post(1,"fb_unbind_result");
        finish();
    }

    @Override
    public void onfaceBookUnbindFail() {
        MsgBus.get().post(0,"fb_unbind_result");
        finish();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Stays "" when no current token exists.
        String code = "";
        boolean isLoggedIn ;
        // The token is read from the SDK's current AccessToken, not from loginResult. A null or
        // expired token makes isLoggedIn false, and then no presenter call is made. This method
        // does not call finish itself.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (accessToken != null) {
            code = accessToken.getToken();
        }
        FYLog.d(type);
        // Each type maps to one presenter call; for example "FBBind" leads to faceBookBind(code).
        // An unknown or null type does nothing.
        if (isLoggedIn) {
            if ("FBLogin".equals(type)){
                mPresenter.faceBookLogin(code);
            }else if ("FBBind".equals(type)){
                mPresenter.faceBookBind(code);
            }else if ("FBUnBind".equals(type)){
                mPresenter.faceBookUnbind(code);
            }else if ("FBVisBind".equals(type)){
                mPresenter.faceBookVistorBind(code);
            }
        }
    }

    @Override
    public void onCancel() {
        // Only the bind and unbind flows post an explicit failure (0) on cancel; login and visitor
        // bind just close.
        if ("FBBind".equals(type)) {
            MsgBus.get().post(0, "fb_bind_result");
        }else if ("FBUnBind".equals(type)) {
            MsgBus.get().post(0, "fb_unbind_result");
        }
        finish();
    }

    @Override
    public void onError(FacebookException error) {
        // For an authorization error, the SDK session is logged out whenever a current token is
        // cached. Every error then closes the activity.
        if (error instanceof FacebookAuthorizationException) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                LoginManager.getInstance().logOut();
            }
        }
        finish();
    }


}
