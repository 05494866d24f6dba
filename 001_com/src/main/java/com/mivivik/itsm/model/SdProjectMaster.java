/*
 * Maps sd_project_master rows, which SdProjectRoles and SdServiceReqMaster point at through their
 * ProjectID join columns.
 */
package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A service desk project (table sd_project_master).
 */
@Entity
@Table(name = "sd_project_master")
public class SdProjectMaster {

	@Id
	@Column(name = "ProjectID")
	private int projectId;

	@Column(name = "Status")
	private int status;

	@Column(name = "DisplayOrder")
	private int displayOrder;

	/**
	 * The only getter; status and display order are held but not exposed.
	 */
	public int getProjectId() {
		return projectId;
	}
}
