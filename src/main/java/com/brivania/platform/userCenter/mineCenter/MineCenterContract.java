/*
 * Contract for the account center: the presenter loads user info on request and hands it to the
 * view as an FYUserInfo.
 */
package com.brivania.platform.userCenter.mineCenter;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.bean.FYUserInfo;

/**
 * 用户中心
 */

public interface MineCenterContract {

    interface View extends IFYView {
        void onUserInfo(FYUserInfo userInfo);
    }

    interface Presenter extends IFYPresenter<View> {
        void getUserinfo();
    }
}
