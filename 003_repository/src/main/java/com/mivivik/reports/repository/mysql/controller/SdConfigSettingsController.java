/*
 * Serves GET /sdconfig/getsmtpconfig. It selects the tenant and then returns the SmtpSettings that
 * SdConfigSettingsService gives for a project id.
 */
package com.mivivik.reports.repository.mysql.controller;

import com.mivivik.reports.repository.mysql.model.user.SmtpSettings;
import com.mivivik.reports.repository.mysql.service.SdConfigSettingsService;
import com.mivivik.reports.repository.mysql.utils.TenantUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/sdconfig")
public class SdConfigSettingsController {

	@Autowired
	private TenantUtil tenantUtil;
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	private Logger logger = LogManager.getLogger(SdConfigSettingsController.class);

	@Autowired
	SdConfigSettingsService sdConfigSettingsService;

	@GetMapping("/getsmtpconfig")
	public SmtpSettings getSmtpSettings(@RequestParam Integer projectId,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		// The tenant is handed to TenantUtil before the service call, and only when it differs
		// from the configured default name ignoring case. A default tenant leaves TenantUtil
		// untouched.
		if(tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// projectId is a required Integer parameter, so Spring rejects a request that omits it or
		// sends non-numeric text before this line runs.
		return sdConfigSettingsService.getSettings(projectId);
	}
}
