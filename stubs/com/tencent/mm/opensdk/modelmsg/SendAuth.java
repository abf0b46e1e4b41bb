// Stand-in for the WeChat open SDK: the answer to an authorisation request, carrying its code.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int COMMAND_TYPE = 1;

    private SendAuth() {
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
        }
    }
}
