/*
 * Maps one usermgmt_master row, keyed by the same UserID as userdetails and reached through the
 * userMgmtMasters set of UserDetails. Every field is read-only except the two login timestamps,
 * which have setters.
 */
package com.pririnia.itsm.mailrouting.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * User management details of a user (table usermgmt_master): name, contact, location, access profile and login times.
 */
@Entity
@Table(name = "usermgmt_master")
public class UserMgmtMaster {

	@Id
	@Column(name = "UserID")
	private int userId;

	@Column(name = "FullName")
	private String fullName;

	/**
	 * The password-reset lookup matches this column among active users; when two active users
	 * share an address, validateEmailAddress reports it as mapped to more than one user.
	 */
	@Column(name = "EmailAddress")
	private String emailAddress;

	@Column(name = "CellNo")
	private String cellNo;

	@Column(name = "ProfilePicture")
	private String profilePicture;

	@Column(name = "LocationID")
	private int locationId;

	@Column(name = "DepartmentID")
	private int departmentId;

	@Column(name = "AccessId")
	private int accessId;

	@Column(name = "UIInterface")
	private int uiInterface;

	/**
	 * The two login times are the only mutable fields; a change made to a managed entity is
	 * written when its session flushes.
	 */
	@Column(name = "LastLoginTime")
	private Date lastLoginTime;

	@Column(name = "RecentLoginTime")
	private Date recentLoginTime;

	public String getFullName() {
		return fullName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getCellNo() {
		return cellNo;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public int getLocationId() {
		return locationId;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public int getAccessId() {
		return accessId;
	}

	public int getUiInterface() {
		return uiInterface;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public Date getRecentLoginTime() {
		return recentLoginTime;
	}

	public void setRecentLoginTime(Date recentLoginTime) {
		this.recentLoginTime = recentLoginTime;
	}
}
