/*
 * Shows a two-button confirmation dialog and reports which button was pressed to an optional
 * listener. The dialog's title and body text come from its "title" and "content" arguments.
 * getLayoutId and initView locate the views and attach this class as the click listener, and
 * initData fills in the text. Either button notifies the listener and then closes the dialog with
 * dismissAllowingStateLoss, so closing does not fail if the host's state has already been saved.
 */
package com.brivania.platform.userCenter.swtichaccounttip;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.widget.ZoomRelativeLayout;

/**
 * 切换账号提示
 */

public class FYSwitchAccountTip extends PlatDialog<FYSwitchAccountTipPresenter> implements FYSwitchAccountTipContract.View, View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvContent;
    private ZoomRelativeLayout mZoomCancel;
    private ZoomRelativeLayout mZoomSure;
    /**
     * Optional; while it is null, a button press only dismisses the dialog.
     */
    private OnContinueCancelClick continueCancelClick;

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // The view with id zoom_sure reports onCancelClicked, and zoom_cancel reports
        // onContinueClicked; VisitorCenterFragment treats onCancelClicked as the confirming action
        // that switches accounts.
        if (viewId == FYResUtils.getId("zoom_sure")) {
            if (continueCancelClick != null) {
                continueCancelClick.onCancelClicked();
            }
            dismissAllowingStateLoss();
        } else if (viewId == FYResUtils.getId("zoom_cancel")) {

            if (continueCancelClick != null) {
                continueCancelClick.onContinueClicked();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public FYSwitchAccountTipPresenter bindPresenter() {
        return new FYSwitchAccountTipPresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_switchaccount_dialog");
    }

    @Override
    public void initView(View view) {
        mTvTitle = ((TextView) view.findViewById(FYResUtils.getId("tv_title")));
        mTvContent = ((TextView) view.findViewById(FYResUtils.getId("tv_content")));
        mZoomCancel = ((ZoomRelativeLayout) view.findViewById(FYResUtils.getId("zoom_cancel")));
        mZoomSure = ((ZoomRelativeLayout) view.findViewById(FYResUtils.getId("zoom_sure")));

        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing key leaves the layout's own text in place, but getArguments() itself must be
        // non-null, so callers have to call setArguments before the dialog is shown.
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }
        String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }
    }

    /**
     * Call this before showing the dialog; the listener lives only in this field.
     */
    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }

    public interface OnContinueCancelClick {

        void onCancelClicked();

        void onContinueClicked();

    }
}
