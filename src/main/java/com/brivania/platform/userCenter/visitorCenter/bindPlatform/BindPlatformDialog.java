/*
 * Dialog offering the visitor two buttons, Google and Facebook; a tap closes it and starts the
 * matching visitor bind through Navigater. It needs no presenter logic, so it binds a plain
 * FYPresenter.
 */
package com.brivania.platform.userCenter.visitorCenter.bindPlatform;

import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Visitor bind: the visitor picks Google or Facebook to bind the account to.
 */
public class BindPlatformDialog extends PlatDialog<FYPresenter<IFYView>> implements View.OnClickListener {

    @Override
    public FYPresenter<IFYView> bindPresenter() {
        return new FYPresenter<>();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_bind_platform");
    }

    @Override
    public void initView(View view) {
        getDialog().getWindow().setBackgroundDrawableResource(FYResUtils.getDrawableId("fy_layout_window"));
        view.findViewById(FYResUtils.getId("zoom_google")).setOnClickListener(this);
        view.findViewById(FYResUtils.getId("zoom_facebook")).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the bind starts, so it is already gone whichever flow
        // opens next.
        dismiss();
        if (v.getId() == FYResUtils.getId("zoom_google")) {
            Navigater.doGPVisBind();
        } else {
            Navigater.doFBVisBind();
        }
    }
}
