/*
 * Starts the Spring Boot service and wires per-tenant database settings into MultitenantConfig
 * from multi-document YAML files. The constructor gives MultitenantConfig the static
 * tenantResolver before anything else runs. Once the application is ready, onReady reads the
 * start-up tenant file and calls addTenant for each document that has a schema_rep_pub section.
 * tenantResolver works without injected state: it reads application.yml from the classpath to find
 * the runtime tenant file and parses that file the same way. It then turns the entry whose
 * tenantName equals the requested id into DataSourceProperties, or throws TenantNotFoundException.
 */
package com.mivivik.reports.publish;

import com.mivivik.reports.publish.config.MultitenantConfig;
import com.mivivik.reports.publish.dto.TenantInfo;
import com.mivivik.reports.publish.exception.TenantNotFoundException;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.context.event.EventListener;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@EnableDiscoveryClient
@SpringBootApplication
@EnableConfigurationProperties({YAMLConfig.class})

/**
 * Entry class for the ar report publish service
 */
public class PublishApplication {

    private final Logger logger = LoggerFactory.getLogger(PublishApplication.class);

    @Value("${commonproperties.multitenantInfoOnStart}")
    private String tenantInfoLocOnStart;

    @Value("${commonproperties.arinstallationpath}")
    private String installPathOnStart;

    private final MultitenantConfig tenantConfig;

    public PublishApplication(MultitenantConfig tenantConfig) {
        this.tenantConfig = tenantConfig;
        // A reference to a static method needs no instance, so tenantResolver cannot use the
        // @Value fields above and instead reads its settings from files on each call.
        this.tenantConfig.setTenantResolver(PublishApplication::tenantResolver);
    }

    @EventListener
    public void onReady(ApplicationReadyEvent event) {
        logger.info("Application Ready");
        try {
            Map<String, TenantInfo> tenantMap = new HashMap<String, TenantInfo>();
            // The two properties are joined with no separator added, so the install path must end
            // with one or the location must start with one; for example /opt/ar plus conf/t.yml
            // gives /opt/arconf/t.yml.
            FileInputStream fIn = new FileInputStream(installPathOnStart + tenantInfoLocOnStart);

            DumperOptions options = new DumperOptions();
            options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            options.setExplicitStart(false);
            options.setPrettyFlow(true);
            Yaml yaml = new Yaml(options);

            // loadAll parses documents lazily as the loop advances, so fIn has to stay open until
            // the loop ends; each document separated by --- yields one object.
            Iterable<Object> multiYamlObject = yaml.loadAll(fIn);
            for (Object yamlCfg: multiYamlObject) {
                TenantInfo infoDto = new TenantInfo();
                // The unchecked casts assume a map of maps; a document whose top level or
                // schema_rep_pub value is not a map throws ClassCastException here or below, which
                // the IOException handler does not catch.
                Map<String, Map<String, String>> infoMap = (Map<String, Map<String, String>>) yamlCfg;

                Map<String, String> data = infoMap.get("schema_rep_pub");
                if (data != null) {
                    infoDto.setTenantName(data.get("tenantName"));
                    infoDto.setUrl(data.get("url"));
                    infoDto.setUserName(data.get("username"));
                    infoDto.setPassword(data.get("password"));

                    tenantMap.put(data.get("userName"), infoDto);
                    // A failing tenant is only logged, so the loop goes on and later documents
                    // still get their data sources.
                    try {
                        tenantConfig.addTenant(infoDto.getTenantName(), infoDto.getUrl(), infoDto.getUserName(), infoDto.getPassword());
                        logger.info("[i] Loaded DataSource for tenant '{}'.", infoDto.getTenantName());
                    } catch (SQLException e) {
                        logger.error("Exception occurred, Could not load DataSource for tenant '%s'! in PublishApplication.java(onReady)" +infoDto.getTenantName() , e.getMessage(), e);
                    }
                }
            }
            fIn.close();
        } catch (IOException e) {
            // A missing or unreadable file ends the loop; tenants already passed to addTenant stay
            // registered and start-up is not aborted.
            logger.error("Exception occurred,{}{} Tenantinfo.yml file is missing in PublishApplication.java(onReady) " + e.getMessage(), e);
        }
    }

    private static DataSourceProperties tenantResolver(String tenantId) {
        Logger logger = LoggerFactory.getLogger(PublishApplication.class);
        DataSourceProperties properties = new DataSourceProperties();

        try {
            Yaml readYaml = new Yaml();
            // This is the raw application.yml on the classpath, not Spring's resolved environment,
            // so values set by profiles, command-line arguments or environment variables are not
            // seen here; commonproperties must map keys to plain strings.
            InputStream inputStream = PublishApplication.class
                    .getClassLoader()
                    .getResourceAsStream("application.yml");
            Object obj = readYaml.load(inputStream);
            inputStream.close();
            Map<String, Map<String, String>> commonProp = (Map<String, Map<String, String>>) obj;

            Map<String, String> inputs = commonProp.get("commonproperties");

            String installPath = inputs.get("arinstallationpath");
            String tenantInfoLocRuntime = inputs.get("multitenantInfoRuntime");

            Map<String, TenantInfo> tenantMap = new HashMap<>();
            // The runtime file is re-read on every resolution, so edits to it apply to the next
            // lookup without a restart.
            FileInputStream fIn = new FileInputStream(installPath + tenantInfoLocRuntime);

            DumperOptions options = new DumperOptions();
            options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            options.setExplicitStart(false);
            options.setPrettyFlow(true);
            Yaml yaml = new Yaml(options);

            Iterable<Object> multiYamlObject = yaml.loadAll(fIn);
            for (Object yamlCfg: multiYamlObject) {
                TenantInfo infoDto = new TenantInfo();
                Map<String, Map<String, String>> infoMap = (Map<String, Map<String, String>>) yamlCfg;

                Map<String, String> data = infoMap.get("schema_rep_pub");
                if (data != null) {
                    infoDto.setUrl(data.get("url"));
                    infoDto.setUserName(data.get("username"));
                    infoDto.setPassword(data.get("password"));
                    // Entries are keyed by tenantName; when two documents share a name, the later
                    // one wins.
                    tenantMap.put(data.get("tenantName"), infoDto);
                }
            }
            fIn.close();


            // The lookup is an exact, case-sensitive match on tenantId.
            if (tenantMap.containsKey(tenantId)) {
                TenantInfo tenantReq = tenantMap.get(tenantId);
                properties.setUrl(tenantReq.getUrl());
                properties.setUsername(tenantReq.getUserName());
                properties.setPassword(tenantReq.getPassword());
                return properties;
            }

        } catch (IOException e) {
            logger.error("Exception occurred,{}{} tenantinfo.yml does not exist in atRuntime in PublishApplication.java(tenantResolver)" + e.getMessage(), e);
        }
        // Reached both when the tenant is absent and after an IOException, so callers see the same
        // TenantNotFoundException in either case.
        throw new TenantNotFoundException();
    }

    public static void main(String[] args) {
        SpringApplication.run(PublishApplication.class, args);
    }
}
