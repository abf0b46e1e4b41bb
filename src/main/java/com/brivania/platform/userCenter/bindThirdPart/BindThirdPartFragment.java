/*
 * Settings screen with Facebook and Google switches for linking the account; each row is hidden
 * when APIConfig reports "0" for that login. The switches start from cached FYUserCenterInfo
 * values, and a user toggle never changes them by itself. Each listener starts a bind or unbind
 * flow or shows a tip, then sets the switch back without firing events. The real state arrives
 * later as MsgBus results on the main thread while the fragment is registered, between initView
 * and onDestroyView. Each result sets the switch and icon and asks the presenter to refresh user
 * info.
 */
package com.brivania.platform.userCenter.bindThirdPart;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.userCenter.bindThirdPart.dialog.ThirdBindTipDialog;
import com.brivania.platform.userCenter.swtichaccounttip.FYSwitchAccountTip;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.SwitchButton;

public class BindThirdPartFragment
        extends PlatFragment<BindThirdPartContract.Presenter>
        implements BindThirdPartContract.View, View.OnClickListener {


    private RelativeLayout rl_bind_google;
    private RelativeLayout rl_bind_facebook;
    private SwitchButton mSBFaceBook;
    private SwitchButton mSBGoogle;
    private ImageView ivFacebook;
    private ImageView iv_back;
    private ImageView mIvGoogle;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_bind_third_part");
    }

    @Override
    public void initView(View root) {
        mSBFaceBook = (SwitchButton) root.findViewById(FYResUtils.getId("sb_facebook"));
        mSBGoogle = (SwitchButton) root.findViewById(FYResUtils.getId("sb_google"));
        ivFacebook = (ImageView) root.findViewById(FYResUtils.getId("iv_facebook"));
        iv_back = (ImageView) root.findViewById(FYResUtils.getId("iv_back"));
        rl_bind_google = (RelativeLayout) root.findViewById(FYResUtils.getId("rl_bind_google"));
        rl_bind_facebook = (RelativeLayout) root.findViewById(FYResUtils.getId("rl_bind_facebook"));
        iv_back.setOnClickListener(this);
        mIvGoogle = (ImageView) root.findViewById(FYResUtils.getId("iv_google"));
        if ("0".equals(APIConfig.getInstance().getFacebook_login())) {
            rl_bind_facebook.setVisibility(View.GONE);
        } else {
            rl_bind_facebook.setVisibility(View.VISIBLE);
        }
        if ("0".equals(APIConfig.getInstance().getGoogle_login())) {
            rl_bind_google.setVisibility(View.GONE);
        } else {
            rl_bind_google.setVisibility(View.VISIBLE);
        }

        // Paired with unregister in onDestroyView, so the result handlers run only while the views
        // found above exist.
        MsgBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MsgBus.get().unregister(this);
    }

    @Override
    public void initData() {
        // The refresh is asynchronous and only updates FYUserCenterInfo, so the switches below
        // show the values cached before it returns.
        mPresenter.getUserinfo();
        mSBFaceBook.setCheckedImmediatelyNoEvent(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getFacebook_bind())));
        mSBGoogle.setCheckedImmediatelyNoEvent(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getGoogle_bind())));
        // Each icon follows the same bind flag as its switch: the colored drawable when it passes
        // isEnable, the gray one otherwise.
        mIvGoogle.setImageResource(FYResUtils.getDrawableId(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getGoogle_bind())) ? "google" : "googlegray"));
        ivFacebook.setImageResource(FYResUtils.getDrawableId(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getFacebook_bind())) ? "facebook" : "facebookgray"));
        mSBFaceBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning on starts the Facebook bind flow and flips the switch back; it shows on
                // only once an fb_bind_result of 1 arrives.
                if (isChecked) {
                    Navigater.doFBBind();
                    mSBFaceBook.setCheckedNoEvent(!isChecked);
                } else {
                    // Turning off shows the unbind confirm dialog only when
                    // enable_unbind_thirdparty passes isEnable, otherwise a tip dialog with the
                    // hint_vis_bindpart text. Either way the switch goes back on until
                    // fb_unbind_result reports.
                    String enable = String.valueOf(FYUserCenterInfo.getInstance().getEnable_unbind_thirdparty());
                    if (FYStringUtils.isEnable(enable)) {
                        showFBUnbindThirdDialog();
                        mSBFaceBook.setCheckedNoEvent(!isChecked);

                    } else {
                        ThirdBindTipDialog dialog = Navigater.getThirdBindDialog(ResUtils.getStringRes(FYResUtils.getStringId("tisi"))
                                , ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_bindpart")));
                        // Shown only when this dialog instance is not already added.
                        if (!dialog.isAdded()) {
                            dialog.show(getFragmentManager(), "tip");
                        }
                        mSBFaceBook.setCheckedNoEvent(!isChecked);
                    }
                }
            }
        });
        mSBGoogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flow as the Facebook switch, using the Google bind and unbind calls and the
                // google_* result tags.
                if (isChecked) {
                    Navigater.doGoogleBind();
                    mSBGoogle.setCheckedNoEvent(!isChecked);
                } else {
                    String enable = String.valueOf(FYUserCenterInfo.getInstance().getEnable_unbind_thirdparty());
                    if (FYStringUtils.isEnable(enable)) {
                        showGoogleUnbindThirdDialog();
                        mSBGoogle.setCheckedNoEvent(!isChecked);

                    } else {
                        ThirdBindTipDialog dialog = Navigater.getThirdBindDialog(ResUtils.getStringRes(FYResUtils.getStringId("tisi"))
                                , ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_bindpart")));
                        if (!dialog.isAdded()) {
                            dialog.show(getFragmentManager(), "tip");
                        }
                        mSBGoogle.setCheckedNoEvent(!isChecked);
                    }
                }
            }
        });
    }

    @Override
    public BindThirdPartContract.Presenter bindPresenter() {
        return new BindThirdPartPresenter();
    }

    @OnReceiveMsg(tags = {@Tag("google_bind_result")}, target = ThreadMode.MAIN)
    public void onGoogleBindResult(Integer result) {
        // Each result handler first refreshes the user info, which also fires the platform bind
        // callback again through the presenter.
        mPresenter.getUserinfo();
        // A result of 1 turns the switch on with the colored icon; any other value turns it off
        // with the gray icon.
        mSBGoogle.setCheckedNoEvent(result == 1);
        mIvGoogle.setImageResource(FYResUtils.getDrawableId(result == 1 ? "google" : "googlegray"));

    }

    @OnReceiveMsg(tags = {@Tag("google_unbind_result")}, target = ThreadMode.MAIN)
    public void onGoogleUnbindResult(Integer result) {
        mPresenter.getUserinfo();
        // For unbind the meaning flips: 0 leaves the switch on with the colored icon, 1 turns it
        // off with the gray icon, and any other value turns it off but keeps the current icon.
        mSBGoogle.setCheckedNoEvent(result == 0);
        if (result == 0) {
            mIvGoogle.setImageResource(FYResUtils.getDrawableId("google"));
        } else if (result == 1) {
            mIvGoogle.setImageResource(FYResUtils.getDrawableId("googlegray"));
        }
    }

    @OnReceiveMsg(tags = {@Tag("fb_bind_result")}, target = ThreadMode.MAIN)
    public void onFBBindResult(Integer result) {
        mPresenter.getUserinfo();
        mSBFaceBook.setCheckedNoEvent(result == 1);
        ivFacebook.setImageResource(FYResUtils.getDrawableId(result == 1 ? "facebook" : "facebookgray"));
    }

    @OnReceiveMsg(tags = {@Tag("fb_unbind_result")}, target = ThreadMode.MAIN)
    public void onFBUnbindResult(Integer result) {
        mPresenter.getUserinfo();
        mSBFaceBook.setCheckedNoEvent(result == 0);
        // Unlike the Google unbind handler, any non-zero result here sets the gray icon.
        ivFacebook.setImageResource(FYResUtils.getDrawableId(result == 0 ? "facebook" : "facebookgray"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("iv_back")) {
            // Back does not close the fragment directly; it posts to_close_third_part on the bus.
            MsgBus.get().post("", "to_close_third_part");
        }
    }

    /**
     * Builds a FYSwitchAccountTip with the tisi title and unbind_curent_account text; the Google
     * unbind starts from its cancel callback, and the continue callback does nothing.
     */
    private void showGoogleUnbindThirdDialog() {
        Bundle bundle = new Bundle();
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("tisi"));
        String content = FYResUtils.getStringRes(FYResUtils.getStringId("unbind_curent_account"));
        bundle.putString("title", title);
        bundle.putString("content", content);
        FYSwitchAccountTip switchAccountTip = new FYSwitchAccountTip();
        switchAccountTip.setArguments(bundle);
        switchAccountTip.setOnContinueCancelClick(new FYSwitchAccountTip.OnContinueCancelClick() {
            @Override
            public void onContinueClicked() {

            }

            @Override
            public void onCancelClicked() {
                Navigater.doGoogleUnbind();
            }
        });
        // Any exception from show is caught and dropped, so the switch simply stays as restored by
        // the listener.
        try {
            switchAccountTip.show(getFragmentManager(), "");
        } catch (Exception e) {
        }

    }

    /**
     * Facebook counterpart of showGoogleUnbindThirdDialog; here too only the cancel callback
     * starts the unbind.
     */
    private void showFBUnbindThirdDialog() {
        Bundle bundle = new Bundle();
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("tisi"));
        String content = FYResUtils.getStringRes(FYResUtils.getStringId("unbind_curent_account"));
        bundle.putString("title", title);
        bundle.putString("content", content);
        FYSwitchAccountTip switchAccountTip = new FYSwitchAccountTip();
        switchAccountTip.setArguments(bundle);
        switchAccountTip.setOnContinueCancelClick(new FYSwitchAccountTip.OnContinueCancelClick() {
            @Override
            public void onContinueClicked() {

            }

            @Override
            public void onCancelClicked() {
                Navigater.doFBUnBind();
            }
        });
        try {
            switchAccountTip.show(getFragmentManager(), "");
        } catch (Exception e) {
        }

    }
}
