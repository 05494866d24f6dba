package com.mivivik.reports.publish.dto;

import org.springframework.stereotype.Component;

/**
 * Auth key and token of a tenant, as the repository service's arAuth answers them.
 */
@Component
public class AuthDetails {

	private String key;
	private String token;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
