/*
 * Callbacks a Facebook login screen gets and the calls it makes: login, bind, unbind and visitor
 * bind, each answered by one success or one failure method.
 */
package com.brivania.platform.login.fblogin;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Facebook 登录、绑定、解绑、游客绑定
 */
public interface FBLoginContract {

    interface View extends IFYView {
        void onLoginSuccess();

        void onLoginError();

        void onVisBindSuccess();

        void onVisBindFalse();

        void onfaceBookBindSuccess();

        void onfaceBookBindFail();

        void onfaceBookUnbindSuccess();

        void onfaceBookUnbindFail();
    }

    interface Presenter extends IFYPresenter<View> {
        void faceBookLogin(String code);

        void faceBookBind(String code);

        void faceBookUnbind(String code);

        /**
         * Binds Facebook to the current visitor account, which is named by the stored login token.
         */
        void faceBookVistorBind(String code);
    }
}
