/*
 * Read-only JPA entity of usermgmtdetails, one row per access profile keyed by AccessID. The
 * access type and access nodes are returned as stored, with no parsing here.
 */
package com.mivivik.reports.repository.mysql.model.user;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** An access profile of the platform's users (usermgmt_master.AccessID). */
@Entity
@Table(name = "usermgmtdetails")
public class UserManagementDetails {

	@Id
	@Column(name = "AccessID")
	private Integer accessId;

	@Column(name = "AccessType")
	private String accessType;

	@Column(name = "AccessNodes")
	private String accessNodes;

	public Integer getAccessId() {
		return accessId;
	}

	public String getAccessType() {
		return accessType;
	}

	public String getAccessNodes() {
		return accessNodes;
	}
}
