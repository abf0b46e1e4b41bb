/*
 * Shows a title-and-message dialog and broadcasts the chosen button over the message bus instead
 * of calling a listener. Both buttons close the dialog first. Confirm then posts TIP_SURE only if
 * it is not within 1.5 seconds of the last accepted confirm; cancel always posts TIP_CANCEL.
 */
package com.brivania.platform.tip;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class TipDialog
        extends PlatDialog<TipContract.TPresenter>
        implements TipContract.View, View.OnClickListener {
    /**
     * Static, so every TipDialog shares one debounce window; it does not reset for each new
     * dialog.
     */
    private static long lastClickTime = 0L;

    public static final String TIP_SURE = "tip_sure";
    public static final String TIP_CANCEL = "tip_cancel";

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("dialog_tip");
    }

    @Override
    public void initView(View view) {
        getDialog().getWindow().setBackgroundDrawableResource(FYResUtils.getDrawableId("fy_layout_window"));
        mTvTitle = (TextView) view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = (TextView) view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = (ZoomRelativeLayout) view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = (ZoomRelativeLayout) view.findViewById(FYResUtils.getId("zoom_sure"));

        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);

    }

    @Override
    public void initData() {
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }

        String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }
    }

    @Override
    public TipContract.TPresenter bindPresenter() {
        return new TipPresenter();
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == FYResUtils.getId("zoom_sure")) {
            dismiss();
            // Cancel has no such check, so each repeated cancel posts its own message.
            if (!isFastClick()) {
                MsgBus.get().post(1, TIP_SURE);
            }
        } else if (vId == FYResUtils.getId("zoom_cancel")) {
            dismiss();
            MsgBus.get().post(1, TIP_CANCEL);
        }
    }

    private boolean isFastClick() {
        // Example: after a confirm accepted at 10,000 ms, a confirm at 11,000 (gap 1000) counts as
        // fast and is ignored. One at 11,600 (gap 1600) is accepted and moves lastClickTime to
        // 11,600. A gap of zero or less counts as not fast.
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if ( 0 < timeD && timeD < 1500) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    private TextView mTvTitle, mTvContent;
    private ZoomRelativeLayout mZoomCancel, mZoomSure;

}
