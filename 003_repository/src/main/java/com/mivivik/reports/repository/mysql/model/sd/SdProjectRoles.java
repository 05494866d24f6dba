/*
 * Read-only JPA entity of sd_project_roles that links a named role, with its display name, to a
 * project through ProjectID. FactsSdProjectRoles carries the same fields in settable form.
 */
package com.mivivik.reports.repository.mysql.model.sd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sd_project_roles")
public class SdProjectRoles {

	/**
	 * The key is a string, unlike the numeric project id.
	 */
	@Id
	@Column(name = "ProjectRoleID")
	private String projectRoleID;

	@Column(name = "ProjectID")
	private Long projectId;

	@Column(name = "RoleName")
	private String roleName;

	@Column(name = "RoleDisplayName")
	private String roleDisplayName;

	public String getProjectRoleID() {
		return projectRoleID;
	}

	public Long getProjectId() {
		return projectId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleDisplayName() {
		return roleDisplayName;
	}
}
