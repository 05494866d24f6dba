package com.mivivik.reports.repository.mysql.facts;

import java.util.List;
import java.util.Map;

/** The project roles of a user: their ids, and their display names by id. */
public class UserRoleUpdateDto {
	private List<String> roleIds;
	private Map<String, String> roleDetails;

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
