package com.brivania.platform.login.autoLogin;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.FYLoginHelper;
import com.brivania.platform.login.LoginDialog;
import com.brivania.platform.util.XCountDownUtil;

import java.util.Map;

/**
 * Auto login: shows the saved account and, unless the user switches account first, logs it in again
 * with its token. A token the server refuses clears the saved account; then the login dialog opens.
 */
public class AutoLoginDialog extends PlatDialog<FYPresenter> implements View.OnClickListener {
    /**
     * How long the user has to switch account before the saved one logs in.
     */
    private static final long AUTO_LOGIN_DELAY = 2000;
    private boolean switched;

    @Override
    public FYPresenter bindPresenter() {
        return new FYPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_auto_login");
    }

    @Override
    public void initView(View view) {
        getDialog().getWindow().setBackgroundDrawableResource(FYResUtils.getDrawableId("fy_layout_window"));
        TextView username = view.findViewById(FYResUtils.getId("tv_auto_login_username"));
        username.setText(SPLocalModel.getInstance().getLoginUsername());
        view.findViewById(FYResUtils.getId("zoom_switch_account")).setOnClickListener(this);
    }

    @Override
    public void initData() {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        if (!switched) {
                            autoLogin();
                        }
                    }
                })
                .setMillisInFuture(AUTO_LOGIN_DELAY)
                .start();
    }

    private void autoLogin() {
        FYPHttpUtil.getInstance().tokenLogin(SPLocalModel.getInstance().getLoginToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                if (FYLoginHelper.data(respStatus, respBody) == null) {
                    // Refused by the server (not a lost connection): the saved account is gone.
                    if (respStatus) {
                        SPLocalModel.getInstance().clearLoginUser();
                    }
                    showLoginDialog();
                } else {
                    FYLoginHelper.login(respStatus, respBody);
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("zoom_switch_account")) {
            switched = true;
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show(getFragmentManager(), "");
        dismissAllowingStateLoss();
    }
}
