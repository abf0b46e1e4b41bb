/*
 * Singleton front door that forwards account, payment and user-center calls to an FYAction
 * delegate built in the private constructor. getInstance creates the one instance on first use.
 * setDev and setDevURLMap keep development settings here and copy them into the FYPDebugConfig and
 * FYSUrlManager singletons so all three agree.
 */
package com.brivania.platform;

import android.app.Activity;

import com.brivania.platform.bean.FYPPayInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.manager.FYAction;
import com.brivania.platform.manager.FYActivityLifecycle;
import com.brivania.platform.manager.FYPlatformListener;
import com.brivania.platform.manager.IFYAction;
import com.brivania.platform.manager.IFYActivityLifecycle;
import com.brivania.platform.service.manager.FYSUrlManager;
import com.brivania.platform.urlmanager.FYPDebugConfig;

import java.util.Map;

public class FYPlatform implements IFYAction,IFYActivityLifecycle{
	public static final String FYPlatformName = "FYPlatform_oversea";
	public static final String FYPlatformVersion = "1.6.0-oversea";
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static FYPlatform fyPlatform;
	private IFYAction ifyAction;
	private IFYActivityLifecycle ifyActivityLifecycle;
	private boolean isDev;
	private Map devURLMap;


	public static FYPlatform getInstance() {
		if (fyPlatform == null) {
			fyPlatform = new FYPlatform();
		}
		return fyPlatform;
	}

	/**
	 * On a new object both fields are still null, so the checks always pass and each instance gets
	 * a fresh FYAction and FYActivityLifecycle.
	 */
	private FYPlatform(){
		if(ifyAction == null){
			this.ifyAction = new FYAction();
		}
		if(ifyActivityLifecycle == null){
			this.ifyActivityLifecycle = new FYActivityLifecycle();
		}
	}

	@Override
	public void doInit(Activity activity, FYPlateConfig fyConfig, FYPlatformListener fyPlatformListener) {
		if(fyConfig == null){
			return;
		}
		if(activity == null){
			return;
		}
		ifyAction.doInit(activity,fyConfig,fyPlatformListener);
	}
	@Override
	public boolean isInit() {
		return false;
	}

	@Override
	public void doLogin(Activity activity) {
		ifyAction.doLogin(activity);
	}

	@Override
	public void doLoginOut(Activity activity) {
		ifyAction.doLoginOut(activity);
	}

	@Override
	public void doSwitchAccount(Activity activity) {
		// Logs out through this facade first, so the delegate always sees doLoginOut before
		// doSwitchAccount.
		doLoginOut(activity);
		ifyAction.doSwitchAccount(activity);
	}

	@Override
	public void doUserCenter(Activity activity,FYUsercenterData fyUsercenterData) {
		// Only the user-center call drops a null activity here; the other forwarding methods pass
		// on whatever activity they receive.
		if(activity == null){
			return;
		}
		ifyAction.doUserCenter(activity,fyUsercenterData);
	}


	@Override
	public void doPay(Activity activity, FYPPayInfo fyPayInfo) {
		ifyAction.doPay(activity,fyPayInfo);
	}

	@Override
	public FYPlatformListener getFYPlatformListener() {
		return ifyAction.getFYPlatformListener();
	}

	@Override
	public boolean verifyRealnamePay() {
		return ifyAction.verifyRealnamePay();
	}


	@Override
	public void bindingPlatform() {
		ifyAction.bindingPlatform();
	}

	@Override
	public void getCountryCode() {
		ifyAction.getCountryCode();
	}

	@Override
	public void onCreate(Activity activity) {

	}


	public String version(){
		return FYPlatformVersion;
	}

	public String name(){
		return FYPlatformName;
	}


	/**
	 * Keeps a local copy and pushes the same flag into both URL singletons in one step.
	 */
	public void setDev(boolean dev){
		this.isDev = dev;
		FYPDebugConfig.getInstance().setDev(dev);
		FYSUrlManager.getInstance().setDev(dev);
	}

	public void setDevURLMap(Map devURLMap){
		this.devURLMap = devURLMap;
		FYPDebugConfig.getInstance().setDevURLMap(devURLMap);
		FYSUrlManager.getInstance().setDevURLMap(devURLMap);
	}


}
