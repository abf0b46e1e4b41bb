/*
 * Platform operations behind FYPlatform: doInit takes the config and the listener, and isInit
 * reports the init state. The other calls run login, logout, account switch, user center and pay
 * against a given Activity.
 */
package com.brivania.platform.manager;

import android.app.Activity;

import com.brivania.platform.bean.FYPPayInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.FYPlateConfig;

/**
 * The platform calls FYPlatform forwards to its action.
 */
public interface IFYAction {
    void doInit(Activity activity, FYPlateConfig fyConfig, FYPlatformListener fyPlatformListener);

    boolean isInit();

    void doLogin(Activity activity);

    void doLoginOut(Activity activity);

    void doSwitchAccount(Activity activity);

    void doUserCenter(Activity activity, FYUsercenterData fyUsercenterData);

    void doPay(Activity activity, FYPPayInfo fyPayInfo);

    FYPlatformListener getFYPlatformListener();

    boolean verifyRealnamePay();

    void bindingPlatform();

    void getCountryCode();
}
