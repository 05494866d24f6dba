/*
 * Exposes a Spring routing DataSource whose lookup key is a per-thread tenant id. The default
 * tenant's pool is built from the encrypted spring.datasource settings when the bean is created.
 * setCurrentTenant adds any other tenant on first use: it asks the resolver for the tenant's
 * properties, builds a Hikari pool, tests one connection and registers the pool, then points the
 * thread at the tenant. getDataSource must have run before addTenant, which calls
 * afterPropertiesSet on the routing source that getDataSource creates. All pools get the same
 * Hikari sizes and timeouts.
 */
package com.mivivik.reports.publish.config;

import com.pririnia.security.encryption.EncryptionUtil;
import com.mivivik.reports.publish.exception.TenantNotFoundException;
import com.mivivik.reports.publish.exception.TenantResolvingException;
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

/**
 * One DataSource a tenant, routed by the tenant set for the current thread; the default tenant
 * (commonproperties.defaultTenantName) uses spring.datasource.
 */
@Configuration
public class MultitenantConfig {

	private final Logger logger = LoggerFactory.getLogger(MultitenantConfig.class);

	/**
	 * In application.yml, both username and password are encrypted with the AES key file.
	 */
	@Value("${spring.datasource.password}")
	private String password;

	@Value("${spring.datasource.username}")
	private String username;

	@Value("${spring.datasource.url}")
	private String connectionUrl;

	@Value("${commonproperties.arinstallationpath}")
	private String installPath;

	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	@Value("${inputs.aesKeyFilePath}")
	private String AesProp;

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
	 * Null until setTenantResolver is called; an unknown tenant is then refused with
	 * TenantNotFoundException.
	 */
	private Function<String, DataSourceProperties> tenantResolver;

	private final DataSourceProperties properties;
	/**
	 * The same map is handed to the routing source, so putting a tenant here and calling
	 * afterPropertiesSet makes it routable.
	 */
	private final Map<Object, Object> tenantDataSources = new ConcurrentHashMap<>();
	/**
	 * Set by setCurrentTenant and never cleared in this class, so a pooled thread keeps its last
	 * tenant until it is set again.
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
				// A thread that never set a tenant yields null, which the routing source sends to
				// the default target.
				return currentTenant.get();
			}
		};

		DataSource defaultDataSource = getDefaultDataSource();
		tenantDataSources.put(defaultTenantName, defaultDataSource);
		multiTenantDataSource.setTargetDataSources(tenantDataSources);
		multiTenantDataSource.setDefaultTargetDataSource(defaultDataSource);
		multiTenantDataSource.afterPropertiesSet();
		return multiTenantDataSource;
	}

	public DataSource getDefaultDataSource() {
		// The key file path is installPath and AesProp joined without a separator, so AesProp must
		// carry any separator that is needed.
		String user = EncryptionUtil.decrypt(installPath + AesProp, username);
		String pwd = EncryptionUtil.decrypt(installPath + AesProp, password);
		return configure(DataSourceBuilder.create().driverClassName(properties.getDriverClassName())
				.url(connectionUrl).username(user).password(pwd).build());
	}

	public void setTenantResolver(Function<String, DataSourceProperties> tenantResolver) {
		this.tenantResolver = tenantResolver;
	}

	public void addTenant(String tenantId, String url, String username, String password) throws SQLException {
		if (tenantDataSources.get(tenantId) == null) {
			// decrypting the encrypted username and password of the tenant
			username = EncryptionUtil.decrypt(installPath + AesProp, username);
			password = EncryptionUtil.decrypt(installPath + AesProp, password);

			HikariDataSource dataSource = configure(DataSourceBuilder.create()
					.driverClassName(properties.getDriverClassName()).url(url).username(username).password(password)
					.build());

			// One connection is opened and closed before registering, so a tenant whose database
			// cannot be reached throws SQLException and stays absent.
			try (Connection con = dataSource.getConnection()) {
				tenantDataSources.put(tenantId, dataSource);
				multiTenantDataSource.afterPropertiesSet();
				logger.info("[d] Tenant '{}' added.", tenantId);
			}
		}
	}

	public void setCurrentTenant(String tenantId) throws TenantResolvingException, SQLException {
		if (tenantIsAbsent(tenantId)) {
			if (tenantResolver == null) {
				throw new TenantNotFoundException();
			}
			// This local shadows the field, so the tenant's URL and credentials come from the
			// resolver while addTenant still takes the driver class from the field.
			DataSourceProperties properties;
			try {
				properties = tenantResolver.apply(tenantId);
				logger.info("[d] Datasource properties resolved for tenant ID '{}'", tenantId);
			} catch (Exception e) {
				throw new TenantResolvingException(e, "Could not resolve the tenant!");
			}
			// addTenant decrypts what it gets, so the resolver must return the username and
			// password encrypted with the same key file.
			addTenant(tenantId, properties.getUrl(), properties.getUsername(), properties.getPassword());
		}
		// Reached only when the tenant is known or was just added, so a failure leaves the
		// thread's previous tenant in place.
		currentTenant.set(tenantId);
	}

	private boolean tenantIsAbsent(String tenantId) {
		return !tenantDataSources.containsKey(tenantId);
	}

	private HikariDataSource configure(DataSource dataSource) {
		// The cast holds only when DataSourceBuilder built a HikariDataSource, as it does when
		// Hikari is on the classpath.
		HikariDataSource tempData = (HikariDataSource) dataSource;
		tempData.setMaximumPoolSize(maximumPoolSize);
		tempData.setMinimumIdle(minimumIdle);
		tempData.setConnectionTestQuery("SELECT 1 FROM DUAL");
		tempData.setIdleTimeout(idleTimeout);
		tempData.setPoolName(poolName);
		tempData.setAutoCommit(autoCommit);
		tempData.setMaxLifetime(maxLifetime);
		return tempData;
	}
}
