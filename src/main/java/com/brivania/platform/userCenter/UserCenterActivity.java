/*
 * Hosts the user-center screens in the content container and switches them in reply to MsgBus
 * tags. It registers with MsgBus in initView and unregisters in onDestroy. mCenter holds the
 * visitor or mine center, and mSub holds at most one screen laid over it, with the center hidden
 * meanwhile. to_update_center rebuilds the center, to_third_part and to_bind_phone open a sub
 * screen, and the three back tags remove the sub screen and show the center again.
 */
package com.brivania.platform.userCenter;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode.VerifiedPhoneCodeFragment;
import com.brivania.platform.userCenter.bindThirdPart.BindThirdPartFragment;
import com.brivania.platform.userCenter.mineCenter.MineCenterFragment;
import com.brivania.platform.userCenter.visitorCenter.VisitorCenterFragment;

/**
 * User center: the visitor center for a visitor, else the mine center; the screens the fragments ask
 * for on MsgBus are shown over it, and their back tags show it again.
 */
public class UserCenterActivity extends PlatActivity<FYPresenter<IFYView>> {

    /**
     * The center fragment, set by showCenter from initData onward; showSub hides it and onBack
     * shows it, so both expect it to be set.
     */
    private Fragment mCenter;
    /**
     * The screen shown over the center, or null while the center itself is visible.
     */
    private Fragment mSub;

    @Override
    public FYPresenter<IFYView> bindPresenter() {
        return new FYPresenter<>();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_user_center");
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy; the @OnReceiveMsg methods below are the
        // receivers.
        MsgBus.get().register(this);
    }

    @Override
    public void initData() {
        showCenter();
    }

    @Override
    protected void onDestroy() {
        MsgBus.get().unregister(this);
        super.onDestroy();
    }

    @OnReceiveMsg(tags = {@Tag("to_update_center")}, target = ThreadMode.MAIN)
    public void onUpdateCenter(Object obj) {
        showCenter();
    }

    @OnReceiveMsg(tags = {@Tag("to_third_part")}, target = ThreadMode.MAIN)
    public void onThirdPart(Object obj) {
        showSub(new BindThirdPartFragment());
    }

    @OnReceiveMsg(tags = {@Tag("to_bind_phone")}, target = ThreadMode.MAIN)
    public void onBindPhone(Object obj) {
        String email = FYUserCenterInfo.getInstance().getEmail();
        // Only unbinding a bound email has a screen in this version.
        if (!FYStringUtils.isEmpty(email)) {
            // The bound email travels under the mobile key, next to the type unbind_email.
            Bundle bundle = new Bundle();
            bundle.putString("type", "unbind_email");
            bundle.putString("mobile", email);
            Fragment fragment = new VerifiedPhoneCodeFragment();
            fragment.setArguments(bundle);
            showSub(fragment);
        }
    }

    @OnReceiveMsg(tags = {@Tag("to_close_third_part"), @Tag("back_email"), @Tag("back_un_moblie")}, target = ThreadMode.MAIN)
    public void onBack(Object obj) {
        // A back tag that arrives with no sub screen open has no effect, so repeated back posts
        // change nothing.
        if (mSub != null) {
            // commitAllowingStateLoss lets the change go through even after the activity state is
            // saved, at the cost of that change being lost if the state is restored.
            getFragmentManager().beginTransaction().remove(mSub).show(mCenter).commitAllowingStateLoss();
            mSub = null;
        }
    }

    /**
     * (Re)builds the center for the account as it is now: a visitor bound to an account gets the
     * mine center.
     */
    private void showCenter() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Both the sub screen and the old center are removed, so only the new center stays in the
        // container; on the first call both are null and nothing is removed.
        for (Fragment old : new Fragment[]{mSub, mCenter}) {
            if (old != null) {
                ft.remove(old);
            }
        }
        mSub = null;
        // Only the exact string "1" gives the visitor center; any other value, null included,
        // gives the mine center.
        mCenter = "1".equals(FYLoginUserInfo.getInstence().getIsvisitor()) ? new VisitorCenterFragment() : new MineCenterFragment();
        ft.add(FYResUtils.getId("content"), mCenter).commitAllowingStateLoss();
    }

    private void showSub(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // A second sub screen replaces the first instead of stacking, so a single back tag returns
        // to the center.
        if (mSub != null) {
            ft.remove(mSub);
        }
        mSub = fragment;
        // The center is hidden rather than removed, so onBack can show the same fragment instance
        // again.
        ft.hide(mCenter).add(FYResUtils.getId("content"), fragment).commitAllowingStateLoss();
    }
}
