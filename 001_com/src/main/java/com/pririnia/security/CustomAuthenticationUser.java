/*
 * Carries the signed-in user as the Spring Security principal, adding a user id and install path
 * fixed at construction to the name, password and authorities kept by User. The other fields are
 * flags and client details; they stay false or null until their setters are called. Equality and
 * hashing come from User and depend on the username alone, so two instances with the same name but
 * different user ids count as equal.
 */
package com.pririnia.security;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * The signed-in user of the web application (the Spring Security principal) with the product's details:
 * user id, install path, sign-in kind (SSO, SAML, mobile), second-factor state and the client's browser.
 */
public class CustomAuthenticationUser extends User {

	/**
	 * User is Serializable through UserDetails, so every field declared here is part of this
	 * principal's serialized form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Final and set only by the constructor, unlike the flags below; a different user id needs a
	 * new instance.
	 */
	private final int userId;

	private final String sapphireInstallPath;

	private boolean otpValidate;

	private boolean ssoUser;

	private boolean samlUser;

	private boolean mobile;

	private boolean registerOtp;

	private boolean tfauthStatus;

	private boolean userNotify;

	private String customerAliasName;

	private String ipAddress;

	private String browserName;

	private String osName;

	private String device;

	private String userAgent;

	public CustomAuthenticationUser(String username, String password, Collection<? extends GrantedAuthority> authorities,
			int userId, String sapphireInstallPath) {
		// User throws IllegalArgumentException for a null or empty username or a null password,
		// and keeps the authorities as its own sorted, unmodifiable set.
		super(username, password, authorities);
		this.userId = userId;
		this.sapphireInstallPath = sapphireInstallPath;
	}

	public int getUserId() {
		return userId;
	}

	public String getSapphireInstallPath() {
		return sapphireInstallPath;
	}

	public boolean isOtpValidate() {
		return otpValidate;
	}

	public void setOtpValidate(boolean otpValidate) {
		this.otpValidate = otpValidate;
	}

	public boolean isSSOUser() {
		return ssoUser;
	}

	public void setSSOUser(boolean ssoUser) {
		this.ssoUser = ssoUser;
	}

	public boolean isSamlUser() {
		return samlUser;
	}

	public void setSamlUser(boolean samlUser) {
		this.samlUser = samlUser;
	}

	public boolean isMobile() {
		return mobile;
	}

	public void setMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public boolean isRegisterOtp() {
		return registerOtp;
	}

	public void setRegisterOtp(boolean registerOtp) {
		this.registerOtp = registerOtp;
	}

	public boolean isTfauthStatus() {
		return tfauthStatus;
	}

	/** Whether the user's second factor is on (set by the sign-in from the user's account). */
	public void setTfauthStatus(boolean tfauthStatus) {
		this.tfauthStatus = tfauthStatus;
	}

	public boolean isUserNotify() {
		return userNotify;
	}

	public void setUserNotify(boolean userNotify) {
		this.userNotify = userNotify;
	}

	public void setCustomerAliasName(String customerAliasName) {
		this.customerAliasName = customerAliasName;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
