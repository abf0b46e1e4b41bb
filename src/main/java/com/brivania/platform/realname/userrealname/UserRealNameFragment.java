/*
 * Form that collects a name and an id number and hands them, trimmed, to RealNamePresenter when
 * the sure button is tapped. The presenter runs the server check and reports the result through
 * MsgBus or a toast, so the fragment shows no result itself.
 */
package com.brivania.platform.realname.userrealname;

import android.view.View;
import android.widget.EditText;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.realname.RealNameContract;
import com.brivania.platform.realname.RealNamePresenter;

/**
 * Real-name check: name and id number, checked at the server.
 */
public class UserRealNameFragment extends PlatFragment<RealNameContract.Presenter> implements RealNameContract.View, View.OnClickListener {

    private EditText mEtName, mEtIdNo;

    @Override
    public RealNameContract.Presenter bindPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_user_real_name");
    }

    @Override
    public void initView(View view) {
        mEtName = (EditText) view.findViewById(FYResUtils.getId("et_name"));
        mEtIdNo = (EditText) view.findViewById(FYResUtils.getId("et_id_no"));
        view.findViewById(FYResUtils.getId("rl_sure")).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only rl_sure has this listener, so any click here is a submit; empty fields are still
        // sent, which leaves the check to the server.
        mPresenter.realName(mEtName.getText().toString().trim(), mEtIdNo.getText().toString().trim());
    }
}
