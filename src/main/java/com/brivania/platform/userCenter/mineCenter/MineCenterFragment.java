/*
 * Shows the signed-in user's account centre. The view binds to the presenter's user-info fetch,
 * which first fills the shared FYUserCenterInfo singleton and then calls onUserInfo, so the screen
 * reads every value from that singleton. Rows for nickname, password, email, security question and
 * third-party accounts do not open screens themselves: clicks post a named event on MsgBus. The
 * avatar is loaded separately from FYLoginUserInfo through a one-off Volley queue. The
 * switch-account prompt sends the user back to login when its cancel button is pressed.
 */
package com.brivania.platform.userCenter.mineCenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.userCenter.swtichaccounttip.FYSwitchAccountTip;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.roundview.RoundImageView;

public class MineCenterFragment extends PlatFragment<MineCenterContract.Presenter> implements MineCenterContract.View, View.OnClickListener {

    /**
     * View references are resolved by resource name in initView. They are only valid once initView
     * has run and before initData uses them.
     */
    private TextView mTvUsername;
    private TextView mTvNickname;
    private TextView mTvBindPhoneState;
    private TextView mTvSwitchAccount;
    private TextView mTvVerifiedIDState;
    private ImageView mIvGoogleThirdEnable;
    private ImageView mIvFacebookThirdEnable;
    private RelativeLayout mRLUpdatePassword;
    private LinearLayout mLLUpdateNickname;
    private LinearLayout mLLUpdatePassword;
    private LinearLayout mLLBindPhone;
    private LinearLayout mLLVerified;
    private LinearLayout mLLThirdPart;
    private ImageView iv_back;
    private RoundImageView fylogo;


    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_mine_center");
    }

    @Override
    public void initView(View view) {
        FYLog.d(System.currentTimeMillis());
        // Every id is looked up by name through FYResUtils, so a missing name in the layout gives
        // a null reference and fails later rather than here.
        mTvUsername = (TextView) view.findViewById(FYResUtils.getId("tv_username"));
        fylogo= (RoundImageView) view.findViewById(FYResUtils.getId("fyuserlogo"));
        mTvSwitchAccount = (TextView) view.findViewById(FYResUtils.getId("tv_switch_account"));
        mTvNickname = (TextView) view.findViewById(FYResUtils.getId("tv_nickname"));
        mTvBindPhoneState = (TextView) view.findViewById(FYResUtils.getId("tv_bind_phone_state"));
        mLLUpdateNickname = (LinearLayout) view.findViewById(FYResUtils.getId("ll_update_nickname"));
        mRLUpdatePassword = (RelativeLayout) view.findViewById(FYResUtils.getId("rl_update_password"));
        mLLUpdatePassword = (LinearLayout) view.findViewById(FYResUtils.getId("ll_update_password"));
        mLLBindPhone = (LinearLayout) view.findViewById(FYResUtils.getId("ll_bind_phone"));
        mLLVerified = (LinearLayout) view.findViewById(FYResUtils.getId("ll_verified"));
        mLLThirdPart = (LinearLayout) view.findViewById(FYResUtils.getId("ll_third_part"));
        mIvGoogleThirdEnable = (ImageView) view.findViewById(FYResUtils.getId("iv_qq_third_enable"));
        mIvFacebookThirdEnable = (ImageView) view.findViewById(FYResUtils.getId("iv_wechat_third_enable"));
        mTvVerifiedIDState = (TextView) view.findViewById(FYResUtils.getId("tv_verified_state"));
        iv_back = (ImageView) view.findViewById(FYResUtils.getId("iv_back"));
    }

    @Override
    public void initData() {
        // The user-info request starts before the listeners are set. Its callback only fills text
        // and icons, so the order of these steps does not matter for the clicks.
        mPresenter.getUserinfo();
        mTvSwitchAccount.setOnClickListener(this);
        mLLUpdateNickname.setOnClickListener(this);
        mLLUpdatePassword.setOnClickListener(this);
        mLLBindPhone.setOnClickListener(this);
        mLLVerified.setOnClickListener(this);
        mLLThirdPart.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The avatar is fetched once per initData. It is not fetched again in onHiddenChanged,
        // unlike the user info.
        setLogoImage();


    }

    @Override
    public MineCenterContract.Presenter bindPresenter() {
        return new MineCenterPresenter();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with names resolved at click time, so the layout and these names must
        // stay in step. A view whose name matches no branch does nothing.
        int id = v.getId();
        if (id == FYResUtils.getId("tv_username")) {

        } else if (id == FYResUtils.getId("tv_switch_account")) {
            showSwtchAccountTip();

        } else if (id == FYResUtils.getId("zoom_info")) {
            Navigater.doWebNoTitle(APIConfig.getInstance().getAnnounce_uri());
        } else if (id == FYResUtils.getId("zoom_announce")) {
            Navigater.doWebNoTitle(APIConfig.getInstance().getWelfare_uri());
        } else if (id == FYResUtils.getId("ll_update_nickname")) {
            // The empty payload with a string tag lets another component, subscribed to that tag,
            // switch to the matching screen.
            MsgBus.get().post("", "to_update_nickname");
        } else if (id == FYResUtils.getId("ll_update_password")) {
            MsgBus.get().post("", "to_update_password");
        } else if (id == FYResUtils.getId("ll_bind_phone")) {
            MsgBus.get().post("", "to_bind_phone");
        } else if (id == FYResUtils.getId("ll_verified")) {
            MsgBus.get().post("", "to_verified_id");
        } else if (id == FYResUtils.getId("ll_third_part")) {
            MsgBus.get().post("", "to_third_part");
        } else if (id == FYResUtils.getId("iv_back")) {
            // Back closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view refreshes the data, so edits made on the screens reached through
        // MsgBus show up here.
        if (!hidden) {
            mPresenter.getUserinfo();
        }
    }

    /***************************************MVP**********************************************/

    @Override
    public void onUserInfo(FYUserInfo userInfo) {
        // The userInfo argument is not read. All values come from the singleton, which the
        // presenter fills just before calling here.
        mTvNickname.setText(FYUserCenterInfo.getInstance().getNickname());
        mTvUsername.setText(FYUserCenterInfo.getInstance().getUsername());
        //修改密码入口始终隐藏
        FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getShow_modify_pwd()));
        // The password row is hidden on every refresh, whatever the server's show_modify_pwd value
        // is.
        mRLUpdatePassword.setVisibility(View.GONE);
        //判断google of fb是否显示
        if ("1".equals(APIConfig.getInstance().getGoogle_login())) {
            mIvGoogleThirdEnable.setImageResource(FYResUtils.getDrawableId(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance()
                    .getGoogle_bind())) ? "google" : "googlegray"));
        } else {
            mIvGoogleThirdEnable.setVisibility(View.GONE);
        }
        //两者都隐藏是 隐藏线下第三方图标
        if ("0".equals(APIConfig.getInstance().getGoogle_login()) && "0".equals(APIConfig.getInstance().getFacebook_login())) {
            mLLThirdPart.setVisibility(View.GONE);
        }
        if ("1".equals(APIConfig.getInstance().getFacebook_login())) {
            mIvFacebookThirdEnable.setImageResource(FYResUtils.getDrawableId(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getFacebook_bind())) ? "facebook" : "facebookgray"));
        } else {
            mIvFacebookThirdEnable.setVisibility(View.GONE);
        }
        //邮件绑定
        if (FYStringUtils.isEmpty(FYUserCenterInfo.getInstance().getEmail())) {
            mTvBindPhoneState.setText(ResUtils.getStringRes(FYResUtils.getStringId("emailunbingding")));
            mTvBindPhoneState.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_red")));
        } else {
            mTvBindPhoneState.setText(ResUtils.getStringRes(FYResUtils.getStringId("emailbingding")));
            mTvBindPhoneState.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_gray")));
        }

        //安全问题
        if ("1".equals(String.valueOf(FYUserCenterInfo.getInstance().getSecurity_question_bind()))) {
            mTvVerifiedIDState.setText(ResUtils.getStringRes(FYResUtils.getStringId("questionset")));
            mTvVerifiedIDState.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_gray")));
        }else{
            mTvVerifiedIDState.setText(ResUtils.getStringRes(FYResUtils.getStringId("questionnotset")));
            mTvVerifiedIDState.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_red")));
        }
    }

    /**
     * Loads the login avatar into the round logo view. If the avatar address is not a valid image,
     * the error listener only stops the queue and the logo keeps its layout image.
     */
    private void setLogoImage(){
        // Each call creates a new request queue, stopped once the image request has ended.
        final RequestQueue queue= Volley.newRequestQueue(FYAPP.getInstance().getApplication());
        ImageRequest imageRequest=new ImageRequest(FYLoginUserInfo.getInstence().getAvatar(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // The queue is stopped in both callbacks so its worker threads end after this
                // single request. Without this, each initData would leave a queue running.
                queue.stop();
                fylogo.setImageBitmap(response);
            }
        }, 600, 600, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        });
        queue.add(imageRequest);
    }

    /**
     * Builds the confirmation dialog, passing its title and text as arguments under the keys
     * "title" and "content".
     */
    private void showSwtchAccountTip(){
        Bundle mBundle = new Bundle();
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("promptmessage"));
        String content =FYResUtils.getStringRes(FYResUtils.getStringId("exit_curent_account"));
        mBundle.putString("title", title);
        mBundle.putString("content", content);
        FYSwitchAccountTip popTip = new FYSwitchAccountTip();
        popTip.setArguments(mBundle);
        popTip.setOnContinueCancelClick(new FYSwitchAccountTip.OnContinueCancelClick() {
            @Override
            public void onContinueClicked() {
            }

            @Override
            public void onCancelClicked() {
                // Cancel is the action that switches account: it closes this activity and then
                // opens the switch-login flow.
                getActivity().finish();
                Navigater.doSWLogin();
            }
        });
        try {
            // Any exception from showing the dialog, such as showing it after the fragment's state
            // has been saved, is ignored, and no prompt appears.
            popTip.show(getFragmentManager(), "");
        } catch (Exception e) {
        }
    }
}
