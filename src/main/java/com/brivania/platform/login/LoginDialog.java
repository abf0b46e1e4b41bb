/*
 * Dialog that offers Google, Facebook and visitor login. initView hides each choice whose
 * APIConfig switch is "0" and registers the dialog on MsgBus, and onDestroyView unregisters it.
 * Choosing visitor hides the choice panel and stacks VisitorLoginFragmet in fl_login_container.
 * VISITOR_LOGIN_ClOSE pops that fragment and shows the choices again, and DIALOG_DISMISS, which is
 * posted after a visitor login succeeds, closes the dialog.
 */
package com.brivania.platform.login;

import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.login.vistorLogin.VisitorLoginFragmet;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;

/**
 * Login choice: Google, Facebook and visitor, each shown unless APIConfig's switch is "0". Visitor
 * shows the visitor tip in the dialog; a login screen's DIALOG_DISMISS closes the dialog.
 */
public class LoginDialog extends PlatDialog<FYPresenter> implements View.OnClickListener {
    /**
     * The choice panel, hidden while the visitor screen is shown and shown again when that screen
     * closes.
     */
    private View mLoginChoices;

    @Override
    public FYPresenter bindPresenter() {
        return new FYPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_login_dialog");
    }

    @Override
    public void initView(View view) {
        getDialog().getWindow().setBackgroundDrawableResource(FYResUtils.getDrawableId("fy_layout_window"));
        mLoginChoices = view.findViewById(FYResUtils.getId("ll_login_choices"));
        initChoice(view, "zoom_google_login", APIConfig.getInstance().getGoogle_login());
        initChoice(view, "zoom_facebook_login", APIConfig.getInstance().getFacebook_login());
        initChoice(view, "zoom_visitor_login", APIConfig.getInstance().getVisitor_login());
        // Registered last, after every view exists, because a delivered onVisitorClose uses
        // mLoginChoices.
        MsgBus.get().register(this);
    }

    private void initChoice(View view, String name, String loginSwitch) {
        View choice = view.findViewById(FYResUtils.getId(name));
        // Only the exact string "0" hides a choice; null, empty or any other value shows it.
        choice.setVisibility("0".equals(loginSwitch) ? View.GONE : View.VISIBLE);
        choice.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes, so a later DIALOG_DISMISS or close message no longer
        // reaches a dialog without views.
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("zoom_google_login")) {
            Navigater.doGoogeLogin();
        } else if (v.getId() == FYResUtils.getId("zoom_facebook_login")) {
            Navigater.doFBLogin();
        } else if (v.getId() == FYResUtils.getId("zoom_visitor_login")) {
            mLoginChoices.setVisibility(View.GONE);
            // Added to the back stack so that onVisitorClose can remove it with popBackStack.
            getChildFragmentManager().beginTransaction()
                    .replace(FYResUtils.getId("fl_login_container"), new VisitorLoginFragmet())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /*游客提示返回登录选择*/
    @OnReceiveMsg(tags = @Tag(Navigater.Close.VISITOR_LOGIN_ClOSE), target = ThreadMode.MAIN)
    public void onVisitorClose(Object o) {
        getChildFragmentManager().popBackStack();
        mLoginChoices.setVisibility(View.VISIBLE);
    }

    /*登录成功*/
    @OnReceiveMsg(tags = @Tag(Navigater.DIALOG_DISMISS), target = ThreadMode.MAIN)
    public void onLoginSuccess(Object o) {
        // Allows state loss, because the message can arrive after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
