/*
 * Fetches the current user's profile with userMe and reports whether the account is bound to
 * Google or Facebook through the platform listener's fypBindThirdCallback. Each path of the
 * response handler builds exactly one FYPResponse. The status is 6 when neither bind flag is 1,
 * and 0 with both flags as received otherwise. It is -1 with empty flags when the request fails,
 * the body is empty or unparseable, or "data" is missing. The manager is a lazily created
 * singleton with no other state.
 */
package com.brivania.platform.manager;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.http.FYPHttpUtil;

import java.util.Map;

import org.json.JSONObject;

public class FYPThirdPartyManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FYPThirdPartyManager instance = null;

    private FYPThirdPartyManager() {
    }

    public static FYPThirdPartyManager getInstance() {
        if (instance == null) {
            instance = new FYPThirdPartyManager();
        }
        return instance;
    }

    public void checkBindThird() {
        // Sends the stored login token; the handler below runs once the response arrives.
        FYPHttpUtil.getInstance().userMe(FYLoginUserInfo.getInstence().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean respStatus, String respBody, Map Head) {
                if (respStatus) {
                    if (!FYStringUtils.isEmpty(respBody)) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(respBody);
                        if (jsonObject != null) {
                            // optJSONObject returns null instead of throwing, so a missing "data"
                            // falls into the -1 branch.
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {
                                // optInt gives 0 for a missing or non-numeric flag, so that flag
                                // counts as unbound. For example, google_bind 0 with facebook_bind
                                // absent gives "0" and "0", which leads to status 6.
                                String google_bind = String.valueOf(dataObject.optInt("google_bind"));
                                String facebook_bind = String.valueOf(dataObject.optInt("facebook_bind"));
                                if (!"1".equals(google_bind) && !"1".equals(facebook_bind)) {
                                    FYPResponse fypResponse = new FYPResponse();
                                    fypResponse.setStatus(6);
                                    fypResponse.setDataValue("google", "0");
                                    fypResponse.setDataValue("facebook", "0");
                                    bindThirdCallBack(fypResponse);
                                }else{
                                    FYPResponse fypResponse = new FYPResponse();
                                    fypResponse.setStatus(0);
                                    fypResponse.setDataValue("google", google_bind);
                                    fypResponse.setDataValue("facebook", facebook_bind);
                                    bindThirdCallBack(fypResponse);
                                }
                            }else{
                                FYPResponse fypResponse = new FYPResponse();
                                fypResponse.setStatus(-1);//-1  请求接口失败
                                fypResponse.setDataValue("google", "");
                                fypResponse.setDataValue("facebook", "");
                                bindThirdCallBack(fypResponse);
                            }
                        }else {
                            FYPResponse fypResponse = new FYPResponse();
                            fypResponse.setStatus(-1);//-1  请求接口失败
                            fypResponse.setDataValue("google", "");
                            fypResponse.setDataValue("facebook", "");
                            bindThirdCallBack(fypResponse);
                        }
                    }else {
                        FYPResponse fypResponse = new FYPResponse();
                        fypResponse.setStatus(-1);//-1  请求接口失败
                        fypResponse.setDataValue("google", "");
                        fypResponse.setDataValue("facebook", "");
                        bindThirdCallBack(fypResponse);
                    }
                } else {
                    FYPResponse fypResponse = new FYPResponse();
                    fypResponse.setStatus(-1);//-1  请求接口失败
                    fypResponse.setDataValue("google", "");
                    fypResponse.setDataValue("facebook", "");
                    bindThirdCallBack(fypResponse);
                }
            }
        });
    }

    /**
     * Does nothing when FYPlatform has no listener set.
     */
    private void bindThirdCallBack(FYPResponse fypResponse) {
        if (FYPlatform.getInstance().getFYPlatformListener() != null) {
            FYPlatform.getInstance().getFYPlatformListener().fypBindThirdCallback(fypResponse);
        }
    }
}
