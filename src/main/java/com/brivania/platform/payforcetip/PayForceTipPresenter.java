package com.brivania.platform.payforcetip;

import com.brivania.platform.base.FYPresenter;

/**
 * 支付强制提示
 */

public class PayForceTipPresenter extends FYPresenter<PayForceContract.View> implements PayForceContract.Presenter {
}
