/*
 * Static entry points that drive the SDK's screens. Nested interfaces hold the string keys used to
 * name login, success, close, next-step and bind-result events. The methods show a greeting toast
 * and open the web page activity or customer service. They build tip dialogs whose title and
 * content travel in the arguments Bundle, start the Google or Facebook login activity with a
 * "type" extra choosing its mode, and show login, switch or bind dialogs after a short countdown.
 * Everything reaches Android through FYAPP: the application context for inflating and for NEW_TASK
 * starts, and the top activity for fragment managers and plain starts.
 */
package com.brivania.platform.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.login.LoginDialog;
import com.brivania.platform.login.fblogin.FBLoginActivity;
import com.brivania.platform.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.login.switchAccountLogin.SwitchAccountDialog;
import com.brivania.platform.payforcetip.PayForceTipDialog;
import com.brivania.platform.paytip.PayTipDialog;
import com.brivania.platform.realname.userrealname.forcerealname.ForceTipDialog;
import com.brivania.platform.realnametip.RealNameTipDialog;
import com.brivania.platform.service.FYPService;
import com.brivania.platform.service.model.FYPServiceInfo;
import com.brivania.platform.tip.TipDialog;
import com.brivania.platform.userCenter.bindThirdPart.dialog.ThirdBindTipDialog;
import com.brivania.platform.userCenter.visitorCenter.bindPlatform.BindPlatformDialog;
import com.brivania.platform.util.XCountDownUtil;
import com.brivania.platform.util.XDisplayUtil;
import com.brivania.platform.web.WebActivity;

public class Navigater {

    public static final String DIALOG_DISMISS = "dialog_dismiss";

    public static final String PHONE_BACK_AUTO_LOGIN = "phone_back_auto_login";

    //登录相关
    public interface Login {
        /**
         * Field names and values often differ (FAST_LOGIN holds "action_fast_login", GOOGLE_LOGIN
         * holds "googleLogin"), so match on the value when tracing a key.
         */
        String VISITOR_LOGIN = "visitorlogin";//游客登录
        String PHONE_LOGIN = "phoneLogin";//手机登录
        String AUTO_LOGIN = "auto_login";//自动登录
        String SWLOGIN = "swlogin";//切账号登录
        String RELOGIN = "relogin";//重新登录
        String FAST_LOGIN = "action_fast_login";//快速注册
        String FB_LOGIN = "fbLogin";// facebook登录
        String GOOGLE_LOGIN = "googleLogin";// Google登录
    }

    //成功返回相关
    public interface Success {
        /**
         * Casing is mixed across values ("register_Username", "VERIFIED_Q_SUCCESS"), and Java
         * string comparison is case-sensitive, so copy a value exactly as written.
         */
        String REGISTER_SUCCESS = "register_Username";//注册成功
        String VISITOR_REGISTER_SUCCESS = "visitor_register_Username";//游客注册成功
        String FORGET_PASSWORD_SUCCESS = "forgetPassword";//忘记密码成功输入用户名
        String VISITOR_MODE_SUCCESS = "visitor_mode_success";//游客模式成功返回


        String QUERY_QUESTION_SUCCESS = "query_question_success";//查询密保问题成功
        String UPDATE_PASSWORD_SUCCESS = "update_password_success";//修改密码成功
        String VERIFIED_ID_SUCCESS = "verified_id_success";//实名验证成功
        String VERIFIED_BIND_MOBILE_SUCCESS = "bind_mobile_success";//绑定手机成功
        String VERIFIED_REBIND_MOBILE_SUCCESS = "rebind_mobile_success";//换绑手机成功
        String VERIFIED_UNBIND_MOBILE_SUCCESS = "unbind_mobile_success";//解绑手机成功
        String VERIFIED_BIND_SQ_SUCCESS = "bind_secq_success";//绑定密保成功
        String VERIFIED_Q_SUCCESS = "VERIFIED_Q_SUCCESS";//验证密保
    }

    //返回相关
    public interface Close {
        String FORCE_NAME_ClOSE = "force_name_close";//强制实名
        String REAl_NAME_ClOSE = "real_name_close";//实名返回
        String SecurityQuestionIDInfoFragment = "security_name_close";
        String AUTO_LOGIN_ClOSE = "auto_login_close";//自动登录
        String VISITOR_LOGIN_ClOSE = "visitor_login_close";//游客
        String CLOSE_REGISTER = "close_register";//注册
        String CLOSE_FAST_LOGIN = "close_fast_login";//快速登录
        String CLOSE_FORGET = "close_forget";//忘记密码
        String CLOSE_UPDATE_PASSWORD = "close_update_password";//修改密码
        String CLOSE_UPDATE_NICKNAME = "close_nick_name";//修改昵称
        String CLOSE_BIND_OLD_PLATFORM = "close_bind_old_platform";//游客绑定老平台
    }

    //下一步相关
    public interface To {
        String TO_VISITOR_REGISTER = "to_visitor_register";//游客绑定新平台
        String TO_REGISTER = "to_register";//注册
        String TO_FORGET_PASSWORD = "to_forget_password";//忘记密码
        String TO_REAL_NAME_VISITOR_REGISTER = "to_real_name_visitor_register";//游客实名绑定新平台
        String TO_UPDATE_VERINFO = "to_update_verInfo";//修改验证信息
        String TO_UPDATE_PASSWORD = "to_update_password";//修改密码
        String TO_UPDATE_NICKNAME = "to_update_nickname";
        String TO_UPDATE_PHONE = "to_update_phone";
        String TO_BIND_PHONE = "to_bind_phone";
        String TO_VERIFIED_ID = "to_verified_id";
        String TO_UPDATE_CENTER = "to_update_center";
        String TO_BIND_OLD_PLATFORM = "to_bind_old_platform";//游客绑定老平台
        String TO_THIRD_PART = "to_third_part";//第三方-谷歌绑定入口
        String TO_CLOSE_THIRD_PART = "to_close_third_part";//第三方-关闭谷歌绑定
    }

    /**
     * 绑定结果相关
     */
    public interface Result {
        String GOOGLE_BIND_RESULT = "google_bind_result";
        String GOOGLE_UNBIND_RESULT = "google_unbind_result";
        String FB_BIND_RESULT = "fb_bind_result";
        String FB_UNBIND_RESULT = "fb_unbind_result";
    }


    /**
     * Inflates fy_hellobar with the application context and no parent, then shows it as a long
     * toast pinned to the top edge. The toast is pushed down by 5dp converted to pixels for the
     * current screen. A null username leaves the text view with whatever the layout defines, while
     * an empty string still overwrites it.
     */
    public static void doHelloBack(String username) {
        LayoutInflater mInflater = LayoutInflater.from(FYAPP.getInstance().getApplication());
        View mHellBar = mInflater.inflate(FYResUtils.getLayoutId("fy_hellobar"), null);
        TextView nameshow = (TextView) mHellBar.findViewById(FYResUtils.getId("tvHelloBarUserMsg"));
        if (username != null) {
            nameshow.setText(username);
        }
        Toast toastStart = new Toast(FYAPP.getInstance().getApplication());
        int padding = XDisplayUtil.dpToPxInt(FYAPP.getInstance().getApplication(), 5);
        toastStart.setGravity(Gravity.TOP, 0, padding);
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.setView(mHellBar);
        toastStart.show();
    }


    /**
     * The intent is built against the application context but started from the top activity, so it
     * joins that activity's task and needs no NEW_TASK flag. WebActivity gets the page in the
     * "url" extra and the header in "title".
     */
    public static void doWeb(String url, String title) {
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
    }

    /**
     * Hands the customer-service screen a freshly built FYPServiceInfo with no fields set,
     * anchored to whichever activity is on top now.
     */
    public static void doOpenService(){
        FYPServiceInfo fyServiceInfo = new FYPServiceInfo();
        FYPService.getInstance().showService(FYAPP.getInstance().getTopActivity(),fyServiceInfo);
    }


    /**
     * Same extras as doWeb with an empty title, but adds FLAG_ACTIVITY_NEW_TASK, so the page may
     * open in a separate task where doWeb would stay in the caller's task.
     */
    public static void doWebNoTitle(String url) {
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
    }

    /**
     * Gives the page an empty header and, like doWeb, no NEW_TASK flag.
     */
    public static void doWeb(String url) {
        doWeb(url, "");
    }


    /**
     * Builds but does not show the dialog; the caller chooses the FragmentManager and tag. Title
     * and content go through setArguments because Android restores a fragment's arguments when it
     * recreates the fragment, for example after rotation, while values set in fields would be
     * lost. The five factories below follow the same pattern with the same "title" and "content"
     * keys and differ only in the dialog class.
     */
    public static TipDialog getTipDialog(String title, String content) {
        TipDialog tipDialog = new TipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static RealNameTipDialog getRealNameTipDialog(String title, String content) {
        RealNameTipDialog tipDialog = new RealNameTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static ThirdBindTipDialog getThirdBindDialog(String title, String content) {
        ThirdBindTipDialog tipDialog = new ThirdBindTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static ForceTipDialog getForceDialog(String title, String content) {
        ForceTipDialog tipDialog = new ForceTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static PayForceTipDialog getPayForceDialog(String title, String content) {
        PayForceTipDialog tipDialog = new PayForceTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    public static PayTipDialog getPayDialog(String title, String content) {
        PayTipDialog tipDialog = new PayTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    /**
     * Logs the current account out through FYPlatform first, then opens GoogleLoginActivity in
     * "googleBind" mode. The start goes through the application context, which is not an Activity,
     * and Android expects FLAG_ACTIVITY_NEW_TASK for that.
     */
    public static void doGoogleBind(){
        FYPlatform.getInstance().doLoginOut(FYAPP.getInstance().getTopActivity());
        Intent intent = new Intent();
        intent.putExtra("type","googleBind");
        intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    /**
     * Mirrors doGoogleBind with mode "googleUnBind". The order of setClass and addFlags does not
     * matter, since both only fill in the intent before it is started.
     */
    public static void doGoogleUnbind(){
        FYPlatform.getInstance().doLoginOut(FYAPP.getInstance().getTopActivity());
        Intent intent = new Intent();
        intent.putExtra("type","googleUnBind");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }


    /**
     * Shows the login dialog after a 1000 ms countdown instead of at once. The top activity is
     * looked up inside onFinish, so the dialog attaches to whichever activity is on top when the
     * timer ends, not when doLogin was called. The "username" argument is written only for a
     * non-empty name, so for null or "" the dialog finds no such key.
     */
    public static void doLogin(final String username) {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        Bundle bundle = new Bundle();
                        if (!FYStringUtils.isEmpty(username))
                            bundle.putString("username", username);
                        LoginDialog loginDialog = new LoginDialog();
                        loginDialog.setCanceledOnTouchOutside(false);
                        loginDialog.setArguments(bundle);
                        loginDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                    }
                })
                .setMillisInFuture(1000)
                .start();
    }

    /**
     * Same one-second delay as doLogin, but shows SwitchAccountDialog with no arguments.
     */
    public static void doSwitchLogin() {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        SwitchAccountDialog loginDialog = new SwitchAccountDialog();
                        loginDialog.setCanceledOnTouchOutside(false);
                        loginDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                    }
                })
                .setMillisInFuture(1000)
                .start();
    }

    /**
     * Waits only 300 ms, then shows BindPlatformDialog on the activity that is on top at that
     * moment.
     */
    public static void doBindVisitor() {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        BindPlatformDialog loginDialog = new BindPlatformDialog();
                        loginDialog.setCanceledOnTouchOutside(false);
                        loginDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                    }
                })
                .setMillisInFuture(300)
                .start();
    }

    /**
     * Unlike doGoogleBind, the logout happens inside onFinish, so the current session stays live
     * through the 300 ms delay and ends just before the new LoginDialog appears. The dialog was
     * created a few lines above and never shown, so isAdded is false here and show always runs.
     */
    public static void doSWLogin() {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        FYPlatform.getInstance().doLoginOut(FYAPP.getInstance().getTopActivity());
                        LoginDialog loginDialog = new LoginDialog();
                        loginDialog.setCanceledOnTouchOutside(false);
                        if (!loginDialog.isAdded()) {
                            loginDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                        }
                    }
                })
                .setMillisInFuture(300)
                .start();
    }
    /**
     * Starts GoogleLoginActivity in "googleLogin" mode without logging out first, unlike the
     * Google bind, unbind and visitor-bind helpers.
     */
    public static void doGoogeLogin(){
        Intent intent = new Intent();
        intent.putExtra("type","googleLogin");
        intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    public static void doRealName() {
    }


    /**
     * None of the four Facebook helpers log out before starting FBLoginActivity. They differ only
     * in the "type" value: FBLogin, FBBind, FBUnBind or FBVisBind.
     */
    public static void doFBLogin() {
        Intent intent = new Intent();
        intent.putExtra("type","FBLogin");
        intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    public static void doFBBind(){
        Intent intent = new Intent();
        intent.putExtra("type","FBBind");
        intent.setClass(FYAPP.getInstance().getApplication(),FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    public static void doFBUnBind(){
        Intent intent = new Intent();
        intent.putExtra("type","FBUnBind");
        intent.setClass(FYAPP.getInstance().getApplication(),FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    public static void doFBVisBind(){
        Intent intent = new Intent();
        intent.putExtra("type","FBVisBind");
        intent.setClass(FYAPP.getInstance().getApplication(),FBLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }

    /**
     * Logs out before opening GoogleLoginActivity in "GPVisBind" mode, in the same order as
     * doGoogleBind.
     */
    public static void doGPVisBind(){
        FYPlatform.getInstance().doLoginOut(FYAPP.getInstance().getTopActivity());
        Intent intent = new Intent();
        intent.putExtra("type","GPVisBind");
        intent.setClass(FYAPP.getInstance().getApplication(),GoogleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FYAPP.getInstance().getApplication().startActivity(intent);
    }


}
