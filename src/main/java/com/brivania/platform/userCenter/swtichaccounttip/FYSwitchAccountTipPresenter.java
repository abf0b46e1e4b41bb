package com.brivania.platform.userCenter.swtichaccounttip;

import com.brivania.platform.base.FYPresenter;

/**
 * 切换账号确认
 */

public class FYSwitchAccountTipPresenter extends FYPresenter<FYSwitchAccountTipContract.View> implements FYSwitchAccountTipContract.TPresenter {
}
