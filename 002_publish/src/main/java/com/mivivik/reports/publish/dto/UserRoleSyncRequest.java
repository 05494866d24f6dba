package com.mivivik.reports.publish.dto;

import java.util.List;

/**
 * A user's current roles, sent by the ITSM application to bring the report permissions up to date.
 */
public class UserRoleSyncRequest {

	private String userId;
	private String userName;
	private String module;
	private List<String> roleIds;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public List<String> getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(List<String> roleIds) {
		this.roleIds = roleIds;
	}
}
