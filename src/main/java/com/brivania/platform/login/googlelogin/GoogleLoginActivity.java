/*
 * Runs a Google sign-in that asks for a server auth code for the configured Google app id, and
 * passes that code to the presenter according to the intent's "type" extra. initData builds the
 * sign-in options and starts the sign-in intent with request code RC_SIGN_IN. onActivityResult
 * unpacks the account and dispatches on type; "GPVisBind" also passes the current user token. The
 * presenter reports outcomes through the View methods, which post MsgBus results and finish the
 * activity.
 */
package com.brivania.platform.login.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brivania.core.utils.FYLog;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.msgbus.MsgBus;

public class GoogleLoginActivity extends PlatActivity<GoogleLoginContract.Presenter> implements GoogleLoginContract.View {
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code checked in onActivityResult; results arriving with any other code are ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Null when the intent has no "type" extra, in which case onActivityResult makes no presenter
     * call.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public GoogleLoginContract.Presenter bindPresenter() {
        return new GoogleLoginPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult rethrows a failed sign-in as ApiException. The catch only logs it, so
                // no presenter call is made and the activity is not finished on that path.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The presenter receives the server auth code, which is present because initData
                // called requestServerAuthCode.
                String token = account.getServerAuthCode();
                if ("googleLogin".equals(type)){
                    mPresenter.googleLogin(token);
                }else if ("googleBind".equals(type)){
                    mPresenter.googleBind(token);
                }else if ("googleUnBind".equals(type)){
                    mPresenter.googleUnbind(token);
                }else if ("GPVisBind".equals(type)){
                    // Visitor binding also sends the token of the user currently stored in
                    // FYLoginUserInfo.
                    mPresenter.vistorGoogleBind(token,FYLoginUserInfo.getInstence().getToken());
                }
            } catch (ApiException e) {
                FYLog.d(e.getMessage());
            }
        }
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
        String id = FYPlateConfig.getInstance().getGoogleAppId();
        FYLog.d(id);
        // The id from FYPlateConfig goes to requestServerAuthCode. FYAction.doGoogleLoginOut
        // builds the same options when signing out.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(id)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The sign-in screen opens directly from initData; its result comes back to
        // onActivityResult tagged with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onLoginSuccess() {
        MsgBus.get().post("","dialog_dismiss");//发送登录成功dialog
        finish();
    }

    @Override
    public void onLoginError() {
        FYLog.d("type"+type);
        finish();
    }

    @Override
    public void onGoogleBindSuccess() {
         finish();
        // Bind results are posted under "google_bind_result" as 1 for success and 0 for failure,
        // and unbind mirrors this under "google_unbind_result". In these four methods finish is
        // called before the post.
        MsgBus.get().post(1,"google_bind_result");
    }

    @Override
    public void onGoogleBindFail() {
         finish();
        MsgBus.get().post(0,"google_bind_result");
    }

    @Override
    public void onGoogleUnbindSuccess() {
        finish();
        MsgBus.get().post(1,"google_unbind_result");
    }

    @Override
    public void onGoogleUnbindFail() {
        finish();
        MsgBus.get().post(0,"google_unbind_result");
    }

    @Override
    public void onGoogleVisBindSuccess() {
        // A successful visitor bind posts "to_update_center"; a failed one only closes the screen.
        MsgBus.get().post("","to_update_center");
        finish();
    }

    @Override
    public void onGoogleVisBindFalse() {
        finish();
    }
}
