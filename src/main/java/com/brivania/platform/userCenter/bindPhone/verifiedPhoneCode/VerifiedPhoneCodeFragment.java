/*
 * Screen for entering a code sent to a phone number during the bind_email, unbind_email and
 * rebind_email steps, chosen by the "type" and "mobile" arguments. initData passes both to the
 * presenter, sets the confirm label, and either requests a code at once or starts the waiting
 * state. The presenter answers through onSendCodeEnable and onErrorView. Taps are routed by view
 * id in onClick: confirm sends the trimmed code, resend is throttled, and back posts a MsgBus tag
 * chosen by type.
 */
package com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.AnimUtils;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.roundview.RoundRelativeLayout;

public class VerifiedPhoneCodeFragment
        extends PlatFragment<VerifiedPhoneCodeContract.Presenter>
        implements VerifiedPhoneCodeContract.View, View.OnClickListener {

    private TextView mTvSubTitle;
    private TextView mTvVerifiedState;
    private Button mRLSure;
    private EditText mEtCode;
    private RoundRelativeLayout rl_update_security;
    private ImageView verifyicon;
    private ImageView iv_back;
    /**
     * Flow type from the arguments; it stays empty until initData runs, and onClick calls equals
     * on it, so it must be non-null by then.
     */
    private String type = "";
    /**
     * Static, so the three-second resend throttle is shared by every instance of this fragment; it
     * starts at 0, so the first tap passes.
     */
    private static long lastClickTime;


    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_confirm_phone_code");
    }

    @Override
    public void initView(View root) {
        mTvSubTitle = (TextView) root.findViewById(FYResUtils.getId("tv_sub_title"));
        mTvVerifiedState = (TextView) root.findViewById(FYResUtils.getId("tv_verified_state"));
        verifyicon = (ImageView) root.findViewById(FYResUtils.getId("verifyicon"));
        mRLSure = (Button) root.findViewById(FYResUtils.getId("rl_sure"));
        mEtCode = (EditText) root.findViewById(FYResUtils.getId("et_code"));
        rl_update_security = (RoundRelativeLayout) root.findViewById(FYResUtils.getId("rl_update_security"));
        iv_back = (ImageView) root.findViewById(FYResUtils.getId("iv_back"));
        mRLSure.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        mTvVerifiedState.setOnClickListener(this);
        rl_update_security.setOnClickListener(this);
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text decides this, so spaces alone enable the button even though onClick
                // sends the trimmed value.
                if ((s.toString()).length() == 0) {
                    mRLSure.setEnabled(false);
                    verifyicon.setImageResource(FYResUtils.getDrawableId("verify"));
                    mRLSure.setBackgroundResource(FYResUtils.getDrawableId("login_gray_button"));
                } else {
                    mRLSure.setEnabled(true);
                    verifyicon.setImageResource(FYResUtils.getDrawableId("verify1"));
                    mRLSure.setBackgroundResource(FYResUtils.getDrawableId("bindbutton"));
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; a null bundle fails here, and a null type
        // fails later at the equals calls.
        type = bundle.getString("type");
        String mobile = bundle.getString("mobile");
        mPresenter.initVerifiedCode(type, mobile);

        if ("1".equals(String.valueOf(FYUserCenterInfo.getInstance().getSecurity_question_bind()))) {
            if (type.equals("unbind_email")) {
                rl_update_security.setVisibility(View.GONE);
            } else {
                rl_update_security.setVisibility(View.GONE);
            }
        } else {
            rl_update_security.setVisibility(View.GONE);
        }
        // bind_email requests a code straight away, while unbind_email and rebind_email call
        // doGetCodeWaiting instead; any other type leaves the label and the code request
        // untouched.
        if ("bind_email".equals(type)) {
            mRLSure.setText(FYResUtils.getStringId("sure"));
            mPresenter.doGetCode();
        }
        if ("unbind_email".equals(type)) {
            mRLSure.setText(FYResUtils.getStringId("netxup"));
            mPresenter.doGetCodeWaiting();
        }
        if ("rebind_email".equals(type)) {
            mRLSure.setText(FYResUtils.getStringId("sure"));
            mPresenter.doGetCodeWaiting();
        }
        mTvSubTitle.setText(ResUtils.getStringRes(FYResUtils.getStringId("get_num_verify")) + mobile);
    }

    @Override
    public VerifiedPhoneCodeContract.Presenter bindPresenter() {
        return new VerifiedPhoneCodePresenter();
    }

    @Override
    public void onSendCodeEnable(String des, boolean isClickable) {
        mTvVerifiedState.setText(des);
        mTvVerifiedState.setClickable(isClickable);
        mTvVerifiedState.setTextColor(ContextCompat.getColor(FYAPP.getInstance().getApplication(),
                FYResUtils.getColorId(isClickable ? "color_red" : "text_sub_part")));
    }


    @Override
    public void onErrorView() {
        AnimUtils.sharkErroView(mEtCode);
    }

    @Override
    public void verifyQuestionView() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("rl_sure")) {
            mPresenter.verifiedCode(mEtCode.getText().toString().trim());
            // The bind type is recorded only for unbind_email, after the presenter call; other
            // types leave the stored value as it was.
            if (type.equals("unbind_email")) {
                FYUserCenterInfo.getInstance().setVerBindType("unbind_email");
            }

        } else if (id == FYResUtils.getId("tv_verified_state")) {
            if (!isFastClick()) {
                // The current waiting state is cancelled before a new code is requested.
                mPresenter.cancelGetCodeWaiting();
                mPresenter.doGetCode();
            }
        } else if (id == FYResUtils.getId("rl_update_security")) {
            mPresenter.verifiedQuestion();
            FYUserCenterInfo.getInstance().setVerBindType("check_question");
        } else if (id == FYResUtils.getId("iv_back")) {
            // bind and unbind post back_email, rebind posts back_un_moblie, and any other type
            // posts nothing.
            if (type.equals("bind_email")) {
                MsgBus.get().post("", "back_email");
            } else if (type.equals("unbind_email")) {
                MsgBus.get().post("", "back_email");
            } else if (type.equals("rebind_email")) {
                MsgBus.get().post("", "back_un_moblie");
            }
        }
    }

    /**
     * Returns true when under 3000 ms have passed since the last accepted tap, and stores the time
     * only for accepted taps. Example: last at 10000, a tap at 12000 gives a gap of 2000 and is
     * dropped; a tap at 13500 gives 3500 and is accepted and stored. A zero or negative gap counts
     * as not fast.
     */
    private boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) > 0 && (currentClickTime - lastClickTime) < 3000) {
            return flag;
        }
        lastClickTime = currentClickTime;
        return false;
    }
}
