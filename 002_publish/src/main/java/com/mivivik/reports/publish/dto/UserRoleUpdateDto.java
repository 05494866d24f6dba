package com.mivivik.reports.publish.dto;

import java.util.List;
import java.util.Map;

/**
 * A user with the ids of its roles (and their names), as the repository service answers them.
 */
public class UserRoleUpdateDto {

	private String userId;
	private String userName;
	private List<String> roleIds;
	private Map<String, String> roleDetails;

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

	public List<String> getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(List<String> roleIds) {
		this.roleIds = roleIds;
	}

	public Map<String, String> getRoleDetails() {
		return roleDetails;
	}

	public void setRoleDetails(Map<String, String> roleDetails) {
		this.roleDetails = roleDetails;
	}
}
