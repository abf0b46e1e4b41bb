/*
 * Pairs the switch-account tip's view and presenter types; neither interface adds methods to its
 * IFY base.
 */
package com.brivania.platform.userCenter.swtichaccounttip;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * 切换账号确认
 */

public interface FYSwitchAccountTipContract {

    interface View extends IFYView {

    }

    interface TPresenter extends IFYPresenter<View> {

    }
}
