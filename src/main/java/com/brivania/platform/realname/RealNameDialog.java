/*
 * Hosts the real-name fragment inside a square dialog window and closes itself when told to over
 * the message bus. initView registers with MsgBus, puts a new UserRealNameFragment into the
 * "content" container and sizes the window. onDestroyView unregisters, so the two close handlers
 * get messages only while the view exists.
 */
package com.brivania.platform.realname;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.realname.userrealname.UserRealNameFragment;

public class RealNameDialog extends PlatDialog<RealNameContract.Presenter> implements RealNameContract.View {

    /**
     * Holds the child fragment created in initView; it is null before initView runs.
     */
    public UserRealNameFragment userRealNameFragment;

    @Override
    public RealNameContract.Presenter bindPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_real_dialog");
    }

    @Override
    public void initView(View view) {

        // Pairs with the unregister in onDestroyView. Without it the close messages never reach
        // this dialog; without the unregister the dialog stays subscribed after its view is gone.
        MsgBus.get().register(this);

        userRealNameFragment = new UserRealNameFragment();
        // commitAllowingStateLoss lets the transaction run even after the host state was saved, at
        // the cost of the transaction possibly being lost on restore.
        getChildFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), userRealNameFragment).commitAllowingStateLoss();

        setBottomLayout();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    @OnReceiveMsg(tags = {@Tag("real_name_close")}, target = ThreadMode.MAIN)
    public void onCloseRealName(Object obj) {
        // Runs on the main thread. The state-loss variant avoids the exception a plain dismiss
        // throws once state has been saved.
        dismissAllowingStateLoss();
    }

    @OnReceiveMsg(tags = {@Tag("force_name_close")}, target = ThreadMode.MAIN)
    public void onCloseForceRealName(Object obj) {
        dismissAllowingStateLoss();
        // Login starts only after the dismiss call, so the real-name dialog is already closing
        // when the login flow begins.
        Navigater.doSWLogin();
    }

    // 按屏幕尺寸和方向设置弹窗大小
    private void setBottomLayout() {
        // Takes the width from the screen's pixel size and then sets the height equal to it, which
        // gives a square window. When there is no window, nothing changes.
        final Window win = getDialog().getWindow();

        if (win != null) {
            if (FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION.equals("0")) {
                win.getDecorView().setPadding(10, 10, 0, 0);

                DisplayMetrics d = FYAPP.getInstance().getApplication().getResources().getDisplayMetrics(); // 获取屏幕宽、高像素

                android.view.WindowManager.LayoutParams lp = win.getAttributes();

                // Example: a height of 720 gives a width of (int)(720 × 0.95) = 684, so the window
                // is 684 × 684. A height of 1200 with a width of 1800 takes the 0.89 branch and
                // gives 1068.
                if (d.heightPixels < 800) {
                    lp.width = (int) (d.heightPixels * 0.95);

                } else if (800 < d.heightPixels && d.heightPixels < 1000) {
                    lp.width = (int) (d.heightPixels * 0.89);

                } else if (1000 < d.heightPixels && d.heightPixels < 1300) {
                    if (1000 < d.widthPixels && d.widthPixels < 2000) {
                        lp.width = (int) (d.heightPixels * 0.89);
                    } else if (d.widthPixels > 2000) {
                        lp.width = (int) (d.heightPixels * 0.82);
                    }
                } else if (1300 < d.heightPixels && d.heightPixels < 2000) {
                    lp.width = (int) (d.heightPixels * 0.82);
                } else if (d.heightPixels > 2000) {
                    lp.width = (int) (d.heightPixels * 0.86);
                }

                lp.height = lp.width;
                win.setAttributes(lp);

            } else {
                win.getDecorView().setPadding(10, 10, 0, 10);

                DisplayMetrics d = FYAPP.getInstance().getApplication().getResources().getDisplayMetrics(); // 获取屏幕宽、高像素

                android.view.WindowManager.LayoutParams lp = win.getAttributes();

                // Here the ratio applies to the screen width. A height of 720 takes the full
                // width, and a height of 1500 with a width of 1080 gives (int)(1080 × 0.89) = 961.
                if (d.heightPixels < 800) {
                    lp.width = d.widthPixels;

                } else if (800 < d.heightPixels && d.heightPixels < 1000) {
                    lp.width = (int) (d.widthPixels * 0.89);

                } else if (1000 < d.widthPixels && d.widthPixels < 2000) {
                    if (1000 < d.heightPixels && d.heightPixels < 2000) {
                        lp.width = (int) (d.widthPixels * 0.89);
                    } else if (d.heightPixels > 2000) {
                        lp.width = (int) (d.widthPixels * 0.82);
                    }
                } else if (d.heightPixels > 2000) {
                    lp.width = (int) (d.widthPixels * 0.84);
                }


                lp.height = lp.width;

                win.setAttributes(lp);

            }

        }


    }

}
