/*
 * Contract for the visitor center: the presenter loads user info on request, and the view receives
 * it as an FYLoginUserInfo.
 */
package com.brivania.platform.userCenter.visitorCenter;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.bean.FYLoginUserInfo;

/**
 * 游客中心
 */

public interface VisitorCenterContract {

    interface View extends IFYView {
        void onUserInfo(FYLoginUserInfo userInfo);
    }

    interface Presenter extends IFYPresenter<View> {
        void getUserinfo();
    }
}
