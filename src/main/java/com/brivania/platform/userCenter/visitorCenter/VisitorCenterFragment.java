/*
 * Visitor center screen that shows the current username and routes taps to an announcement web
 * page, a platform-binding dialog, a switch-account confirmation, or closing the host activity.
 * The presenter's getUserinfo is requested when data is first loaded and again each time the
 * fragment becomes visible after being hidden. The answer arrives in onUserInfo, which takes the
 * name from the FYUserCenterInfo singleton. Switching accounts goes through FYSwitchAccountTip,
 * whose confirming button finishes the activity and opens the login flow.
 */
package com.brivania.platform.userCenter.visitorCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.userCenter.swtichaccounttip.FYSwitchAccountTip;
import com.brivania.platform.userCenter.visitorCenter.bindPlatform.BindPlatformDialog;
import com.brivania.platform.widget.ZoomRelativeLayout;

/**
 * 游客中心fragment
 */

public class VisitorCenterFragment extends PlatFragment<VisitorCenterContract.Presenter> implements VisitorCenterContract.View, View.OnClickListener {

    private ZoomRelativeLayout mZoomInfo;
    private RelativeLayout mRlHelp;
    private LinearLayout mLLBindPlatform;
    private TextView mTvUsername, mTvSwitchAccount;
    private ImageView iv_back;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_visitor_center");
    }

    @Override
    public void initView(View view) {
        mTvUsername = (TextView) view.findViewById(FYResUtils.getId("tv_username"));
        iv_back = (ImageView) view.findViewById(FYResUtils.getId("iv_back"));
        mTvSwitchAccount = (TextView) view.findViewById(FYResUtils.getId("tv_switch_account"));
        mZoomInfo = (ZoomRelativeLayout) view.findViewById(FYResUtils.getId("zoom_info"));
        mRlHelp = (RelativeLayout) view.findViewById(FYResUtils.getId("rl_help"));
        mLLBindPlatform = (LinearLayout) view.findViewById(FYResUtils.getId("ll_bind_platform"));
        mZoomInfo.setOnClickListener(this);
        mRlHelp.setOnClickListener(this);
        mLLBindPlatform.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The switch-account listener is attached here rather than in initView, so that label only
        // reacts to taps once initData has run.
        mPresenter.getUserinfo();
        mTvSwitchAccount.setOnClickListener(this);
    }

    @Override
    public VisitorCenterContract.Presenter bindPresenter() {
        return new VisitorCenterPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment keeps its views, so the username is requested again whenever the
        // fragment is shown, to pick up a name that changed meanwhile.
        if (!hidden) {
            mPresenter.getUserinfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == FYResUtils.getId("tv_switch_account")) {

            showSwtchAccountTip();

        } else if (viewId == FYResUtils.getId("zoom_info")) {

            // Opens the announcement address held by APIConfig in a web page without a title bar.
            Navigater.doWebNoTitle(APIConfig.getInstance().getAnnounce_uri());

        } else if (viewId == FYResUtils.getId("rl_help")) {

        } else if (viewId == FYResUtils.getId("ll_bind_platform")) {

            BindPlatformDialog dialog = new BindPlatformDialog();
            if (!dialog.isAdded()) {
                dialog.show(getFragmentManager(), "");
            }
        } else if (viewId == FYResUtils.getId("iv_back")) {

            // Back finishes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onUserInfo(FYLoginUserInfo userInfo) {
        // The label is filled from the FYUserCenterInfo singleton, so that singleton must already
        // hold the current name when the presenter calls back.
        mTvUsername.setText(FYUserCenterInfo.getInstance().getUsername());
    }


    /**
     * Builds the tip's arguments from the "promptmessage" and "exit_curent_account" string
     * resources under the keys "title" and "content", which are the keys
     * FYSwitchAccountTip.initData reads.
     */
    private void showSwtchAccountTip() {

        Bundle args = new Bundle();
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("promptmessage"));
        String content = FYResUtils.getStringRes(FYResUtils.getStringId("exit_curent_account"));
        args.putString("title", title);
        args.putString("content", content);
        FYSwitchAccountTip switchAccountTip = new FYSwitchAccountTip();
        switchAccountTip.setArguments(args);
        switchAccountTip.setOnContinueCancelClick(new FYSwitchAccountTip.OnContinueCancelClick() {
            @Override
            public void onCancelClicked() {

                // Reached when the tip's zoom_sure button is pressed: this fragment's activity is
                // finished and the login flow is started through Navigater.
                getActivity().finish();
                Navigater.doSWLogin();
            }

            @Override
            public void onContinueClicked() {

            }
        });
        try {
            switchAccountTip.show(getFragmentManager(), "");
        } catch (Exception e) {

        }
    }
}
