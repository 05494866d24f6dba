/*
 * Builds one routing DataSource that sends each connection request to a per-tenant Hikari pool
 * chosen by the calling thread's current tenant, falling back to a default pool built from the
 * encrypted spring.datasource settings. setCurrentTenant checks the pool map, asks the resolver
 * about unknown tenants, registers their pool through addTenant, then marks the tenant for the
 * thread. getDataSource must run before addTenant or removeDataSource, since it creates the
 * routing source they refresh; each map change is republished with afterPropertiesSet because the
 * routing source reads a copy taken at that call.
 */
package com.mivivik.reports.repository.mysql.config;

import com.pririnia.security.encryption.EncryptionUtil;
import com.mivivik.reports.repository.exception.TenantNotFoundException;
import com.mivivik.reports.repository.exception.TenantResolvingException;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

@Configuration
public class MultitenantConfig {

    private final Logger logger = LoggerFactory.getLogger(MultitenantConfig.class);

    /**
     * In application.properties, both username and password data values are already encrypted.
     * Please do not use those un-encrypted values
     */
    @Value("${spring.datasource.password}")
    private String password;

    @Value("${spring.datasource.username}")
    private String username;

    @Value("${spring.datasource.url}")
    private String connectionUrl;

    @Value("${commonproperties.arinstallationpath}")
    private String installPath;

    /**
     * Joined after installPath to form the key file path handed to EncryptionUtil.decrypt for
     * every credential.
     */
    @Value("${inputs.aesKeyFilePath}")
    private String AesProp;

    /**
     * These pool settings are applied alike to the default pool and to every tenant pool.
     */
    @Value("${spring.datasource.hikari.maximum-pool-size}")
    private int maximumPoolSize;

    @Value("${spring.datasource.hikari.idle-timeout}")
    private long idleTimeout;

    @Value("${spring.datasource.hikari.max-lifetime}")
    private long maxLifetime;

    @Value("${spring.datasource.hikari.auto-commit}")
    private boolean autoCommit;

    @Value("${spring.datasource.hikari.minimum-idle}")
    private int minimumIdle;

    @Value("${spring.datasource.hikari.pool-name}")
    private String poolName;

    /**
     * Default pool, built once on first use and also stored under the key ims.
     */
    DataSource dataSource;

    /**
     * Maps a tenant id to its connection properties; while null, any tenant not yet registered
     * raises TenantNotFoundException.
     */
    private Function<String, DataSourceProperties> tenantResolver;


    private final DataSourceProperties properties;
    /**
     * The same map object is given to the routing source as its targets; ConcurrentHashMap rejects
     * null keys, so a null tenant id throws.
     */
    private final Map<Object, Object> tenantDataSources = new ConcurrentHashMap<>();
    /**
     * Lookup key for the routing source; on a thread that never set it the key is null and the
     * default pool is used, and once set it stays until the next setCurrentTenant on that thread.
     */
    private final ThreadLocal<String> currentTenant = new ThreadLocal<>();
    private AbstractRoutingDataSource multiTenantDataSource;

    public MultitenantConfig(DataSourceProperties properties) {
        this.properties = properties;
    }

    @Bean
    public DataSource getDataSource() {

        multiTenantDataSource = new AbstractRoutingDataSource() {
            @Override
            protected Object determineCurrentLookupKey() {
                return currentTenant.get();
            }
        };

        multiTenantDataSource.setTargetDataSources(tenantDataSources);
        multiTenantDataSource.setDefaultTargetDataSource(getDefaultDataSource());
        multiTenantDataSource.afterPropertiesSet();
        tenantDataSources.put("ims", dataSource);
        return multiTenantDataSource;
    }

    /**
     * The null check keeps this to one build, which matters because it overwrites the username and
     * password fields with their decrypted values. The cast assumes DataSourceBuilder picked
     * Hikari.
     */
    public DataSource getDefaultDataSource() {
        if (dataSource == null) {

            username = EncryptionUtil.decrypt(installPath + AesProp, username);
            password = EncryptionUtil.decrypt(installPath + AesProp, password);
            dataSource = DataSourceBuilder.create()
                    .username(username)
                    .password(password)
                    .url(connectionUrl)
                    .build();
            HikariDataSource tempData = (HikariDataSource) dataSource;
            tempData.setMaximumPoolSize(maximumPoolSize);
            tempData.setMinimumIdle(minimumIdle);
            tempData.setConnectionTestQuery("SELECT 1 FROM DUAL");
            tempData.setIdleTimeout(idleTimeout);
            tempData.setPoolName(poolName);
            tempData.setAutoCommit(autoCommit);
            tempData.setMaxLifetime(maxLifetime);
        }
        return dataSource;
    }

    public void setTenantResolver(Function<String, DataSourceProperties> tenantResolver) {
        this.tenantResolver = tenantResolver;
    }

    /**
     * Callers pass encrypted credentials, which are decrypted here; an id already present is left
     * untouched. The new pool is registered only after one connection opens and closes, so a
     * failing database raises SQLException and the tenant stays absent.
     */
    public synchronized void addTenant(String tenantId, String url, String username, String password) throws SQLException {
        if (tenantDataSources.get(tenantId) == null) {


            //  Decrypting the encrypted username-password for each individual tenant
            //   and setting in the new datasource
            username = EncryptionUtil.decrypt(installPath + AesProp, username);
            password = EncryptionUtil.decrypt(installPath + AesProp, password);

            DataSource dataSource = DataSourceBuilder
                    .create()
                    .driverClassName(properties.getDriverClassName())
                    .url(url)
                    .username(username)
                    .password(password)
                    .build();

            HikariDataSource tempData = (HikariDataSource) dataSource;
            tempData.setMaximumPoolSize(maximumPoolSize);
            tempData.setMinimumIdle(minimumIdle);
            tempData.setConnectionTestQuery("SELECT 1 FROM DUAL");
            tempData.setIdleTimeout(idleTimeout);
            tempData.setPoolName(poolName);
            tempData.setAutoCommit(autoCommit);
            tempData.setMaxLifetime(maxLifetime);

            try (Connection con = dataSource.getConnection()) {
                tenantDataSources.put(tenantId, dataSource);
                multiTenantDataSource.afterPropertiesSet();
                logger.info("[d] Tenant '{}' added.", tenantId);
            }
        }
    }

    /**
     * Credentials from the resolver go through addTenant and so must be encrypted; resolver
     * failures become TenantResolvingException, and the thread's tenant changes only after
     * registration succeeds.
     */
    public void setCurrentTenant(String tenant) throws TenantResolvingException, SQLException {

        if (tenantIsAbsent(tenant)) {
            if (tenantResolver == null) {
                throw new TenantNotFoundException();
            }

            DataSourceProperties properties;
            try {
                properties = tenantResolver.apply(tenant);
                logger.info("[d] Datasource properties resolved for tenant ID '{}'", tenant);
            } catch (Exception e) {
                throw new TenantResolvingException(e, "Could not resolve the tenant!");
            }

            String url = properties.getUrl();
            String username = properties.getUsername();
            String password = properties.getPassword();

            addTenant(tenant, url, username, password);

        }
        currentTenant.set(tenant);
    }

    /**
     * Returns the removed pool, or null if none was registered, without closing it; the caller
     * owns its shutdown.
     */
    public DataSource removeDataSource(String tenant) {
        Object removedDataSource = tenantDataSources.remove(tenant);
        multiTenantDataSource.afterPropertiesSet();
        return (DataSource) removedDataSource;
    }

    private boolean tenantIsAbsent(String tenant) {
        return !tenantDataSources.containsKey(tenant);
    }

    /**
     * Looks up by the given id, not by the thread's current tenant, and returns null if absent.
     */
    public DataSource getCurrentDataSource(String tenantId) {
        return (DataSource) tenantDataSources.get(tenantId);
    }

}
