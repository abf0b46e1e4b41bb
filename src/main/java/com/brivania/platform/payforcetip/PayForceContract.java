/*
 * Pairs the forced pay tip's view and presenter; neither side adds any method to its base
 * contract.
 */
package com.brivania.platform.payforcetip;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * 支付强制提示
 */

public interface PayForceContract {

    interface View extends IFYView {

    }

    interface Presenter extends IFYPresenter<View> {

    }
}
