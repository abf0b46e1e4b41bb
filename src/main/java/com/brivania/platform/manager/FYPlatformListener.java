/*
 * Callbacks a host app implements to receive the platform's init, login, logout, real-name,
 * third-party bind, payment and country-code results.
 */
package com.brivania.platform.manager;

import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYUserInfo;

public interface FYPlatformListener {
    void loginSuccess(final FYUserInfo fyUser);
    void loginFailure();
    void loginCancel();
    void logoutFinish();
    void initFinish(boolean isSuccess);
    void verifyRealName();
    void fypBindThirdCallback(FYPResponse fypResponse);

    void paySuccess();
    void payFailure();
    void payCancel();

    void getCountryCodeSuccess(String countryCode);
}
