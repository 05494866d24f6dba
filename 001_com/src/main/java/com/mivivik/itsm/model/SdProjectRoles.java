/*
 * Maps sd_project_roles rows, and each role's ProjectID column is loaded as its SdProjectMaster,
 * so many roles can share one project.
 */
package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A role of a service desk project.
 */
@Entity
@Table(name = "sd_project_roles")
public class SdProjectRoles {

	@Id
	@Column(name = "ProjectRoleID")
	private int projectRoleId;

	@ManyToOne
	@JoinColumn(name = "ProjectID")
	private SdProjectMaster sdProjectMaster;
}
