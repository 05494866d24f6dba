/*
 * Maps one userdetails row keyed by UserID, with status and permission flags stored as ints. Two
 * one-to-many sets are joined on the same UserID column: the user's group memberships and the
 * management details. The entity exposes getters only, so the shown code reads users without
 * changing them.
 */
package com.pririnia.itsm.mailrouting.model;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A user of the product (table userdetails) with its groups and its user management details.
 */
@Entity
@Table(name = "userdetails")
public class UserDetails {

	@Id
	@Column(name = "UserID")
	private int userId;

	@Column(name = "UserName")
	private String userName;

	@Column(name = "Password")
	private String password;

	@Column(name = "DeletionAllowed")
	private int deletionAllowed;

	@Column(name = "DomainID")
	private int domainId;

	@Column(name = "DomainName")
	private String domainName;

	@Column(name = "IsFirstLogIn")
	private int isFirstLogIn;

	@Column(name = "IsLoginAllowed")
	private int isLoginAllowed;

	/**
	 * A status of 0 marks an active user: the e-mail lookup and the login-name lookup in the DAOs
	 * match only rows with UserStatus = 0.
	 */
	@Column(name = "UserStatus")
	private int userStatus;

	@Column(name = "MobileTfauthStatus")
	private int mobileTfauthStatus;

	@Column(name = "ADPasswordResetTime")
	private Date adPasswordResetTime;

	@Column(name = "PasswordResetTime")
	private Date passwordResetTime;

	@Column(name = "PasswordNeverExpires")
	private int passwordNeverExpires;

	/**
	 * The join column is neither insertable nor updatable, so saving a UserDetails never writes
	 * UserID into the groupdetail rows.
	 */
	@OneToMany
	@JoinColumn(name = "UserID", insertable = false, updatable = false)
	private Set<Groupdetail> groupdetails;

	/**
	 * usermgmt_master uses UserID as its own key, so this set holds at most one row per user.
	 */
	@OneToMany
	@JoinColumn(name = "UserID", insertable = false, updatable = false)
	private Set<UserMgmtMaster> userMgmtMasters;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public int getDeletionAllowed() {
		return deletionAllowed;
	}

	public int getDomainId() {
		return domainId;
	}

	public String getDomainName() {
		return domainName;
	}

	public int getIsFirstLogIn() {
		return isFirstLogIn;
	}

	public int getIsLoginAllowed() {
		return isLoginAllowed;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public int getMobileTfauthStatus() {
		return mobileTfauthStatus;
	}

	public Date getADPasswordResetTime() {
		return adPasswordResetTime;
	}

	public Date getPasswordResetTime() {
		return passwordResetTime;
	}

	public int getPasswordNeverExpires() {
		return passwordNeverExpires;
	}

	public Set<Groupdetail> getGroupdetails() {
		return groupdetails;
	}

	public Set<UserMgmtMaster> getUserMgmtMasters() {
		return userMgmtMasters;
	}
}
