/*
 * Holds the account ids that accountLogin reads. Each getter returns its field through
 * FYStringUtils.clearNull rather than the raw value.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYStringUtils;

public class FYGAccountLoginInfo {
	private String openId; // 账号唯一标识
	private String unionId; // 账号对应多渠道唯一标识
	private String userId; 

	public String getOpenId() {
		return FYStringUtils.clearNull(openId);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUnionId() {
		return FYStringUtils.clearNull(unionId);
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	/**
	 * Deprecated: accountLogin reads only the open and union ids, so a user id set here is never
	 * reported.
	 */
	@Deprecated
	public String getUserId() {
		return FYStringUtils.clearNull(userId);
	}

	@Deprecated
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
