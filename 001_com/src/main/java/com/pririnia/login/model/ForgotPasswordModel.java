/*
 * A plain mutable bean: each of its four fields is read and written only through its own getter
 * and setter, starts as null or false, and is never checked or derived from the others.
 */
package com.pririnia.login.model;

import java.util.Map;

/**
 * Data of the forgot password / unlock account page: the secret questions and which checks are on.
 */
public class ForgotPasswordModel {

	/**
	 * The setter keeps the caller's map itself rather than a copy, so later changes to that map
	 * show through the getter.
	 */
	private Map<Integer, String> secretQuestions;

	private boolean secretPinEnabled;

	private boolean securityQuestionEnabled;

	private boolean fromMobileApp;

	public Map<Integer, String> getSecretQuestions() {
		return secretQuestions;
	}

	public void setSecretQuestions(Map<Integer, String> secretQuestions) {
		this.secretQuestions = secretQuestions;
	}

	public boolean isSecretPinEnabled() {
		return secretPinEnabled;
	}

	public void setSecretPinEnabled(boolean secretPinEnabled) {
		this.secretPinEnabled = secretPinEnabled;
	}

	public boolean isSecurityQuestionEnabled() {
		return securityQuestionEnabled;
	}

	public void setSecurityQuestionEnabled(boolean securityQuestionEnabled) {
		this.securityQuestionEnabled = securityQuestionEnabled;
	}

	public boolean isFromMobileApp() {
		return fromMobileApp;
	}

	public void setFromMobileApp(boolean fromMobileApp) {
		this.fromMobileApp = fromMobileApp;
	}
}
