package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.AuthDetails;
import com.mivivik.reports.publish.utils.RestAPICall;

import org.springframework.stereotype.Service;

/**
 * The auth key and token of a tenant, as the repository service hands them out.
 */
@Service
public class AuthService {

	private final RestAPICall restAPICall;

	public AuthService(RestAPICall restAPICall) {
		this.restAPICall = restAPICall;
	}

	public AuthDetails getAuthDetails(String tenantId) {
		return restAPICall.getAllAuthDetailsTokens(tenantId);
	}
}
