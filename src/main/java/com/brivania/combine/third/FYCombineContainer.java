/*
 * Bridges the combine module's container protocol to FYPlatform for init, login, account switch,
 * user center, country code and third-party binding, and to FYPay for in-app billing. Results from
 * both come back through listeners and are turned into FYCombineResponse objects passed to
 * mCallback, so setCallback must run before doInit and before any call that reports a result. A
 * payment runs in steps: doPay stores the pay info and order response, may wait for real-name
 * verification, and doGooglePay then records the order ids in fields and starts billing. Every pay
 * callback reads those shared fields, so each reports the ids from the most recent doGooglePay.
 */
package com.brivania.combine.third;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.debuger.FYDebugger;
import com.brivania.pay.FYPay;
import com.brivania.pay.model.FYPayInfo;
import com.brivania.pay.model.FYPayInitInfo;
import com.brivania.pay.model.FYPayResponse;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.manager.FYPlatformListener;
import com.brivania.platform.urlmanager.FYPDebugConfig;

import java.util.Map;

public class FYCombineContainer implements FYCombine.FYCombineContainerProtocol {

    /**
     * Every listener and doLogout and doExitGame call this directly, so it must be set before any
     * of them run.
     */
    private FYCombine.FYCombineContainerCallback mCallback;

    private FYCoreConfigManager mCoreConfig;
    private FYCombineConfigManager mCombineConfig;

    /**
     * mOrderId and mCpOrderId are written only by doGooglePay and echoed back by the platform pay
     * listeners and by iabCallback.
     */
    private String mOrderId;
    private String mCpOrderId;
    /**
     * Held so the verifyRealName listener can resume the payment doPay held back.
     */
    private FYCombinePayInfo mPayInfo;
    private FYCombineResponse mOrderResponse;
    private String mVerifyOrderId;
    private String publishCompany = "";
    public FYCombineContainer() {

        this.mCoreConfig = FYCoreConfigManager.getInstance();
        this.mCombineConfig = FYCombineConfigManager.getInstance();
    }

    @Override
    public void setCallback(FYCombine.FYCombineContainerCallback callback) {
        this.mCallback = callback;
    }

    /**
     * The same flag goes to both the pay and the platform modules, so both switch to dev together.
     */
    @Override
    public void setDev(boolean isDev) {

        FYPay.getInstance().setDev(isDev);
        FYPDebugConfig.getInstance().setDev(isDev);
    }

    /**
     * The same map is handed to both modules, each of which reads its own entries from it.
     */
    @Override
    public void setDevURLMap(Map URLMap) {

        FYPay.getInstance().setDevURLMap(URLMap);
        FYPDebugConfig.getInstance().setDevURLMap(URLMap);
    }

    /**
     * Null means no extra login parameters are supplied for this platform.
     */
    @Override
    public String getLoginSpecialParams() {
        return null;
    }

    @Override
    public String getPaySpecialParams(FYCombinePayInfo payInfo) {
        return null;
    }

    /**
     * Order inside doInit: log and register module versions, fill the platform config, start
     * platform init with its listener, then start pay init; the two inits are not chained, so the
     * pay init does not wait for initFinish.
     */
    @Override
    public void doInit(FYCombineInitInfo initInfo) {
    	FYDebugger.getInstance().logModuleVersion("FYPlatform", FYPlatform.getInstance().version());
		FYDebugger.getInstance().logModuleVersion("FYPay_oversea", FYPay.getInstance().version());
		FYDebugger.getInstance().registModuleVersion("FYPlatform", FYPlatform.getInstance().version());
		FYDebugger.getInstance().registModuleVersion("FYPay_oversea", FYPay.getInstance().version());

        // 获取平台配置单例
        FYPlateConfig config = FYPlateConfig.getInstance();
        // App id and channel come from the core config, while the app key and platform name come
        // from the combine config.
        config.setAppId(mCoreConfig.FY_GAME_APPID);
        config.setAppKey(mCombineConfig.FY_PLATFORM_APPKEY);
        config.setAppVersion(initInfo.getGameVersion());
        config.setChannelId(mCoreConfig.FY_GAME_CHANNELID);
        config.setPlatform(mCombineConfig.FY_PLATFORM_NAME);
        config.setDeviceId(FYDeviceInfo.getDeviceUUID());
        // Facebook and Google ids come from the platform extras stored under the keys
        // "facebook_appid" and "server_client_id".
        config.setFacebookAppId(mCombineConfig.getPlatformExtra("facebook_appid"));
        config.setGoogleAppId(mCombineConfig.getPlatformExtra("server_client_id"));

        FYPlatform.getInstance().doInit(FYAPP.getInstance().getTopActivity(), config, new FYPlatformListener() {
            @Override
            public void initFinish(boolean b) {
                FYCombineResponse response = new FYCombineResponse();
                // true maps to 0 and false to INIT_FAILURE (12001).
                response.setStatus(b ? 0 : FYCombineResponse.INIT_FAILURE);
                mCallback.initCallback(response);
            }

            @Override
            public void loginSuccess(FYUserInfo fyUserInfo) {
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(0);
                // The platform session id is passed on as "token" and the uuid as "extra".
                response.setDataValue("user_id", fyUserInfo.getUserId());
                response.setDataValue("token", fyUserInfo.getSessionid());
                response.setDataValue("username", fyUserInfo.getUsername());
                response.setDataValue("extra", fyUserInfo.getUuid());
                mCallback.loginCallback(response);
            }

            @Override
            public void loginCancel() {
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(FYCombineResponse.LOGIN_CANCEL);
                mCallback.loginCallback(response);
            }

            @Override
            public void loginFailure() {
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(FYCombineResponse.LOGIN_FAILURE);
                mCallback.loginCallback(response);
            }

            // Nothing is reported here; doLogout sends its own result.
            @Override
            public void logoutFinish() {
            }

            // paySuccess, payCancel and payFailure all attach the ids recorded by the last
            // doGooglePay, with status 0, 11003 or 11004 in turn.
            @Override
            public void paySuccess() {
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(0);
                response.setDataValue("order_id", mOrderId);
                response.setDataValue("cp_order_id", mCpOrderId);
                mCallback.payCallback(response);
            }

            @Override
            public void payCancel() {
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(FYCombineResponse.PAY_CANCEL);
                response.setDataValue("order_id", mOrderId);
                response.setDataValue("cp_order_id", mCpOrderId);
                mCallback.payCallback(response);
            }

            @Override
            public void payFailure() {
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(FYCombineResponse.PAY_FAILURE);
                response.setDataValue("order_id", mOrderId);
                response.setDataValue("cp_order_id", mCpOrderId);
                mCallback.payCallback(response);
            }

            @Override
            public void verifyRealName() {

                // Resumes the payment doPay held back when verifyRealnamePay() returned true. It
                // uses the pay info and order response stored there.
                doGooglePay(mPayInfo, mOrderResponse);
            }

			@Override
			public void getCountryCodeSuccess(String countryCode) {

                FYCombineResponse combineResponse = new FYCombineResponse();
                combineResponse.setStatus(0);
                combineResponse.setDataValue("country_code", countryCode);
                mCallback.getCountryCodeCallback(combineResponse);

			}
			
			// Status 0 copies the two bind values with String.valueOf, so a missing value arrives
			// as the text "null". Status 6 becomes NO_BIND_THIRD (14001), and any other status
			// becomes -1.
			@Override
			public void fypBindThirdCallback(FYPResponse fypResponse) {
				FYCombineResponse combineResponse = new FYCombineResponse();
				if(fypResponse.getStatus() == 0){
					String google = String.valueOf(fypResponse.getDataValue("google"));
					String facebook = String.valueOf(fypResponse.getDataValue("facebook"));
					combineResponse.setStatus(0);
					combineResponse.setDataValue("google", google);
					combineResponse.setDataValue("facebook", facebook);
					mCallback.bindThirdCallback(combineResponse);
				} else if(fypResponse.getStatus() == 6) {
                    // 未绑定第三方返回
                    combineResponse.setStatus(FYCombineResponse.NO_BIND_THIRD);
                    mCallback.bindThirdCallback(combineResponse);
                } else {
					combineResponse.setStatus(-1);
					mCallback.bindThirdCallback(combineResponse);
				}
			}
        });

        // 初始化支付
        FYPayInitInfo payInitInfo = new FYPayInitInfo();
        payInitInfo.setAppId(mCoreConfig.FY_GAME_APPID);
        payInitInfo.setAppKey(mCoreConfig.FY_GAME_APPKEY);
        payInitInfo.setChannelId(mCoreConfig.FY_GAME_CHANNELID);
        payInitInfo.setPlatformName(mCombineConfig.FY_PLATFORM_NAME);
        payInitInfo.setOrientation(mCoreConfig.FY_GAME_ORIENTATION);
        // The sub channel id is always sent as "1".
        payInitInfo.setSubChannelId("1");
        // iabCallback maps the billing result: 0 stays 0, -2 becomes PAY_CANCEL (11003), and any
        // other value, such as 5, becomes PAY_FAILURE (11004); the ids attached are those recorded
        // by doGooglePay.
        FYPay.getInstance().doInit(payInitInfo, new FYPay.FYPayCallback() {
            @Override
            public void iabCallback(FYPayResponse payResponse) {

                FYLog.d("order_id:" + mOrderId + "cp_order_id:" + mCpOrderId);

                FYCombineResponse response = new FYCombineResponse();
                response.setDataValue("order_id", mOrderId);
                response.setDataValue("cp_order_id", mCpOrderId);

                if(payResponse.getStatus() == 0) {
                    response.setStatus(0);
                } else if(-2 == payResponse.getStatus()){
                    response.setStatus(FYCombineResponse.PAY_CANCEL);
                }else {
                    response.setStatus(FYCombineResponse.PAY_FAILURE);
                }
                mCallback.payCallback(response);
            }
        });
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 1 when it is not granted; if the check
     * itself throws, the request is made anyway. Login then starts at once, without waiting for
     * the permission result.
     */
    @Override
    public void doLogin() {

        try {
            int REQUEST_CODE_ASK_PERMISSIONS = 1;
            if (ContextCompat.checkSelfPermission(FYAPP.getInstance().getTopActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FYAPP.getInstance().getTopActivity(),
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }catch (Exception e){
            int REQUEST_CODE_ASK_PERMISSIONS = 1;
            ActivityCompat.requestPermissions(FYAPP.getInstance().getTopActivity(),
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }

        FYPlatform.getInstance().doLogin(FYAPP.getInstance().getTopActivity());
    }

    /**
     * Reports logout success at once, without calling the platform.
     */
    @Override
    public void doLogout() {
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(0);
        mCallback.logoutCallback(response);
    }

    @Override
    public void doSwitchAccount() {
        FYPlatform.getInstance().doSwitchAccount(FYAPP.getInstance().getTopActivity());
    }

    @Override
    public void doPause() {

    }

    @Override
    public void doSetting(boolean isDisplaySettingIcon) {

    }

    /**
     * Stores the pay info and order response first, so a later verifyRealName callback can resume
     * with them.
     */
    @Override
    public void doPay(FYCombinePayInfo payInfo, FYCombineResponse orderResponse) {
        this.mPayInfo = payInfo;
        this.mOrderResponse = orderResponse;
        this.mVerifyOrderId = (String) orderResponse.getDataValue("order_id");
        publishCompany = (String) orderResponse.getDataValue("publish_company");

        // When verifyRealnamePay() returns true, billing is left to the verifyRealName listener;
        // otherwise it starts here.
        if (FYPlatform.getInstance().verifyRealnamePay()) {
            return;
        }

        doGooglePay(payInfo, orderResponse);
    }

    @Override
    public void doUserCenter(FYCombineUserCenterInfo userCenterInfo) {

        // Role level, name and id from the game go into the player fields of the shared user
        // center data before it is shown.
        FYUsercenterData usercenterData = FYUsercenterData.getInstence();

        usercenterData.setVipLevel(userCenterInfo.getVipLevel());
        usercenterData.setServerId(userCenterInfo.getServerId());
        usercenterData.setPlayerLevel(userCenterInfo.getRoleLevel());
        usercenterData.setPlayerName(userCenterInfo.getRoleName());
        usercenterData.setPlayerId(userCenterInfo.getRoleId());

        FYPlatform.getInstance().doUserCenter(FYAPP.getInstance().getTopActivity(), usercenterData);

    }

    @Override
    public void doCollectInfo(Map infoMap) {

    }

    /**
     * Always reports status -1 at once, with nothing shown to the player.
     */
    @Override
    public void doExitGame() {
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(-1);
        mCallback.exitGameCallback(response);
    }

	@Override
	public void getCountryCode() {
		FYPlatform.getInstance().getCountryCode();
	}

	@Override
    public void onCreate() {
        
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back with no results.
        int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void doApplicationOnCreate() {

    }

    @Override
    public void doApplicationAttachBaseContext(Context base) {

    }

    /**
     * Called from doPay directly or from the verifyRealName listener; both paths pass the stored
     * pay info and order response.
     */
    public void doGooglePay(FYCombinePayInfo payInfo, FYCombineResponse orderResponse) {

        // The order id comes from the order response, while the cp order id comes from the
        // game's payInfo.
        String orderId = (String) orderResponse.getDataValue("order_id");

        FYPayInfo fyPayInfo = new FYPayInfo();
        fyPayInfo.setProductId(payInfo.getProductId());
        fyPayInfo.setAmount(payInfo.getAmount());
        fyPayInfo.setOrderId(orderId);
        fyPayInfo.setRoleId(payInfo.getRoleId());

        // The ids are stored before iab starts, so any pay callback that follows reports them.
        mOrderId = orderId;
        mCpOrderId = payInfo.getOrderId();

        FYPay.getInstance().iab(fyPayInfo);
    }
}
