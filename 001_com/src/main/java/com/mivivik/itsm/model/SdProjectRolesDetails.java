/*
 * Maps one row of sd_project_roles_details, linking a user id to a project role. The role and the
 * user together form the composite key through several @Id fields, which is why the entity is
 * Serializable.
 */
package com.mivivik.itsm.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A user holding a project role.
 */
@Entity
@Table(name = "sd_project_roles_details")
public class SdProjectRolesDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@ManyToOne
	@JoinColumn(name = "ProjectRoleID")
	private SdProjectRoles sdProjectRoles;

	@Id
	@Column(name = "UserID")
	private int userId;
}
