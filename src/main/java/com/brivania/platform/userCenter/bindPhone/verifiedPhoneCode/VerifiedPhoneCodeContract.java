/*
 * Contract for the email-code screen: the presenter sends, times and checks the code, and calls
 * back into the view to set the resend button, signal a wrong code or switch to the question
 * check.
 */
package com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode;

import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * 邮箱验证码
 */

public interface VerifiedPhoneCodeContract {

    interface View extends IFYView {
        void onSendCodeEnable(String des, boolean isClickable);

        void onErrorView();

        void verifyQuestionView();
    }

    interface Presenter extends IFYPresenter<View> {
        void initVerifiedCode(String type, String mobile);

        void doGetCode();

        void doGetCodeWaiting();

        void cancelGetCodeWaiting();

        void verifiedCode(String code);

        void verifiedQuestion();
    }
}
