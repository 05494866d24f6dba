package com.mivivik.itsm.dto;

/**
 * RPA (mobile app) credentials of a tenant; the token and key are AES-encrypted with the tenant key.
 */
public class RpaAuthenticationDTO {

	private final String tenantId;

	private final String authToken;

	private final String authKey;

	public RpaAuthenticationDTO(String tenantId, String authToken, String authKey) {
		this.tenantId = tenantId;
		this.authToken = authToken;
		this.authKey = authKey;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getAuthKey() {
		return authKey;
	}
}
