/*
 * Mutable copy of the SdProjectRoles entity's fields, with the same names and types plus setters,
 * so role data can be built and passed around without a JPA entity.
 */
package com.mivivik.reports.repository.mysql.facts;

public class FactsSdProjectRoles {
	/**
	 * A String id, matching the entity's ProjectRoleID key.
	 */
	private String projectRoleID;
	private Long projectId;
	private String roleName;
	private String roleDisplayName;

	public String getProjectRoleID() {
		return projectRoleID;
	}

	public void setProjectRoleID(String projectRoleID) {
		this.projectRoleID = projectRoleID;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleDisplayName() {
		return roleDisplayName;
	}

	public void setRoleDisplayName(String roleDisplayName) {
		this.roleDisplayName = roleDisplayName;
	}
}
