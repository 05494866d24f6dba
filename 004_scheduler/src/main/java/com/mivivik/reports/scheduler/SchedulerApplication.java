/*
 * Starts the scheduler service and supplies MultitenantConfig with its tenant databases. Once the
 * application is ready, onReady registers a data source for each tenant in the on-start
 * tenant-info YAML. The resolver set in the constructor answers later lookups from the runtime
 * YAML. Both read through readTenantInfo, which keeps only the schema_scheduler section of each
 * YAML document by tenantName and ignores other sections.
 */
package com.mivivik.reports.scheduler;

import com.mivivik.reports.scheduler.config.MultitenantConfig;
import com.mivivik.reports.scheduler.exception.TenantNotFoundException;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.yaml.snakeyaml.Yaml;

@SpringBootApplication

/**
 * Entry class for the ar report scheduler service
 */
public class SchedulerApplication {

	private final Logger logger = LoggerFactory.getLogger(SchedulerApplication.class);

	@Value("${commonproperties.multitenantInfoOnStart}")
	private String tenantInfoLocOnStart;

	@Value("${commonproperties.multitenantInfoRuntime}")
	private String tenantInfoLocRuntime;

	@Value("${commonproperties.arinstallationpath}")
	private String installPath;

	private final MultitenantConfig tenantConfig;

	public SchedulerApplication(MultitenantConfig tenantConfig) {
		this.tenantConfig = tenantConfig;
		// Set in the constructor, before onReady, so the resolver exists before any tenant is
		// registered.
		this.tenantConfig.setTenantResolver(this::tenantResolver);
	}

	@EventListener
	public void onReady(ApplicationReadyEvent event) {
		logger.info("Application Ready");
		try {
			// If the whole file fails to read, every tenant is skipped. A failed data source is
			// logged per tenant, and the rest still load.
			for (Map<String, String> data : readTenantInfo(tenantInfoLocOnStart).values()) {
				try {
					tenantConfig.addTenant(data.get("tenantName"), data.get("url"), data.get("username"), data.get("password"));
					logger.info("[i] Loaded DataSource for tenant '{}'.", data.get("tenantName"));
				} catch (SQLException e) {
					logger.error("Exception occurred, Could not load DataSource for tenant '{}'! in SchedulerApplication.java(onReady)", data.get("tenantName"), e);
				}
			}
		} catch (IOException e) {
			logger.error("Exception occurred,{}{} Tenantinfo.yml file is missing in SchedulerApplication.java(onReady) " + e.getMessage(), e);
		}
	}

	/**
	 * Rereads the runtime file on each call; an unknown id and an unreadable file both end in
	 * TenantNotFoundException.
	 */
	private DataSourceProperties tenantResolver(String tenantId) {
		try {
			Map<String, String> data = readTenantInfo(tenantInfoLocRuntime).get(tenantId);
			if (data != null) {
				DataSourceProperties properties = new DataSourceProperties();
				properties.setUrl(data.get("url"));
				properties.setUsername(data.get("username"));
				properties.setPassword(data.get("password"));
				return properties;
			}
		} catch (IOException e) {
			logger.error("Exception occurred,{}{} tenantinfo.yml does not exist in atRuntime in SchedulerApplication.java(tenantResolver)" + e.getMessage(), e);
		}
		throw new TenantNotFoundException();
	}

	/** The schema_scheduler documents of a tenant-info YAML, by tenant name. */
	private Map<String, Map<String, String>> readTenantInfo(String location) throws IOException {
		Map<String, Map<String, String>> tenantMap = new HashMap<>();
		try (FileInputStream fIn = new FileInputStream(installPath + location)) {
			// Each document of the stream must be a map; one without a schema_scheduler section
			// adds nothing.
			for (Object yamlCfg : new Yaml().loadAll(fIn)) {
				Map<String, String> data = ((Map<String, Map<String, String>>) yamlCfg).get("schema_scheduler");
				if (data != null) {
					// A later document with the same tenantName replaces the earlier one.
					tenantMap.put(data.get("tenantName"), data);
				}
			}
		}
		return tenantMap;
	}

	public static void main(String[] args) {
		SpringApplication.run(SchedulerApplication.class, args);
	}
}
