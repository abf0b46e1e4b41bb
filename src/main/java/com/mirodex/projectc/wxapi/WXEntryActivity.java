/*
 * Receives WeChat SDK callbacks and passes the result on. onCreate and onNewIntent hand each
 * incoming intent to the SDK, which then calls onResp. In onResp, a denial, an unsupported request
 * or a user cancel is reported as a login cancel, and any other error is reported as a login
 * failure. On success, the URL-encoded auth code goes to a check chosen by the shared action
 * string.
 */
package com.mirodex.projectc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.control.FYListenerHolder;
import com.brivania.platform.control.FYweixinControl;
import com.brivania.platform.help.FYPlatformUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private IWXAPI api;
 	private FYweixinControl 	fyweixin;
 	
 	private String wxAppId = "YOUR_WECHAT_APP_ID";
	
 	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        fyweixin = new FYweixinControl();
        // api must be set here, because onNewIntent uses it without checking for null.
        api = WXAPIFactory.createWXAPI(this, wxAppId ,false);
         
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent rather than the one that started the
		// activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// The three refusal codes take the same path: notify the listener of a cancel, then close.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			FYListenerHolder.getInstence().getListener().loginCancel();
			finish();
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			FYListenerHolder.getInstence().getListener().loginCancel();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			FYListenerHolder.getInstence().getListener().loginCancel();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// The action is read from the shared FYweixinControl instance, not from the fyweixin
			// field. An action matching none of the four strings does nothing.
			if(FYweixinControl.getInstance().getAction().equals("login"))
			{
				// The cast requires the successful response to be an authorization response.
				String code = ((SendAuth.Resp) resp).code;
				fyweixin.checkWxLogin(this , FYPlatformUtils.urlEncoding(code) ,
						FYPlateConfig.getInstance().getAppId(), FYPlateConfig.getInstance().getChannelId());
				finish();
			}else if (FYweixinControl.getInstance().getAction().equals("bind"))
			{
				String code = ((SendAuth.Resp) resp).code;
				fyweixin.checkWxBind(this , FYPlatformUtils.urlEncoding(code) ,
						FYPlateConfig.getInstance().getAppId(), FYPlateConfig.getInstance().getChannelId());
			} else if(FYweixinControl.getInstance().getAction().equals("action"))
			{
				finish();
			} else if(FYweixinControl.getInstance().getAction().equals("unbind"))
			{
				String code = ((SendAuth.Resp) resp).code;
				fyweixin.checkUnBind(this , FYPlatformUtils.urlEncoding(code) ,
						FYPlateConfig.getInstance().getAppId(), FYPlateConfig.getInstance().getChannelId());
				
			}
		break;
		// Every error code not handled above is reported to the listener as a login failure.
		default:
			FYListenerHolder.getInstence().getListener().loginFailure();
			finish();
			break;
		}
	}
 
}
