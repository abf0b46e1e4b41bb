/*
 * Contract for the general tip dialog; its view and presenter add nothing to the base contracts.
 */
package com.brivania.platform.tip;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * 通用提示
 */

public interface TipContract {

    interface View extends IFYView {

    }

    interface TPresenter extends IFYPresenter<View> {

    }
}
