/*
 * Contract between the real-name form and its presenter: the view adds nothing, and the presenter
 * takes the entered name and id number.
 */
package com.brivania.platform.realname;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * 实名认证
 */

public interface RealNameContract {

    interface View extends IFYView {

    }

    interface Presenter extends IFYPresenter<View> {
        void realName(String name, String identityNo);
    }
}
