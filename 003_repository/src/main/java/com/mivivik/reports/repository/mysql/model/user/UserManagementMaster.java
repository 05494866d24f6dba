/*
 * JPA entity of usermgmt_master keyed by UserID. Only the user id and email address are readable;
 * the access id stays internal to the mapping.
 */
package com.mivivik.reports.repository.mysql.model.user;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "usermgmt_master")
public class UserManagementMaster {

	@Id
	@Column(name = "UserID")
	private long userId;

	@Column(name = "AccessID")
	private Long accessId;

	@Column(name = "EmailAddress")
	private String emailAddress;

	public long getUserId() {
		return userId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}
}
