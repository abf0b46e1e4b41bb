/*
 * Drives the code check for a single email held in mEmail. initVerifiedCode must run first,
 * because every request uses that email; it sends a code at once for every type except bind_email.
 * doGetCode sends a code and starts the resend countdown. verifiedCode checks the code with the
 * server, then on success unbinds the email, stops the countdown and posts back_email. Every
 * server reply passes through isSuccess, which shows a toast on any failure.
 */
package com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode;

import android.os.CountDownTimer;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the code to the email, counts down the resend, and checks the code: a good one unbinds the
 * email and goes back ("back_email"), a wrong or empty one shakes the input.
 */
public class VerifiedPhoneCodePresenter extends FYPresenter<VerifiedPhoneCodeContract.View> implements VerifiedPhoneCodeContract.Presenter {

    /**
     * The resend wait is 60 seconds, and the timer ticks once a second within it.
     */
    private static final long WAITING_MILLIS = 60 * 1000;
    private String mEmail;
    private CountDownTimer mTimer;

    @Override
    public void initVerifiedCode(String type, String mobile) {
        // The mobile argument carries the email address here.
        mEmail = mobile;
        // unbind_email and rebind_email open on the resend countdown, so their code goes out now.
        if (!"bind_email".equals(type)) {
            sendCode();
        }
    }

    @Override
    public void doGetCode() {
        sendCode();
        doGetCodeWaiting();
    }

    @Override
    public void doGetCodeWaiting() {
        // Cancelling first keeps only one timer alive, so a second tap does not leave two timers
        // writing to the button.
        cancelGetCodeWaiting();
        mTimer = new CountDownTimer(WAITING_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up so the label never reads 0 before onFinish; for example,
                // 59,980 ms left gives (59,980 + 999) / 1000 = 60, and 1 ms gives 1.
                mView.onSendCodeEnable(String.format(ResUtils.getStringRes(FYResUtils.getStringId("fy_resend_wait")), (millisUntilFinished + 999) / 1000), false);
            }

            @Override
            public void onFinish() {
                // When the wait ends, the button reads resend and becomes clickable again.
                mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("fy_resend_code")), true);
            }
        }.start();
    }

    @Override
    public void cancelGetCodeWaiting() {
        // mTimer stays null until the first countdown starts.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void verifiedCode(final String code) {
        // An empty code is refused locally with the error view, and no request is sent.
        if (FYStringUtils.isEmpty(code)) {
            mView.onErrorView();
            return;
        }
        // The token is read once, so both requests in the chain use the same one.
        final String token = FYLoginUserInfo.getInstence().getToken();
        FYPHttpUtil.getInstance().checkEmailCode(token, mEmail, code, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String response, Map httpInfo) {
                // A failed check stops the chain here; isSuccess has already shown the server
                // message or the network hint.
                if (!isSuccess(connected, response)) {
                    mView.onErrorView();
                    return;
                }
                // The unbind runs only after the check passes, and it sends the same code again.
                FYPHttpUtil.getInstance().unbindEmail(token, code, new FYVolley.FYVolleyResponse() {
                    @Override
                    public void onResponse(boolean connected, String response, Map httpInfo) {
                        // After a failed unbind, only the toast from isSuccess appears; the
                        // countdown keeps running and the screen stays open.
                        if (isSuccess(connected, response)) {
                            cancelGetCodeWaiting();
                            MsgBus.get().post("", "back_email");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void verifiedQuestion() {
        mView.verifyQuestionView();
    }

    private void sendCode() {
        FYPHttpUtil.getInstance().sendEmailCode(FYLoginUserInfo.getInstence().getToken(), mEmail, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String response, Map httpInfo) {
                // The result is discarded; the call is kept for the toast it shows on failure.
                isSuccess(connected, response);
            }
        });
    }

    /**
     * code 0 is success; otherwise the user sees the server's message, or the network hint.
     */
    private boolean isSuccess(boolean connected, String response) {
        JSONObject json = connected ? FYJSONUtils.jsonToJSONObject(response) : null;
        // optInt falls back to -1, so a reply without a code field fails.
        if (json != null && json.optInt("code", -1) == 0) {
            return true;
        }
        FYToast.show(FYAPP.getInstance().getTopActivity(), json == null
                ? ResUtils.getStringRes(FYResUtils.getStringId("netconnect")) : json.optString("message"));
        return false;
    }
}
