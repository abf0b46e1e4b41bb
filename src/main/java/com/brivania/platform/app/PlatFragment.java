/*
 * Fragment base for screens driven by a presenter. onCreateView binds and attaches the presenter
 * and then inflates the layout, after which onViewCreated runs initView and initData on the
 * inflated view.
 */
package com.brivania.platform.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * MVP base Fragment: binds the presenter, inflates getLayoutId(), then runs initView and initData.
 */
public abstract class PlatFragment<P extends IFYPresenter> extends Fragment implements IFYView {
    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is bound each time the view is created, for example when the fragment
        // comes back from the back stack.
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
        // With a layout id of 0 no view is returned, and the framework then skips onViewCreated,
        // so the two setup hooks do not run.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    public abstract P bindPresenter();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();
}
