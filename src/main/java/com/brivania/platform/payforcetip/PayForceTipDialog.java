/*
 * Shows a title-and-message dialog whose two buttons both report a cancelled payment to the
 * platform listener and then close it. initView finds the text views and buttons and makes the
 * dialog their click handler. initData fills in the text from the arguments, and onClick routes
 * each click by view id.
 */
package com.brivania.platform.payforcetip;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class PayForceTipDialog
        extends PlatDialog<PayForceTipPresenter>
        implements PayForceContract.View, View.OnClickListener {

    private TextView mTvTitle,mTvContent;
    private ZoomRelativeLayout mZoomCancel, mZoomSure;

    @Override
    public PayForceTipPresenter bindPresenter() {
        return new PayForceTipPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_force_paytip");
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

        // Needs arguments to be set and initView to have run. A missing title or content key
        // leaves the layout's own text in place.
        String title = getArguments().getString("title");
        if (title != null){
            mTvTitle.setText(title);
        }

        String content = getArguments().getString("content");
        if (content != null){
            mTvContent.setText(content);
        }

    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // The confirm button calls bindingPlatform first and still reports payCancel, so the
        // payment ends as cancelled in both branches. Only the extra binding call differs.
        if (vId == FYResUtils.getId("zoom_sure")){

            FYPlatform.getInstance().bindingPlatform();
            FYPlatform.getInstance().getFYPlatformListener().payCancel();
            dismiss();

        }else if (vId == FYResUtils.getId("zoom_cancel")){

            FYPlatform.getInstance().getFYPlatformListener().payCancel();
            dismiss();

        }
    }
}
