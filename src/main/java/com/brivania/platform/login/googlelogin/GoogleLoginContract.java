/*
 * Callbacks a Google login screen gets and the calls it makes: login, bind, unbind and visitor
 * bind, each answered by one success or one failure method.
 */
package com.brivania.platform.login.googlelogin;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Google 登录、绑定、解绑、游客绑定
 */
public interface GoogleLoginContract {

    interface View extends IFYView {
        void onLoginSuccess();

        void onLoginError();

        void onGoogleBindSuccess();

        void onGoogleBindFail();

        void onGoogleUnbindSuccess();

        void onGoogleUnbindFail();

        void onGoogleVisBindSuccess();

        void onGoogleVisBindFalse();
    }

    interface Presenter extends IFYPresenter<View> {
        void googleLogin(String code);

        void googleBind(String code);

        void googleUnbind(String code);

        /**
         * Unlike the other calls, the caller supplies the token that names the visitor account to
         * bind.
         */
        void vistorGoogleBind(String code, String token);
    }
}
