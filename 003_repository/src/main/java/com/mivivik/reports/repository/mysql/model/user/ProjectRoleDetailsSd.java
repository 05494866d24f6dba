/*
 * JPA mapping that ties a user id to a project role id in sd_project_roles_details. Only the user
 * id is readable; the other fields serve the mapping.
 */
package com.mivivik.reports.repository.mysql.model.user;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A user in a service-desk project role. */
@Entity
@Table(name = "sd_project_roles_details")
public class ProjectRoleDetailsSd {

	@Id
	@Column(name = "ID")
	private Integer id;

	@Column(name = "ProjectRoleID")
	private long projectRoleID;

	@Column(name = "UserID")
	private long userID;

	public long getUserID() {
		return userID;
	}
}
