/*
 * Shows the visitor-mode tip screen. The next button opens a confirmation TipDialog, the back
 * button posts "visitor_login_close", and the register button does nothing. The fragment registers
 * on MsgBus in initView and unregisters in onDestroyView. While its view exists, a "tip_sure"
 * message, delivered on the main thread, makes the presenter run fastLogin.
 */
package com.brivania.platform.login.vistorLogin;

import android.view.View;
import android.widget.ImageView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.tip.TipDialog;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class VisitorLoginFragmet extends PlatFragment<VisitorLoginContract.Presenter> implements  View.OnClickListener,VisitorLoginContract.View  {
    private ZoomRelativeLayout mZoomRegister,mZoomNext;
    private ImageView visitor_back;
    /**
     * Static, so the 1500 ms window is shared by all instances of this fragment and survives its
     * recreation. Holds milliseconds from System.currentTimeMillis.
     */
    private static long lastClickTime;//防止快速点击
    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("zoom_register")) {//注册按钮暂不处理
        } else if (v.getId() == FYResUtils.getId("zoom_next")) {//游客模式警告弹窗，用户点击确认开始游戏，点击取消重新注册游戏
            // A tap within 1500 ms of the last accepted tap is dropped, so repeated taps do not
            // stack several tip dialogs.
            if (!isFastClick())
            {
                TipDialog tipDialog = Navigater.getTipDialog(ResUtils.getStringRes(FYResUtils.getStringId("tip_dialog_visitor_mode_title")), ResUtils.getStringRes(FYResUtils.getStringId("tip_dialog_visitor_mode_content")));
                tipDialog.show(getFragmentManager(),"tip");
            }
        }else if (v.getId() == FYResUtils.getId("visitor_back")) {//游客模式弹窗取消
            MsgBus.get().post("", "visitor_login_close");
        }
    }

    @Override
    public VisitorLoginContract.Presenter bindPresenter() {
        return  new VisitorLoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_visitor_tip");
    }

    @Override
    public void initView(View view) {
        mZoomRegister = view.findViewById(FYResUtils.getId("zoom_register"));
        mZoomNext = view.findViewById(FYResUtils.getId("zoom_next"));
        visitor_back = view.findViewById(FYResUtils.getId("visitor_back"));
        mZoomRegister.setOnClickListener(this);
        mZoomNext.setOnClickListener(this);
        visitor_back.setOnClickListener(this);
        // Paired with the unregister in onDestroyView; onSure can fire only between the two calls.
        MsgBus.get().register(this);
    }
    @Override
    public void initData() {

    }
    @Override
    public void onDestroyView() {
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    /*tip 提示游客模式确认框点击*/
    @OnReceiveMsg(tags = @Tag("tip_sure"),target = ThreadMode.MAIN)
    public void onSure(Object o){
        mPresenter.fastLogin();
    }

    /*防止快速点击*/
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: last accepted tap at 10000 ms. A tap at 11000 gives a difference of 1000, so it
        // counts as fast and lastClickTime is left unchanged. A tap at 11600 gives 1600, so it is
        // accepted and stored. A zero or negative difference also counts as not fast.
        if ( time - lastClickTime > 0 && time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
