package com.brivania.platform.paytip;

import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.payforcetip.PayForceTipDialog;

/**
 * Visitor pay tip: like PayForceTipDialog, but the visitor may also go on with the payment.
 * zoom_sure binds (as PayForceTipDialog), zoom_cancel continues through verifyRealName, which
 * resumes the payment that was held back.
 */
public class PayTipDialog extends PayForceTipDialog {

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_paytip");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == FYResUtils.getId("zoom_cancel")) {
            FYPlatform.getInstance().getFYPlatformListener().verifyRealName();
            dismiss();
        } else {
            super.onClick(view);
        }
    }
}
