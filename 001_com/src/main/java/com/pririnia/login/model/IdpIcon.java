package com.pririnia.login.model;

/**
 * An identity provider offered on the login page: its name and the URL that starts the single sign-on.
 */
public class IdpIcon {

	private final String displayName;

	private final String idpUrl;

	public IdpIcon(String displayName, String idpUrl) {
		this.displayName = displayName;
		this.idpUrl = idpUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIdpUrl() {
		return idpUrl;
	}

	@Override
	public String toString() {
		return displayName + " -> " + idpUrl;
	}
}
