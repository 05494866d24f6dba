/*
 * Starts the repository service and wires its tenant databases into MultitenantConfig along two
 * paths. Once the application is ready, onReady reads the on-start tenant-info YAML and registers
 * a data source for each tenant it finds. Later lookups that MultitenantConfig passes to the
 * resolver set in the constructor read the runtime YAML instead. Both paths go through
 * readTenantInfo, which keeps only the schema_ims section of each YAML document, keyed by
 * tenantName. A web interceptor sets the default tenant at the start of every request.
 */
package com.mivivik.reports.repository;

import com.mivivik.reports.repository.exception.TenantNotFoundException;
import com.mivivik.reports.repository.mysql.config.MultitenantConfig;
import com.mivivik.reports.repository.mysql.utils.TenantUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.yaml.snakeyaml.Yaml;

@SpringBootApplication

/**
 * Entry class for the ar report repository service
 */
public class RepositoryApplication implements WebMvcConfigurer {

    private final Logger logger = LoggerFactory.getLogger(RepositoryApplication.class);

    /**
     * readTenantInfo joins installPath and these values as they are, with no separator added, so
     * one of the two must carry the path separator.
     */
    @Value("${commonproperties.multitenantInfoOnStart}")
    private String tenantInfoLocOnStart;

    @Value("${commonproperties.multitenantInfoRuntime}")
    private String tenantInfoLocRuntime;

    @Value("${commonproperties.arinstallationpath}")
    private String installPath;

    @Value("${commonproperties.defaultTenantName}")
    private String defaultTenantName;

    @Autowired
    private TenantUtil tenantUtil;

    private final MultitenantConfig tenantConfig;

    public RepositoryApplication(MultitenantConfig tenantConfig) {
        this.tenantConfig = tenantConfig;
        // The resolver is registered in the constructor, so it is in place before onReady adds any
        // tenant. As a method reference, each call runs tenantResolver anew and rereads the
        // runtime file.
        this.tenantConfig.setTenantResolver(this::tenantResolver);
    }

    @EventListener
    public void onReady(ApplicationReadyEvent event) {
        logger.info("Application Ready");
        try {
            // An IOException on the file skips every tenant. An SQLException for one tenant is
            // only logged, and the loop goes on, so one bad entry does not stop the others.
            for (Map<String, String> data : readTenantInfo(tenantInfoLocOnStart).values()) {
                try {
                    tenantConfig.addTenant(data.get("tenantName"), data.get("url"), data.get("username"), data.get("password"));
                    logger.info("[i] Loaded DataSource for tenant '{}'.", data.get("tenantName"));
                } catch (SQLException e) {
                    logger.error("Exception occurred, Could not load DataSource for tenant '{}'! in RepositoryApplication.java(onReady)", data.get("tenantName"), e);
                }
            }
        } catch (IOException e) {
            logger.error("Exception occurred,{}{} Tenantinfo.yml file is missing in RepositoryApplication.java(onReady) " + e.getMessage(), e);
        }
    }

    /** The controllers switch only to a non-default tenant: each request starts on the default one. */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
                // Runs before each handler; returning true lets the request proceed with the
                // default tenant set.
                tenantUtil.setTenant(defaultTenantName);
                return true;
            }
        });
    }

    /**
     * Looks the id up in the runtime file on every call, so entries added to that file are found
     * without a restart.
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
            logger.error("Exception occurred,{}{} tenantinfo.yml does not exist in atRuntime in RepositoryApplication.java(tenantResolver)" + e.getMessage(), e);
        }
        // Reached both when the id has no schema_ims entry and when the file could not be read.
        throw new TenantNotFoundException();
    }

    /** The schema_ims documents of a tenant-info YAML, by tenant name. */
    private Map<String, Map<String, String>> readTenantInfo(String location) throws IOException {
        Map<String, Map<String, String>> tenantMap = new HashMap<>();
        try (FileInputStream fIn = new FileInputStream(installPath + location)) {
            // loadAll yields each document of a multi-document YAML stream. Each document is cast
            // to a map of sections, and a document without a schema_ims section adds nothing.
            for (Object yamlCfg : new Yaml().loadAll(fIn)) {
                Map<String, String> data = ((Map<String, Map<String, String>>) yamlCfg).get("schema_ims");
                if (data != null) {
                    // A repeated tenantName replaces the earlier entry: two documents for tenant
                    // t1 leave only the second in the map.
                    tenantMap.put(data.get("tenantName"), data);
                }
            }
        }
        return tenantMap;
    }

    public static void main(String[] args) {
        SpringApplication.run(RepositoryApplication.class, args);
    }
}
