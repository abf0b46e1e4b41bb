package com.brivania.platform.login.vistorLogin;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * 游客登录
 */
public interface VisitorLoginContract {

    /**
     * The screen has nothing to answer: a login success closes the login dialog through MsgBus.
     */
    interface View extends IFYView {
    }

    interface Presenter extends IFYPresenter<View> {
        void fastLogin();
    }
}
