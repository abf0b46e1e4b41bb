/*
 * Front end for in-app billing: a lazily created singleton that copies initialisation data into
 * the pay configuration singleton and forwards purchase requests to its billing manager. It relays
 * the manager's responses to the single callback registered at init. The development flag and the
 * override map are passed on to the pay URL singleton as soon as they are set.
 */
package com.brivania.pay;

import com.brivania.pay.manager.FYIABManager;
import com.brivania.pay.manager.FYPayConfigManager;
import com.brivania.pay.manager.FYPayURLManager;
import com.brivania.pay.model.FYPayInfo;
import com.brivania.pay.model.FYPayInitInfo;
import com.brivania.pay.model.FYPayResponse;

import java.util.Map;

public class FYPay {
    public static final String NAME = "FYPay_oversea";
    public static final String VERSION = "1.2.0";
    private static FYPay instance;
    private FYPayCallback mCallback;
    private FYIABManager mIABManager;
    private boolean isDev;
    private Map devURLMap;

    /**
     * Instance field initialisers run before the constructor body, so mIABManagerCallback is
     * already assigned when it is handed to the manager here.
     */
    private FYPay() {
        mIABManager = new FYIABManager(mIABManagerCallback);
    }

    public static FYPay getInstance() {
        if (instance == null) {
            instance = new FYPay();
        }
        return instance;
    }

    /**
     * Stores the callback first, replacing any earlier one, then copies each init field into the
     * configuration singleton and finally asks the manager for existing purchases.
     */
    public void doInit(FYPayInitInfo initInfo, FYPayCallback callback) {
        mCallback = callback;
        FYPayConfigManager pm = FYPayConfigManager.getInstance();
        pm.setAppId(initInfo.getAppId());
        pm.setAppKey(initInfo.getAppKey());
        pm.setChannelId(initInfo.getChannelId());
        pm.setPlatformName(initInfo.getPlatformName());
        pm.setOrientation(initInfo.getOrientation());
        mIABManager.queryPurchases();
    }

    public void pay() {

    }

    public void iab(FYPayInfo payInfo) {
        mIABManager.start(payInfo);
    }


    public boolean isDev() {
        return isDev;
    }

    public void setDev(boolean dev) {
        isDev = dev;
        FYPayURLManager.getInstance().setDev(isDev);
    }

    public void setDevURLMap(Map devURLMap) {
        this.devURLMap = devURLMap;
        FYPayURLManager.getInstance().setDevURLMap(devURLMap);
    }

    /**
     * Responses that arrive before doInit has set mCallback are dropped by the null check.
     */
    private FYIABManager.FYIABManagerCallback mIABManagerCallback = new FYIABManager.FYIABManagerCallback() {
        @Override
        public void iabResponse(FYPayResponse response) {
            if (mCallback != null) {
                mCallback.iabCallback(response);
            }
        }
    };

    public String version() {
        return VERSION;
    }

    public String name() {
        return NAME;
    }

    public interface FYPayCallback {
        void iabCallback(FYPayResponse response);
    }
}
