/*
 * Switches the current tenant on the shared MultitenantConfig. Each of the three failures that
 * call can raise is logged with the tenant id and then rethrown as one of the scheduler's own
 * exceptions.
 */
package com.mivivik.reports.scheduler.utils;

import com.mivivik.reports.scheduler.exception.InvalidDbPropertiesException;
import com.mivivik.reports.scheduler.exception.InvalidTenantIdExeption;
import com.mivivik.reports.scheduler.exception.TenantNotFoundException;
import com.mivivik.reports.scheduler.exception.TenantResolvingException;
import com.mivivik.reports.scheduler.config.MultitenantConfig;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TenantUtil {
	
	private final Logger logger = LogManager.getLogger(TenantUtil.class);
	/**
	 * Each message has a {} placeholder that Log4j fills with the tenant id.
	 */
	private final static String MSG_INVALID_TENANT_ID = "[!] DataSource not found for given tenant Id '{}'!";
	private final static String MSG_INVALID_DB_PROPERTIES_ID = "[!] DataSource properties related to the given tenant ('{}') is invalid!";
	private final static String MSG_RESOLVING_TENANT_ID = "[!] Could not resolve tenant ID '{}'!";
	
	@Autowired
	private MultitenantConfig tenantConfig;
	
	/**
	 * A missing tenant and a tenant that cannot be resolved both end as InvalidTenantIdExeption,
	 * so only the log line tells them apart. Invalid database properties, reported as
	 * SQLException, become InvalidDbPropertiesException.
	 */
	public void setTenant(String tenantId)
	{
		try {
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
