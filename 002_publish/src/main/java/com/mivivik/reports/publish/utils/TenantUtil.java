/*
 * Sets the active tenant through MultitenantConfig. It logs the tenant id and turns each failure
 * into one of the application's runtime exceptions, so callers need no checked-exception handling.
 * The interceptor calls it with the default tenant at the start of every request.
 */
package com.mivivik.reports.publish.utils;

import com.mivivik.reports.publish.config.MultitenantConfig;
import com.mivivik.reports.publish.exception.InvalidDbPropertiesException;
import com.mivivik.reports.publish.exception.InvalidTenantIdExeption;
import com.mivivik.reports.publish.exception.TenantNotFoundException;
import com.mivivik.reports.publish.exception.TenantResolvingException;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TenantUtil {
	
	private final Logger logger = LogManager.getLogger(TenantUtil.class);
	
	/**
	 * Log4j fills each {} placeholder with the tenant id that is passed to logger.error.
	 */
	private static final String MSG_INVALID_TENANT_ID = "[!] DataSource not found for given tenant Id '{}'!";

	private static final String MSG_INVALID_DB_PROPERTIES_ID = "[!] DataSource properties related to the given tenant ('{}') is invalid!";

	private static final String MSG_RESOLVING_TENANT_ID = "[!] Could not resolve tenant ID '{}'!";
	
	@Autowired
	private MultitenantConfig tenantConfig;

	/**
	 * Switches the current tenant to the given one.
	 */
	public void setTenant(String tenantId) {
		try {
			// A SQLException becomes InvalidDbPropertiesException. A tenant that is not found and
			// one that cannot be resolved both become InvalidTenantIdExeption, so only the log
			// line tells those two cases apart.
			tenantConfig.setCurrentTenant(tenantId);
		} catch (SQLException e) {
			logger.error(MSG_INVALID_DB_PROPERTIES_ID, tenantId);
			throw new InvalidDbPropertiesException();
		} catch (TenantNotFoundException e) {
			logger.error(MSG_INVALID_TENANT_ID, tenantId);
			throw new InvalidTenantIdExeption();
		} catch (TenantResolvingException e) {
			logger.error(MSG_RESOLVING_TENANT_ID, tenantId);
			throw new InvalidTenantIdExeption();
		}
	}

}
