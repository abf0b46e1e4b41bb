package com.brivania.gamereport2.service;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each event, signed with the game app key, through a request queue kept under its own name.
 */
public class FYGService {
	public static final String NAME = "FYGameReport2";

	private FYRequestQueue mQueue = new FYRequestQueue(NAME);

	public void tick(Map<String, String> params, String url) {
		HashMap<String, String> p = new HashMap<String, String>(params);
		p.put("sign", FYSignUtils.sign(p, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
		mQueue.addTask(new FYRequestQueueTask(FYStringUtils.getRandomUUID(), url, p));
		mQueue.tick();
	}
}
