/*
 * Contract for the third-party bind screen: the presenter is asked to load user info, and the view
 * adds nothing.
 */
package com.brivania.platform.userCenter.bindThirdPart;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * 第三方绑定
 */

public interface BindThirdPartContract {

    interface View extends IFYView {

    }

    interface Presenter extends IFYPresenter<View> {
        void getUserinfo();
    }
}
