package com.brivania.platform.tip;

import com.brivania.platform.base.FYPresenter;

/**
 * 通用提示
 */

public class TipPresenter extends FYPresenter<TipContract.View> implements TipContract.TPresenter {
}
