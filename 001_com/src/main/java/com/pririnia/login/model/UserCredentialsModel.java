package com.pririnia.login.model;

/**
 * A user whose password is reset or whose account is unlocked: who asks, from where, and the
 * user's domain (0 for a product user) and AD collector type (0 for a direct LDAP connection).
 */
public class UserCredentialsModel {

	private int userID;
	private String userName;
	private String loggedinUser;
	private String userLoogedInIP;
	private int domainID;
	private int collectorType;
	private String ldapOperationType;
	private String newPassword;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoggedinUser() {
		return loggedinUser;
	}

	public void setLoggedinUser(String loggedinUser) {
		this.loggedinUser = loggedinUser;
	}

	public String getUserLoogedInIP() {
		return userLoogedInIP;
	}

	public void setUserLoogedInIP(String userLoogedInIP) {
		this.userLoogedInIP = userLoogedInIP;
	}

	public int getDomainID() {
		return domainID;
	}

	public void setDomainID(int domainID) {
		this.domainID = domainID;
	}

	public int getCollectorType() {
		return collectorType;
	}

	public void setCollectorType(int collectorType) {
		this.collectorType = collectorType;
	}

	public String getLdapOperationType() {
		return ldapOperationType;
	}

	public void setLdapOperationType(String ldapOperationType) {
		this.ldapOperationType = ldapOperationType;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
