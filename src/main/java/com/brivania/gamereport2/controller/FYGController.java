/*
 * Builds and sends analytics events by merging parameter maps that the constructor seeds with
 * empty or device-derived values. tick then stamps the event id, server time and network mode and
 * hands the map to FYGService with a URL from FYGURLManager. Until start runs, game_version and
 * startup_id stay empty and no timer drives online reports. accountLogin and enterGame fill the
 * account and player maps that later events and online reports reuse, and a change of open id
 * resets the player map. onStart, onReStart and onStop only toggle the flag that online reports
 * send as pause.
 */
package com.brivania.gamereport2.controller;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
import com.brivania.gamereport2.api.FYGControllerInterface;
import com.brivania.gamereport2.bean.FYGAccountLoginInfo;
import com.brivania.gamereport2.bean.FYGCommonEventInfo;
import com.brivania.gamereport2.bean.FYGEnterGameInfo;
import com.brivania.gamereport2.bean.FYStartInfo;
import com.brivania.gamereport2.manager.FYGURLManager;
import com.brivania.gamereport2.service.FYGService;
import com.brivania.gamereport2.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGController implements FYGControllerInterface {

	/**
	 * Fixed event_id values for the built-in events; commonEvent takes its id from the caller's
	 * info instead.
	 */
	public static final String START_EVENT_ID = "101";
	public static final String ACCOUNT_LOGIN_EVENT_ID = "102";
	public static final String ENTER_GAME_EVENT_ID = "103";
	public static final String ON_LINE = "104";

	/**
	 * Seconds between online reports, passed to setIntervalSecond in initOnlineTimer.
	 */
	public static final int FYG_CONTROLLER_ONLINE_INTERVAL = 60;

	/**
	 * Shared by start, login, enter-game and custom events; tick overwrites its event_id,
	 * event_time and network_mode entries.
	 */
	private HashMap<String, String> mBaseParams;
	private HashMap<String, String> mStartParams;
	/**
	 * Online reports skip mBaseParams, so this map carries its own app, device, channel and
	 * version fields plus pause and action_position.
	 */
	private Map mOnlineParams;
	private HashMap<String, String> mAccountParams;
	private HashMap<String, String> mPlayerParams;

	private FYTimer mTimer;

	/**
	 * Set by onStop, cleared by onStart and onReStart, and read on each online report to fill
	 * pause.
	 */
	private boolean mIsBackground;

	private static final String FY_GAMEREPORT2_FIRST_KEY = "FY_GAMEREPORT2_FIRST_KEY";

	private FYGService mService;
	private FYStorageUtils mStorageUtils;

	/**
	 * initStartParams computes the first flag here, so building a controller already writes the
	 * stored first-launch hash, before start is called.
	 */
	public FYGController() {
		mService = new FYGService();
		mStorageUtils = new FYStorageUtils();
		initBaseParams();
		initAccountParams();
		initPlayerParams();
		initOnlineParams();
		initStartParams();
	}

	/**
	 * Each timer tick sends an online report; finishing does nothing.
	 */
	private FYTimer.FYTimerListener timerListener = new FYTimer.FYTimerListener() {

		@Override
		public void onTick() {
			onLineReport();
		}

		@Override
		public void onFinish() {

		}
	};

	/**
	 * Returns without sending or queuing when there is no network. Merge order is account, player,
	 * online, so online keys win on a clash; base and start maps are left out.
	 */
	private void onLineReport() {
		Application application = FYAPP.getInstance().getApplication();
		if (!NetworkUtils.isNetworkAvailable(application)) {
			return;
		}
		if (mIsBackground) {
			mOnlineParams.put("pause", "1");
		} else {
			mOnlineParams.put("pause", "0");
		}
		FYLog.i("#SDK:FYGameReport>>method:online >>");
		HashMap<String, String> p = new HashMap<String, String>();
		p.putAll(mAccountParams);
		p.putAll(mPlayerParams);
		p.putAll(mOnlineParams);
		String onlineUrl = FYGURLManager.getInstance().onlineUrl();
		tick(ON_LINE, p, onlineUrl);
	}

	@Override
	public void accountLogin(FYGAccountLoginInfo loginInfo) {
		// The stored open_id starts as "", so the first login with a non-empty id also clears the
		// role. Logging in again with the same id keeps the role data.
		if (isUserChange(loginInfo.getOpenId())) {
			clearRole();
		}
		mAccountParams.put("open_id", loginInfo.getOpenId());
		mAccountParams.put("union_id", loginInfo.getUnionId());
		// action_position marks the latest stage for online reports: "1" after construction, "2"
		// after login, "3" after entering a game.
		mOnlineParams.put("action_position", "2");
		mOnlineParams.put("pause", "0");
		HashMap<String, String> p = new HashMap<String, String>();
		p.putAll(mBaseParams);
		p.putAll(mAccountParams);
		String url = FYGURLManager.getInstance().baseUrl();
		tick(ACCOUNT_LOGIN_EVENT_ID, p, url);
	}

	@Override
	public void enterGame(FYGEnterGameInfo enterGameInfo) {
		mPlayerParams.put("server_id", enterGameInfo.getServerId());
		mPlayerParams.put("player_level", enterGameInfo.getPlayLev());
		mPlayerParams.put("vip_level", enterGameInfo.getVipLev());
		mOnlineParams.put("action_position", "3");
		mOnlineParams.put("pause", "0");
		// role_id is the MD5 of serverId + playerId concatenated. For example, server "s1" and
		// player "42" hash the string "s142".
		setupUniqueRoleId(enterGameInfo.getServerId(), enterGameInfo.getPlayerId());
		HashMap<String, String> p = new HashMap<String, String>();
		p.putAll(mBaseParams);
		p.putAll(mAccountParams);
		p.putAll(mPlayerParams);
		String url = FYGURLManager.getInstance().baseUrl();
		tick(ENTER_GAME_EVENT_ID, p, url);
	}

	@Override
	public void start(FYStartInfo startInfo) {
		String startUpId = FYServerConfigManager.getInstance().getStartUpId();
		mOnlineParams.put("startup_id", startUpId);
		mOnlineParams.put("game_version", startInfo.getGameVersion());
		// Starts the periodic online timer; start is its only caller shown here.
		initOnlineTimer();
		mBaseParams.put("game_version", startInfo.getGameVersion());
		mBaseParams.put("startup_id", startUpId);
		HashMap<String, String> p = new HashMap<String, String>();
		p.putAll(mBaseParams);
		p.putAll(mStartParams);
		String baseUrl = FYGURLManager.getInstance().baseUrl();
		tick(START_EVENT_ID, p, baseUrl);
		// Sends one online report straight after the start event.
		onLineReport();
	}

	@Override
	public void commonEvent(FYGCommonEventInfo info) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.putAll(mBaseParams);
		p.putAll(mAccountParams);
		p.putAll(mPlayerParams);
		Map<String, String> params = info.getParams();
		// Caller params are copied last, so they can override any base, account or player key.
		// They cannot override event_id, event_time or network_mode, which tick sets afterwards.
		p.putAll(params);
		String baseUrl = FYGURLManager.getInstance().baseUrl();
		tick(info.getEventId(), p, baseUrl);
	}

	/**
	 * Replaces the map with the four role keys set to "". Later events report no role until
	 * enterGame runs again.
	 */
	public void clearRole() {
		mPlayerParams = new HashMap<>();
		mPlayerParams.put("server_id", "");
		mPlayerParams.put("player_level", "");
		mPlayerParams.put("vip_level", "");
		mPlayerParams.put("role_id", "");
	}

	private boolean isUserChange(String openId) {
		String oldOpenId = mAccountParams.get("open_id");
		return !openId.equals(oldOpenId);
	}

	/**
	 * Works on a copy, so the caller's map stays unchanged, and a null p gives an event with only
	 * the three stamped keys. Those keys overwrite any same-named entries in p.
	 */
	private void tick(String eventId, Map<String, String> p, String baseUrl) {
		Map<String, String> params = new HashMap<String, String>();
		if (p != null) {
			params.putAll(p);
		}
		params.put("event_id", FYStringUtils.clearNull(eventId));
		params.put("event_time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
		Application application = FYAPP.getInstance().getApplication();
		params.put("network_mode", NetworkUtils.networkType(application));
		mService.tick(params, baseUrl);
	}

	public void setupUniqueRoleId(String serverId, String playerId) {
		String coreUniqueRoleId = FYMD5Utils.md5(serverId + playerId);
		mPlayerParams.put("role_id", coreUniqueRoleId);
	}

	public void initOnlineTimer() {
		mTimer = new FYTimer();
		mTimer.setIntervalSecond(FYG_CONTROLLER_ONLINE_INTERVAL);
		mTimer.setListener(timerListener);
		mTimer.start();
	}

	public void onStart() {
		mIsBackground = false;
	}

	public void onReStart() {
		mIsBackground = false;
	}

	public void onStop() {
		mIsBackground = true;
	}

	/**
	 * event_id and event_time are placeholders that tick replaces. game_version stays "" until
	 * start fills it, and os is fixed at "1".
	 */
	public void initBaseParams() {
		mBaseParams = new HashMap<>();
		String appid = FYCoreConfigManager.getInstance().FY_GAME_APPID;
		String deviceId = FYDeviceInfo.getDeviceUUID();
		String channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
		String deviceType = FYDeviceInfo.getDeviceModel();
		String gameVersion = "";// 产品版本号,通过start传入
		String dataVersion = FYCoreConfigManager.getInstance().getGameExtra("data_version");
		mBaseParams.put("event_id", "");
		mBaseParams.put("event_time", "");
		mBaseParams.put("app_id", FYStringUtils.clearNull(appid));
		mBaseParams.put("device_id", FYStringUtils.clearNull(deviceId));
		mBaseParams.put("channel_id", FYStringUtils.clearNull(channelId));
		mBaseParams.put("game_version", gameVersion);
		mBaseParams.put("event_type", "default");
		Application application = FYAPP.getInstance().getApplication();
		// Read once here; tick replaces it with a fresh value on every event.
		String networkMode = NetworkUtils.networkType(application);// 游戏网络联网方式
		mBaseParams.put("network_mode", networkMode);
		mBaseParams.put("os", "1");
		mBaseParams.put("device_type", FYStringUtils.clearNull(deviceType));
		mBaseParams.put("data_version", FYStringUtils.clearNull(dataVersion));
	}

	private void initAccountParams() {
		mAccountParams = new HashMap<>();
		mAccountParams.put("open_id", "");
		mAccountParams.put("union_id", "");
	}

	private void initPlayerParams() {
		mPlayerParams = new HashMap<>();
		mPlayerParams.put("server_id", "");
		mPlayerParams.put("player_level", "");
		mPlayerParams.put("vip_level", "");
		mPlayerParams.put("role_id", "");
	}

	/**
	 * Built once at construction; start, accountLogin, enterGame and onLineReport later update
	 * game_version, startup_id, action_position and pause in place.
	 */
	private void initOnlineParams() {
		mOnlineParams = new HashMap<>();
		// event_id event_time 动态数据
		String dataVersion = FYCoreConfigManager.getInstance().getGameExtra("data_version");
		mOnlineParams.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
		mOnlineParams.put("device_id", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));
		mOnlineParams.put("channel_id", FYStringUtils.clearNull(FYCoreConfigManager.getInstance().FY_GAME_CHANNELID));
		mOnlineParams.put("game_version", "");
		mOnlineParams.put("data_version", dataVersion);
		mOnlineParams.put("pause", "0"); // 0：在前台 1：在后台
		mOnlineParams.put("event_type", "default");
		mOnlineParams.put("action_position", "1");
		mOnlineParams.put("os", "1");
		String deviceType = FYDeviceInfo.getDeviceModel();
		mOnlineParams.put("device_type", FYStringUtils.clearNull(deviceType));

	}

	/**
	 * Device identifiers are read once at construction and sent only with the start event. idfa
	 * and aaid are always empty, and first comes from getFirstStart.
	 */
	private void initStartParams() {
		String android_id = FYDeviceInfo.getAndroidID();
		String mac = FYDeviceInfo.getMacAddress();
		String imei = FYDeviceInfo.getIMEI();
		String dataVersion = FYCoreConfigManager.getInstance().getGameExtra("data_version");
		String first = getFirstStart(dataVersion);
		String osVersion = FYDeviceInfo.getOSVersion();
		mStartParams = new HashMap<>();
		mStartParams.put("os_version", FYStringUtils.clearNull(osVersion));
		mStartParams.put("mac", FYStringUtils.clearNull(mac));
		mStartParams.put("idfa", "");
		mStartParams.put("aaid", "");
		mStartParams.put("imei", FYStringUtils.clearNull(imei));
		mStartParams.put("android_id", FYStringUtils.clearNull(android_id));
		mStartParams.put("sdk_version", "2.5.0.x");
		mStartParams.put("first", first);
	}

	/**
	 * Returns "1" when the MD5 of appid + channelId + dataVersion differs from the stored hash,
	 * and "0" otherwise. For example, changing data_version from "3" to "4" changes the key, so
	 * the next controller gets "1" once and "0" after that.
	 */
	private String getFirstStart(String dataVersion) {
		String secret = mStorageUtils.getString(FY_GAMEREPORT2_FIRST_KEY);
		String appid = FYCoreConfigManager.getInstance().FY_GAME_APPID;
		String channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;

		String versionKey = FYStringUtils.clearNull(appid) +
				FYStringUtils.clearNull(channelId) +
				FYStringUtils.clearNull(dataVersion);
		FYLog.d(versionKey);
		String md5 = FYMD5Utils.md5(versionKey);
		FYLog.d(md5);
		// The new hash is stored before returning "1", so a later controller built with the same
		// config gets "0".
		if (!md5.equals(secret)) {
			mStorageUtils.setString(FY_GAMEREPORT2_FIRST_KEY, md5);
			return "1";
		}

		return "0";
	}

}
