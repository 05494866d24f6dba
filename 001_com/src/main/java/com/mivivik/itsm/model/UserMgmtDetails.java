package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An access profile: its name and the access nodes (modules) it opens, separated by |.
 */
@Entity
@Table(name = "usermgmtdetails")
public class UserMgmtDetails {

	@Id
	@Column(name = "AccessId")
	private int accessId;

	@Column(name = "AccessType")
	private String accessType;

	@Column(name = "AccessNodes")
	private String accessNodes;
}
