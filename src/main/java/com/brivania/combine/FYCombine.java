/*
 * Single entry point the game uses for login, payment and related platform calls. Most requests
 * pass straight to an FYCombineContainerProtocol implementation, while doPay first signs and posts
 * an order to the combine server through FYVolley and only then hands the created order to the
 * container. Results come back from the container through mContainerCallback, which records the
 * logged-in user id and token and forwards to the game's FYCombineCallback set in doInit. The
 * bridge methods let a script layer drive the same flow with function names and JSON strings and
 * receive the results as named JSON events.
 */
package com.brivania.combine;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.combine.third.FYCombineContainer;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏唯一入口：账号、支付交给 FYCombineContainer（平台 + 支付），下单由本类向合并服务器完成。
 * The bridge methods take JSON strings and always return "".
 */
public class FYCombine {

    /**
     * Created on the first getInstance call and then reused, so all callers share one container,
     * callback and login state.
     */
    private static FYCombine instance;

    /**
     * The platform-specific container; account, pay and lifecycle calls below end up here.
     */
    private FYCombineContainerProtocol mContainer;
    /**
     * The game's callback, set by doInit; container results are forwarded to it, so doInit must
     * run before any result can arrive, or the forward would hit null.
     */
    private FYCombineCallback mCallback;
    /**
     * One POST client shared by all createOrder requests.
     */
    private FYVolley mVolley = new FYVolley(Request.Method.POST);

    // 登录成功后保存，支付下单时使用；登出、切换账号时清空
    private String mUserId = "";
    /**
     * doPay tests only mUserId to decide whether the user is logged in; the token is just copied
     * into the createOrder parameters.
     */
    private String mToken = "";

    public static FYCombine getInstance() {
        if (instance == null) {
            instance = new FYCombine();
        }
        return instance;
    }

    /**
     * mContainerCallback is an instance field initializer, and Java runs those before the
     * constructor body wherever they appear in the class, so it is already non-null when
     * registered here.
     */
    private FYCombine() {
        mContainer = new FYCombineContainer();
        mContainer.setCallback(mContainerCallback);
    }

    /**
     * Switches the container and the URL manager together, so the createOrder base URL and the
     * container agree on dev mode.
     */
    public void setDev(boolean isDev) {
        mContainer.setDev(isDev);
        FYCombineURLManager.getInstance().setIsDev(isDev);
    }

    /**
     * Same FYDeviceInfo.getDeviceUUID value that the ad report sends as "did".
     */
    public String getDeviceId() {
        return FYDeviceInfo.getDeviceUUID();
    }

    /**
     * Stores the game callback before starting the container, so the container's init result has
     * somewhere to go; calling again replaces the callback for all later events.
     */
    public void doInit(FYCombineInitInfo initInfo, FYCombineCallback callback) {
        this.mCallback = callback;
        mContainer.doInit(initInfo);
    }

    public void doLogin() {
        mContainer.doLogin();
    }

    /**
     * Login state is cleared before the container is asked to log out, so any doPay from now on
     * fails with NO_LOGIN even if the container's logout result comes later or never.
     */
    public void doLogout() {
        clearLogin();
        mContainer.doLogout();
    }

    /**
     * Same clearing as doLogout; a new user id and token are stored only when the next successful
     * loginCallback arrives.
     */
    public void doSwitchAccount() {
        clearLogin();
        mContainer.doSwitchAccount();
    }

    public void doUserCenter(FYCombineUserCenterInfo userCenterInfo) {
        mContainer.doUserCenter(userCenterInfo);
    }

    public void getCountryCode() {
        mContainer.getCountryCode();
    }

    public void doExitGame() {
        mContainer.doExitGame();
    }

    /**
     * Checks login and the pay info, creates the order at the combine server, then hands the
     * order to the container.
     */
    public void doPay(final FYCombinePayInfo payInfo) {
        // Login is checked before the pay info, so with no login even a null payInfo reports
        // NO_LOGIN; payFailure accepts a null payInfo and then leaves out cp_order_id.
        if (FYStringUtils.isEmpty(mUserId)) {
            payFailure(FYCombineResponse.NO_LOGIN, payInfo, "");
            return;
        }
        // Only product id, amount and order id are required; every other field is optional and
        // sent through clearNull. Example: bridge input without "amount" gives amount "" and fails
        // here with PARAM_ERROR through the pay callback.
        if (payInfo == null || FYStringUtils.isEmpty(payInfo.getProductId())
                || FYStringUtils.isEmpty(payInfo.getAmount()) || FYStringUtils.isEmpty(payInfo.getOrderId())) {
            payFailure(FYCombineResponse.PARAM_ERROR, payInfo, "");
            return;
        }

        FYCoreConfigManager coreConfig = FYCoreConfigManager.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", coreConfig.FY_GAME_APPID);
        params.put("channel_id", coreConfig.FY_GAME_CHANNELID);
        params.put("user_id", mUserId);
        params.put("token", mToken);
        params.put("role_id", FYStringUtils.clearNull(payInfo.getRoleId()));
        params.put("role_name", FYStringUtils.clearNull(payInfo.getRoleName()));
        params.put("role_level", FYStringUtils.clearNull(payInfo.getRoleLevel()));
        params.put("server_id", FYStringUtils.clearNull(payInfo.getServerId()));
        params.put("server_name", FYStringUtils.clearNull(payInfo.getServerName()));
        params.put("vip_level", FYStringUtils.clearNull(payInfo.getVipLevel()));
        // The three required values go in as they are, having passed the emptiness check above.
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", FYStringUtils.clearNull(payInfo.getProductName()));
        params.put("amount", payInfo.getAmount());
        params.put("amount_exchange", FYStringUtils.clearNull(payInfo.getAmountExchange()));
        params.put("currency", FYStringUtils.clearNull(payInfo.getCurrency()));
        params.put("coin_type", FYStringUtils.clearNull(payInfo.getCoinType()));
        params.put("country_code", FYStringUtils.clearNull(payInfo.getCountryCode()));
        params.put("cp_order_id", payInfo.getOrderId());
        params.put("notify_url", FYStringUtils.clearNull(payInfo.getNotifyURL()));
        params.put("extra", FYStringUtils.clearNull(payInfo.getExtra()));
        // Signed last, over every parameter already in the map, with the game app key; a parameter
        // added after this line would not be covered by the signature.
        params.put("sign", FYSignUtils.sign(params, coreConfig.FY_GAME_APPKEY));

        // The endpoint is the URL manager's base URL with "createOrder" appended directly, so the
        // base URL has to end with its own separator.
        String url = FYCombineURLManager.getInstance().getBaseURL() + "createOrder";
        mVolley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean ok, String result, Map headers) {
                if (!ok) {
                    payFailure(FYCombineResponse.NET_ERROR, payInfo, "");
                    return;
                }
                JSONObject resultJSON = FYJSONUtils.jsonToJSONObject(result);
                // dataJSON stays null when the body does not parse, which lets the next check stop
                // before reading resultJSON.
                JSONObject dataJSON = resultJSON == null ? null : resultJSON.optJSONObject("data");
                // Success needs a "data" object and a "code" that reads as "0"; optString turns a
                // numeric 0 into "0" as well, so {"code":0,"data":{...}} passes while {"code":"0"}
                // with no data fails.
                if (dataJSON == null || !"0".equals(resultJSON.optString("code", ""))) {
                    // The server's "message" goes to the pay callback; it is "" when the body did
                    // not parse.
                    payFailure(FYCombineResponse.CREATE_ORDER_FAILURE, payInfo,
                            resultJSON == null ? "" : resultJSON.optString("message", ""));
                    return;
                }
                // Status 0 marks the order as created; the container receives the three known
                // order fields plus the whole data object under "data", so fields beyond these
                // three still reach it.
                FYCombineResponse orderResponse = new FYCombineResponse();
                orderResponse.setStatus(0);
                orderResponse.setDataValue("order_id", dataJSON.optString("order_id", ""));
                orderResponse.setDataValue("notify_url", dataJSON.optString("notify_url", ""));
                orderResponse.setDataValue("publish_company", dataJSON.optString("publish_company", ""));
                orderResponse.setDataValue("data", dataJSON);
                mContainer.doPay(payInfo, orderResponse);
            }
        });
    }

    /**
     * Sends the failure through mContainerCallback rather than mCallback, so local failures are
     * logged like container results before reaching the game; cp_order_id echoes the game's order
     * id so the failure can be matched to its request.
     */
    private void payFailure(int status, FYCombinePayInfo payInfo, String message) {
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(status);
        response.setMessage(message);
        if (payInfo != null) {
            response.setDataValue("cp_order_id", payInfo.getOrderId());
        }
        mContainerCallback.payCallback(response);
    }

    /**
     * Empties the stored login; doPay treats an empty mUserId as not logged in.
     */
    private void clearLogin() {
        mUserId = "";
        mToken = "";
    }

    /**
     * The result is always ""; every callback arrives later through bridgeCallback as
     * "FYCombine" + the callback's name (e.g. "FYCombineLoginCallback") with the response JSON.
     */
    public String bridgeDoInit(String info, final FYCombineBridgeCallback bridgeCallback) {
        // Without a callback no result could reach the script side, so init is refused and only
        // logged.
        if (bridgeCallback == null) {
            FYLog.e("FYCombine bridgeDoInit: bridgeCallback 不能为空");
            return "";
        }
        // An unparsable info string also stops before doInit runs, so no initCallback is ever
        // delivered and the caller gets only the empty return.
        JSONObject infoJson = FYJSONUtils.jsonToJSONObject(info);
        if (infoJson == null) {
            FYLog.e("FYCombine bridgeDoInit: infoJson 格式错误");
            return "";
        }

        FYCombineInitInfo initInfo = new FYCombineInitInfo();
        // Only gameVersion is read from the info JSON; a missing key becomes "" instead of
        // failing.
        initInfo.setGameVersion(infoJson.optString("gameVersion", ""));

        // Each method forwards response.toJSON() under its own fixed event name, so the script
        // side tells results apart only by that name.
        doInit(initInfo, new FYCombineCallback() {
            @Override
            public void initCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineInitCallback", response.toJSON());
            }

            @Override
            public void loginCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineLoginCallback", response.toJSON());
            }

            @Override
            public void logoutCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineLogoutCallback", response.toJSON());
            }

            @Override
            public void payCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombinePayCallback", response.toJSON());
            }

            @Override
            public void pausePageCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombinePausePageCallback", response.toJSON());
            }

            @Override
            public void exitGameCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineExitGameCallback", response.toJSON());
            }

            @Override
            public void getCountryCodeCallback(FYCombineResponse response) {
                bridgeCallback.callback("FYCombineGetCountryCodeCallback", response.toJSON());
            }
        });
        return "";
    }

    /**
     * doLogin, doLogout, doSwitchAccount, getCountryCode, doExitGame need no info; doPay and
     * doUserCenter read their info's fields from infoJson (missing fields become "").
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        // An empty name is logged and ignored; other names are compared exactly and
        // case-sensitively, so "dologin" falls through to the unknown-name branch.
        if (FYStringUtils.isEmpty(funcName)) {
            FYLog.e("FYCombine bridgeCallFunc: funcName 不能为空");
            return "";
        }

        if ("doLogin".equals(funcName)) {
            doLogin();
        } else if ("doLogout".equals(funcName)) {
            doLogout();
        } else if ("doSwitchAccount".equals(funcName)) {
            doSwitchAccount();
        } else if ("getCountryCode".equals(funcName)) {
            getCountryCode();
        } else if ("doExitGame".equals(funcName)) {
            doExitGame();
        } else if ("doPay".equals(funcName) || "doUserCenter".equals(funcName)) {
            // Parsed once for both info-taking functions; bad JSON is logged and neither function
            // runs, so a failed doPay here produces no pay callback.
            JSONObject info = FYJSONUtils.jsonToJSONObject(infoJson);
            if (info == null) {
                FYLog.e("FYCombine bridgeCallFunc: funcName:" + funcName + ">>infoJson 格式错误");
                return "";
            }
            if ("doPay".equals(funcName)) {
                // Every field defaults to "", so validation is left to doPay: for example
                // {"productId":"p1","amount":"6"} without "orderId" ends in PARAM_ERROR through
                // payCallback.
                FYCombinePayInfo payInfo = new FYCombinePayInfo();
                payInfo.setRoleId(info.optString("roleId", ""));
                payInfo.setRoleName(info.optString("roleName", ""));
                payInfo.setRoleLevel(info.optString("roleLevel", ""));
                payInfo.setServerId(info.optString("serverId", ""));
                payInfo.setServerName(info.optString("serverName", ""));
                payInfo.setVipLevel(info.optString("vipLevel", ""));
                payInfo.setProductId(info.optString("productId", ""));
                payInfo.setProductName(info.optString("productName", ""));
                payInfo.setAmount(info.optString("amount", ""));
                payInfo.setAmountExchange(info.optString("amountExchange", ""));
                payInfo.setCurrency(info.optString("currency", ""));
                payInfo.setCoinType(info.optString("coinType", ""));
                payInfo.setCountryCode(info.optString("countryCode", ""));
                payInfo.setOrderId(info.optString("orderId", ""));
                payInfo.setNotifyURL(info.optString("notifyURL", ""));
                payInfo.setExtra(info.optString("extra", ""));
                doPay(payInfo);
            } else {
                FYCombineUserCenterInfo userCenterInfo = new FYCombineUserCenterInfo();
                userCenterInfo.setRoleId(info.optString("roleId", ""));
                userCenterInfo.setRoleName(info.optString("roleName", ""));
                userCenterInfo.setRoleLevel(info.optString("roleLevel", ""));
                userCenterInfo.setServerId(info.optString("serverId", ""));
                userCenterInfo.setServerName(info.optString("serverName", ""));
                userCenterInfo.setVipLevel(info.optString("vipLevel", ""));
                userCenterInfo.setExtra(info.optString("extra", ""));
                doUserCenter(userCenterInfo);
            }
        } else {
            // Unknown names are only logged; nothing is sent back through any callback.
            FYLog.e("FYCombine bridgeCallFunc: funcName 不存在:" + funcName);
        }
        return "";
    }

    // ---- 生命周期：交给容器 ----

    public void doApplicationOnCreate() {
        mContainer.doApplicationOnCreate();
    }

    /**
     * Like the other lifecycle methods here, this forwards unchanged to the container; the host
     * app has to call each one from its matching Android callback, since FYCombine registers for
     * none itself.
     */
    public void doApplicationAttachBaseContext(Context base) {
        mContainer.doApplicationAttachBaseContext(base);
    }

    public void onCreate() {
        mContainer.onCreate();
    }

    public void onStart() {
        mContainer.onStart();
    }

    public void onRestart() {
        mContainer.onRestart();
    }

    public void onResumed() {
        mContainer.onResumed();
    }

    public void onStop() {
        mContainer.onStop();
    }

    public void onNewIntent(Intent intent) {
        mContainer.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mContainer.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 容器的回调：记录日志，登录成功时保存 user_id、token，再转给游戏的 FYCombineCallback。
     */
    private FYCombineContainerCallback mContainerCallback = new FYCombineContainerCallback() {
        @Override
        public void initCallback(FYCombineResponse response) {
            FYLog.d("FYCombine initCallback:" + response.toJSON());
            mCallback.initCallback(response);
        }

        @Override
        public void loginCallback(FYCombineResponse response) {
            FYLog.d("FYCombine loginCallback:" + response.toJSON());
            // Status 0 is success; on any other status the previous user id and token are kept,
            // and the game is told either way.
            if (response.getStatus() == 0) {
                // String.valueOf accepts any stored object, so a numeric user_id is stored as its
                // text.
                mUserId = String.valueOf(response.getDataValue("user_id"));
                mToken = String.valueOf(response.getDataValue("token"));
            }
            mCallback.loginCallback(response);
        }

        @Override
        public void logoutCallback(FYCombineResponse response) {
            FYLog.d("FYCombine logoutCallback:" + response.toJSON());
            mCallback.logoutCallback(response);
        }

        @Override
        public void payCallback(FYCombineResponse response) {
            // Also receives every local pay failure from payFailure, so pay failures and container
            // pay results reach the game through this one path.
            FYLog.d("FYCombine payCallback:" + response.toJSON());
            mCallback.payCallback(response);
        }

        @Override
        public void exitGameCallback(FYCombineResponse response) {
            FYLog.d("FYCombine exitGameCallback:" + response.toJSON());
            mCallback.exitGameCallback(response);
        }

        @Override
        public void getCountryCodeCallback(FYCombineResponse response) {
            FYLog.d("FYCombine getCountryCodeCallback:" + response.toJSON());
            mCallback.getCountryCodeCallback(response);
        }

        @Override
        public void bindThirdCallback(FYCombineResponse response) {
            // 游戏的 FYCombineCallback 没有绑定回调，只记录
            FYLog.d("FYCombine bindThirdCallback:" + response.toJSON());
        }
    };

    /**
     * Implemented by the game and passed to doInit; bridgeDoInit supplies its own implementation
     * that turns each call into a named JSON event.
     */
    public interface FYCombineCallback {
        void initCallback(FYCombineResponse response);

        void loginCallback(FYCombineResponse response);

        void logoutCallback(FYCombineResponse response);

        void payCallback(FYCombineResponse response);

        void pausePageCallback(FYCombineResponse response);

        void exitGameCallback(FYCombineResponse response);

        void getCountryCodeCallback(FYCombineResponse response);
    }

    /**
     * Implemented by mContainerCallback, which the constructor registers on the container; unlike
     * FYCombineCallback it has bindThirdCallback and no pausePageCallback.
     */
    public interface FYCombineContainerCallback {
        void initCallback(FYCombineResponse response);

        void loginCallback(FYCombineResponse response);

        void logoutCallback(FYCombineResponse response);

        void payCallback(FYCombineResponse response);

        void exitGameCallback(FYCombineResponse response);

        void getCountryCodeCallback(FYCombineResponse response);

        void bindThirdCallback(FYCombineResponse response);
    }

    /**
     * One method for all events: type is the event name and infoJson is the response's JSON text.
     */
    public interface FYCombineBridgeCallback {
        void callback(String type, String infoJson);
    }

    /**
     * What a container (third/FYCombineContainer) does for FYCombine.
     */
    public interface FYCombineContainerProtocol {
        /**
         * FYCombine registers its container callback here once, in its constructor, before any
         * other call.
         */
        void setCallback(FYCombineContainerCallback callback);

        void setDev(boolean isDev);

        void setDevURLMap(Map URLMap);

        String getLoginSpecialParams();

        String getPaySpecialParams(FYCombinePayInfo payInfo);

        void doInit(FYCombineInitInfo initInfo);

        void doLogin();

        void doLogout();

        void doSwitchAccount();

        void doPause();

        void doSetting(boolean isDisplaySettingIcon);

        /**
         * FYCombine.doPay calls this only after the combine server has created the order;
         * orderResponse carries order_id, notify_url, publish_company and the raw data object.
         */
        void doPay(FYCombinePayInfo payInfo, FYCombineResponse orderResponse);

        void doUserCenter(FYCombineUserCenterInfo userCenterInfo);

        void doCollectInfo(Map infoMap);

        void doExitGame();

        void getCountryCode();

        void onCreate();

        void onRestart();

        void onStart();

        void onResumed();

        void onPaused();

        void onStop();

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onNewIntent(Intent intent);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void doApplicationOnCreate();

        void doApplicationAttachBaseContext(Context base);
    }
}
