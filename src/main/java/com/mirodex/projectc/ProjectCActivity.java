/*
 * Activity that passes Android lifecycle events, activity results and permission results on to the
 * combine SDK and the two game reporters, and offers string-based bridge methods keyed by SDK
 * name. FYSDK2BridgeDoInit registers a callback for each SDK that relays every event to Unity
 * through UnitySendMessage on the object named FYSDK2BridgeCallback. FYSDK2BridgeCallFunc hands a
 * function name and JSON text to the matching SDK singleton and returns its string result.
 */
package com.mirodex.projectc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.brivania.adreport.FYADReport;
import com.brivania.combine.FYCombine;
import com.brivania.gamereport.FYGameReport;
import com.brivania.gamereport2.FYGameReport2;
import com.brivania.question.FYQuestion;
import com.brivania.question.listener.FYQuestionBridgeCallback;
import com.brivania.service.FYService;
import com.brivania.service.listener.FYServiceBridgeCallback;
import com.brivania.share.FYShare;
import com.unity3d.player.UnityPlayer;
import com.mirodex.common.CommonAndroid;

public class ProjectCActivity extends CommonAndroid {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FYCombine.getInstance().onCreate();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		FYCombine.getInstance().onActivityResult(requestCode,resultCode,data);
		// Both the combine SDK and the share SDK receive every result, whatever the request code.
		FYShare.getInstance().handle(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();

		FYCombine.getInstance().onStart();
        // The reporters get start, stop and restart events; create, resume and new-intent events
        // go only to the combine SDK.
        FYGameReport.getInstance().onStart();
        FYGameReport2.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		FYCombine.getInstance().onStop();
        FYGameReport.getInstance().onStop();
        FYGameReport2.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		FYCombine.getInstance().onRestart();
		FYGameReport.getInstance().onRestart();
        FYGameReport2.getInstance().onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		FYCombine.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		FYCombine.getInstance().onResumed();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		FYCombine.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Unknown sdkName values do nothing, and the return is always an empty string. FYGameReport,
	 * FYGameReport2 and FYADReport have no init branch here.
	 */
	public String FYSDK2BridgeDoInit(String sdkName, String infoJson){
		Log.d("", "[Feiyu sdk and] FYSDK2BridgeDoInit sdkName=" + sdkName
				+ ", infoJson=" + infoJson);



		if("FYCombine".equals(sdkName)){
			FYCombine.getInstance().bridgeDoInit(infoJson, new FYCombine.FYCombineBridgeCallback() {
				@Override
				public void callback(String type, String infoJson) {
					// The event type becomes the method name called on the Unity object, with
					// infoJson as its single argument.
					UnityPlayer.UnitySendMessage("FYSDK2BridgeCallback", type, infoJson);
				}
			});
		}else if("FYService".equals(sdkName)){
			FYService.getInstance().bridgeDoInit(infoJson, new FYServiceBridgeCallback() {
				@Override
				public void callback(String type, String infoJson) {
					UnityPlayer.UnitySendMessage("FYSDK2BridgeCallback", type, infoJson);
				}
			});
		}else if("FYQuestion".equals(sdkName)){
			FYQuestion.getInstance().bridgeDoInit(infoJson, new FYQuestionBridgeCallback() {
				@Override
				public void callback(String type, String infoJson) {
					UnityPlayer.UnitySendMessage("FYSDK2BridgeCallback", type, infoJson);
				}
			});
		}else if("FYShare".equals(sdkName)){
			// This branch passes an empty string in place of the incoming infoJson.
			FYShare.getInstance().bridgeDoInit("", new FYShare.FYSHBridgeCallback() {
				@Override
				public void callback(String type, String infoJson) {
					UnityPlayer.UnitySendMessage("FYSDK2BridgeCallback", type, infoJson);
				}
			});
		}

		return "";
	}

	public String FYSDK2BridgeCallFunc(String sdkName, String funcName, String infoJson){
		Log.d("", "[Feiyu sdk and] FYSDK2BridgeCallFunc sdkName=" + sdkName
				+ ", funcName=" + funcName
				+",infoJson=" + infoJson);

		// Stays empty when sdkName matches no branch, so unknown SDKs yield an empty string, not
		// null.
		String result = "";

		if("FYCombine".equals(sdkName)){
			result = FYCombine.getInstance().bridgeCallFunc(funcName, infoJson);
		}else if("FYService".equals(sdkName)){
			result = FYService.getInstance().bridgeCallFunc(funcName, infoJson);
		}else if("FYGameReport".equals(sdkName)){
            result = FYGameReport.getInstance().bridgeCallFunc(funcName, infoJson);
		}else if("FYADReport".equals(sdkName)){
			result = FYADReport.getInstance().bridgeCallFunc(funcName, infoJson);
		}else if("FYQuestion".equals(sdkName)){
			result = FYQuestion.getInstance().bridgeCallFunc(funcName, infoJson);
		}else if("FYShare".equals(sdkName)){
			result = FYShare.getInstance().bridgeCallFunc(funcName, infoJson);
		}else if("FYGameReport2".equals(sdkName)) {
            result = FYGameReport2.getInstance().bridgeCallFunc(funcName, infoJson);
        }

		return result;
	}


    /**
     * Finishes the activity, then kills the current process.
     */
    public void ExitGame()
    {       finish(); Process.killProcess(Process.myPid());  System.exit(0);

    }

    /**
     * Returns the combine SDK's device ID unchanged.
     */
    public String GetDeviceId()
    {      return FYCombine.getInstance().getDeviceId();
    }

}
