package com.brivania.platform.base;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Base presenter: keeps the screen it answers in mView.
 */
public class FYPresenter<V extends IFYView> implements IFYPresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        this.mView = view;
    }
}
