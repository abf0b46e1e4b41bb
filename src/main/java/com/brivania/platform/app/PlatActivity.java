/*
 * Base Activity for screens built on the presenter pattern. Subclasses supply the presenter, the
 * layout id and two setup hooks, and onCreate calls them in a fixed order.
 */
package com.brivania.platform.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * MVP base Activity: binds the presenter, inflates getLayoutId() (0 = no layout), then runs
 * initView and initData.
 */
public abstract class PlatActivity<P extends IFYPresenter> extends Activity implements IFYView {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = bindPresenter();
        // The view is attached before any layout work, so initView and initData can already use
        // mPresenter.
        mPresenter.attachView(this);
        View view = null;
        if (getLayoutId() != 0) {
            view = getLayoutInflater().inflate(getLayoutId(), null);
            setContentView(view);
        }
        // initView runs even when no layout was inflated; with a layout id of 0 it receives null.
        initView(view);
        initData();
    }

    public abstract P bindPresenter();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();
}
