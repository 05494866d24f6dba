/*
 * Checks each incoming request before its handler runs. It first resets the tenant to the
 * configured default, then looks up the key and token of the tenant named in the request. A
 * request passes if its path is on the open list, or if it carries that key and token, either as
 * headers or as query parameters. A passed request is counted through RequestTracker and goes on
 * to its handler; any other request gets a 401 and stops here.
 */
package com.mivivik.reports.publish.utils;

import com.mivivik.reports.publish.dto.AuthDetails;
import com.mivivik.reports.publish.service.impl.AuthService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class InterceptorPublish implements HandlerInterceptor {
	private static final Logger logger = LogManager.getLogger(InterceptorPublish.class);
	
	@Autowired
	private AuthService authService;

	@Autowired
	private TenantUtil tenantUtil;

	@Autowired
	private RequestTracker requestTracker;

	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {

		boolean isvalid = false;
		String key_header, key_param, token, token_param, tenantId;
		String URI = request.getRequestURI();
		Map<String, String> headers = new HashMap<>();
		// a worker thread keeps the tenant of its last request; controllers switch only away from the default
		tenantUtil.setTenant(defaultTenantName);

		// The root path passes with no tenant lookup or credential check, and is still counted.
		if(URI.equals("/")){
            requestTracker.counter();
            return true;
        }
		
		// This is null when the parameter is absent, and it is handed to the lookup as it is.
		tenantId = request.getParameter("tenant_id");		
		// the tenant's key and token stay with this request: requests of other tenants run on the same interceptor
		AuthDetails authDetails = authService.getAuthDetails(tenantId);
		
		// matches takes a regular expression, but these paths hold no special characters, so each
		// test acts as plain equality.
		if(URI.matches("/arAuth") || URI.matches("/getAggregateFunctionNames") )
			isvalid = true;
		// A prefix test, so any path that begins with /arAuth, such as /arAuth/login, also passes
		// without credentials.
		if(URI.startsWith("/arAuth") || URI.startsWith("/publish/preShippedInbuiltReports"))
			isvalid = true;
		
		// Both headers must be present and equal the stored key and token exactly; with no auth
		// details for the tenant, neither this check nor the parameter check can pass.
		if (authDetails != null
				&& request.getHeader("x-auth-key") != null
				&& request.getHeader("x-auth-token") != null) {
			key_header = request.getHeader("x-auth-key");
			token = request.getHeader("x-auth-token");
			if (key_header.equals(authDetails.getKey()) && token.equals(authDetails.getToken())) {
				isvalid = true;
			}
		}
		
		// Either form of credentials is enough on its own, and no check ever turns isvalid back to
		// false once it is set.
		if (authDetails != null
				&& request.getParameter("authKey") != null
				&& request.getParameter("authToken") != null) {
			key_param = request.getParameter("authKey");
			token_param = request.getParameter("authToken");
			if (key_param.equals(authDetails.getKey()) && token_param.equals(authDetails.getToken())) {
				isvalid = true;
			}
		}
		
		
		if(isvalid) {			
			requestTracker.counter();
			return true;
		}else {
			// sendError commits the 401 response, and returning false keeps the handler from
			// running.
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);	
			return false;
		}
	}
}
