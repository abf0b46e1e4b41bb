package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * A game-defined event: its id and its own parameters, which the controller puts over the base ones.
 */
public class FYGCommonEventInfo {
	private String eventId;
	private Map<String, String> params;

	public String getEventId() {
		return FYStringUtils.clearNull(eventId);
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

}
