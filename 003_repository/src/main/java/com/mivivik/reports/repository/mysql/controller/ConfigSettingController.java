/*
 * Serves GET /config. It points TenantUtil at the requested tenant, unless that tenant matches the
 * configured default name ignoring case. It then looks up a setting row by key and returns that
 * row's value parsed as an Integer.
 */
package com.mivivik.reports.repository.mysql.controller;

import com.mivivik.reports.repository.mysql.repository.ConfigSettingRepository;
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
@RequestMapping("/config")
public class ConfigSettingController {
	@Autowired
	private TenantUtil tenantUtil;
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	private final Logger logger = LogManager.getLogger(ConfigSettingController.class);
	private ConfigSettingRepository repository;

	public ConfigSettingController(ConfigSettingRepository repository) {
		this.repository = repository;
	}

	@GetMapping
	public Integer getConfig(@RequestParam String key,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		// The tenant switch comes before the repository lookup. If the default name were main, a
		// tenant_id of MAIN would make no setTenant call and would leave TenantUtil untouched.
		if(tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
	// A stored value of 30 returns 30. A value that is not a decimal integer makes
	// Integer.parseInt throw NumberFormatException.
	return Integer.parseInt(repository.findBySettingKey(key).getSettingValue());
	}
}
