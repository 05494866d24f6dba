/*
 * Builds one routing DataSource that picks a per-tenant Hikari pool by a thread-local tenant id.
 * It then puts Flyway, the JPA and JDBC transaction managers and the Quartz scheduler on that
 * DataSource. At startup the default pool is built from the spring.datasource settings, with the
 * credentials decrypted through the key file path, and stored under DEFAULT_TENANT. Later,
 * setCurrentTenant sends an unknown tenant to the resolver, addTenant builds and test-connects its
 * pool and refreshes the routing map, and the id is then stored for the calling thread. A thread
 * that never sets a tenant gets the default pool.
 */
package com.mivivik.reports.scheduler.config;

import com.pririnia.security.encryption.EncryptionUtil;
import com.mivivik.reports.scheduler.exception.TenantNotFoundException;
import com.mivivik.reports.scheduler.exception.TenantResolvingException;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.flywaydb.core.Flyway;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.autoconfigure.quartz.SchedulerFactoryBeanCustomizer;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
public class MultitenantConfig {
	/** The tenant whose DataSource is the default one of application.yml. */
	public static final String DEFAULT_TENANT = "ims";
	private final Logger logger = LoggerFactory.getLogger(MultitenantConfig.class);
	/**
	 * These two fields arrive encrypted, and getDefaultDataSource overwrites them with the
	 * decrypted values.
	 */
	@Value("${spring.datasource.password}")
	private String password;
	@Value("${spring.datasource.username}")
	private String username;
	@Value("${spring.datasource.url}")
	private String connectionUrl;
	/**
	 * Concatenated with AesProp to form the key file path passed to EncryptionUtil.decrypt.
	 */
	@Value("${commonproperties.arinstallationpath}")
	private String installPath;
	@Value("${inputs.aesKeyFilePath}")
	private String AesProp;
	/**
	 * The same pool settings are applied to the default pool and to every tenant pool.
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
	@Autowired
	private ApplicationContext applicationContext;
	

	private PlatformTransactionManager transactionManager;
	/**
	 * Supplies connection properties for a tenant id that is not yet registered. Without it,
	 * setCurrentTenant throws TenantNotFoundException for such ids.
	 */
	private Function<String, DataSourceProperties> tenantResolver;
	private final DataSourceProperties properties;
	/**
	 * Target map shared with the routing DataSource, with tenant ids as keys and Hikari pools as
	 * values. ConcurrentHashMap rejects null keys, so a null tenant id throws NullPointerException
	 * on lookup.
	 */
	private final Map<Object, Object> tenantDataSources = new ConcurrentHashMap<>();
	/**
	 * Holds the tenant id for the current thread only. Nothing in this class clears it, so it
	 * stays set until the same thread sets another id.
	 */
	private final ThreadLocal<String> currentTenant = new ThreadLocal<>();
	private AbstractRoutingDataSource multiTenantDataSource;

	public MultitenantConfig(DataSourceProperties properties) {
		this.properties = properties;
	}

	@Bean
	@Primary
	public DataSource getDataSource() {
		// Routes each connection request to the pool keyed by the calling thread's tenant id. A
		// null key, or one with no entry, falls back to the default target.
		multiTenantDataSource = new AbstractRoutingDataSource() {
			@Override
			protected Object determineCurrentLookupKey() {
				return currentTenant.get();
			}
		};

		DataSource defaultDataSource = getDefaultDataSource();
		tenantDataSources.put(DEFAULT_TENANT, defaultDataSource);
		multiTenantDataSource.setTargetDataSources(tenantDataSources);
		multiTenantDataSource.setDefaultTargetDataSource(defaultDataSource);
		// afterPropertiesSet copies the target map into the resolved lookup. It must run after
		// every change to tenantDataSources, as addTenant and removeDataSource do.
		multiTenantDataSource.afterPropertiesSet();
		return multiTenantDataSource;
	}
	
	
	@Bean
	public Flyway flyway() {
		// getDataSource() is called through the configuration proxy, so it returns the same
		// singleton bean. No tenant is set on the startup thread, so migrations reach the default
		// pool only. baselineOnMigrate baselines an existing schema that has no Flyway history
		// instead of failing, and repair clears failed entries before migrate runs.
		Flyway flyway = Flyway.configure().dataSource(getDataSource()).baselineOnMigrate(true).load();
		flyway.repair();
		flyway.migrate();

		return flyway;
	}
	
	@Bean
    public PlatformTransactionManager transactionManager(EntityManagerFactory emf) {
        // Ties JPA and plain JDBC work on the routing DataSource into the same transactions.
        JpaTransactionManager transactionManager = new JpaTransactionManager();
        transactionManager.setEntityManagerFactory(emf);
        transactionManager.setDataSource(getDataSource());
        return transactionManager;
    }
    
    @Bean
    public PlatformTransactionManager schedulerTransactionManager() {
        // Plain JDBC transaction manager on the same routing DataSource, used below for the Quartz
        // scheduler.
        DataSourceTransactionManager transactionManager = new DataSourceTransactionManager();
        transactionManager.setDataSource(getDataSource());
        return transactionManager;
    }
    
    
    /**
     * Configure quartz scheduler
     */
	
	@Bean
	public SchedulerFactoryBean getSchedulerFactoryBean() throws Exception {
		// The job factory is given the application context, and the scheduler uses the routing
		// DataSource and the JDBC transaction manager.
		SchedulerFactoryBean quartzScheduler = new SchedulerFactoryBean();
		AutowiringSpringBeanJobFactory jobFactory = new AutowiringSpringBeanJobFactory();
		jobFactory.setApplicationContext(applicationContext);
		quartzScheduler.setJobFactory(jobFactory);

		SchedulerFactoryBean.getConfigTimeDataSource();
		quartzScheduler.setDataSource(getDataSource());

		quartzScheduler.setTransactionManager(schedulerTransactionManager());

		quartzScheduler.setApplicationContext(applicationContext);
		// Puts the Spring context into Quartz's SchedulerContext under this key, so jobs can look
		// it up.
		quartzScheduler.setApplicationContextSchedulerContextKey("applicationContext");

		return quartzScheduler;
	}
	
	
	@Bean
	public SchedulerFactoryBeanCustomizer schedulerFactoryBeanCustomizer() {
	    // Spring Boot applies this to the SchedulerFactoryBean it customizes, giving it the same
	    // DataSource and transaction manager as above.
	    return bean -> {
	        bean.setDataSource(getDataSource());
	        bean.setTransactionManager(schedulerTransactionManager());
	    };
	}

	/**
	 * Builds the default tenant's pool. The cast requires DataSourceBuilder to pick HikariCP. Each
	 * call decrypts whatever is currently in the username and password fields.
	 */
	public DataSource getDefaultDataSource() {
		/**
		 * @usage get the decrypted values of username and password
		 *
		 */
		username = EncryptionUtil.decrypt(installPath+ AesProp, username);
		password = EncryptionUtil.decrypt(installPath+ AesProp, password);

		DataSource dataSource = DataSourceBuilder.create().username(username).password(password).url(connectionUrl)
				.build();
		HikariDataSource tempData = (HikariDataSource) dataSource;
		
		tempData.setMaximumPoolSize(maximumPoolSize);
		tempData.setMinimumIdle(minimumIdle);
		// Hikari runs this query to validate a connection.
		tempData.setConnectionTestQuery("SELECT 1 FROM DUAL");
		tempData.setIdleTimeout(idleTimeout);
		tempData.setPoolName(poolName);
		tempData.setAutoCommit(autoCommit);
		tempData.setMaxLifetime(maxLifetime);
		return tempData;
	}

	public void setTenantResolver(Function<String, DataSourceProperties> tenantResolver) {
		this.tenantResolver = tenantResolver;
	}

	/**
	 * Registers a tenant pool only once, so an id already present is ignored even if its settings
	 * differ. A SQLException from the test connection propagates and leaves the tenant
	 * unregistered. synchronized keeps two threads from building pools for the same id at once.
	 */
	public synchronized void addTenant(String tenantId, String url, String username, String password) throws SQLException {
		if (tenantDataSources.get(tenantId) == null) {
			
			username = EncryptionUtil.decrypt(installPath + AesProp, username);
			password = EncryptionUtil.decrypt(installPath + AesProp, password);

			DataSource dataSource = DataSourceBuilder.create().driverClassName(properties.getDriverClassName())
					.url(url).username(username).password(password).build();
			
			HikariDataSource tempData = (HikariDataSource) dataSource;
			tempData.setMaximumPoolSize(maximumPoolSize);
			tempData.setMinimumIdle(minimumIdle);
			tempData.setConnectionTestQuery("SELECT 1 FROM DUAL");
			tempData.setIdleTimeout(idleTimeout);
			tempData.setPoolName(poolName);
			tempData.setAutoCommit(autoCommit);
			tempData.setMaxLifetime(maxLifetime);
			
			// The test connection is closed by try-with-resources. The pool joins the map only
			// after that connection opens.
			try (Connection con = tempData.getConnection()) {
				tenantDataSources.put(tenantId, tempData);
				multiTenantDataSource.afterPropertiesSet();
				logger.info("[d] Tenant '{}' added.", tenantId);
			}
		}
	}

	public void setCurrentTenant(String tenantId) throws TenantResolvingException, SQLException {
		if (tenantIsAbsent(tenantId)) {
			DataSourceProperties properties;
			if (tenantResolver == null) {
				throw new TenantNotFoundException();
			} else {
				try {
					// Any failure inside the resolver, including a runtime exception, is wrapped
					// as a TenantResolvingException.
					properties = tenantResolver.apply(tenantId);
					logger.info("[d] Datasource properties resolved for tenant ID '{}'", tenantId);
				} catch (Exception e) {
					throw new TenantResolvingException(e, "Could not resolve the tenant!");
				}
			}
			String url = properties.getUrl();
			String username = properties.getUsername();
			String password = properties.getPassword();

			addTenant(tenantId, url, username, password);
		}

		// Reached only once the tenant is registered. On any exception above, the thread keeps its
		// previous tenant.
		this.currentTenant.set(tenantId);
	}

	/**
	 * Unregisters the tenant and refreshes routing. Returns the removed pool, or null if the id
	 * was unknown. Threads still set to that id then fall back to the default pool.
	 */
	public DataSource removeDataSource(String tenantId) {

		Object removedDataSource = tenantDataSources.remove(tenantId);

		multiTenantDataSource.afterPropertiesSet();
		return (DataSource) removedDataSource;

	}

	private boolean tenantIsAbsent(String id) {
		return !tenantDataSources.containsKey(id);
	}

	/**
	 * Reads the pool registered for an id without changing the thread's tenant, and returns null
	 * if there is none.
	 */
	public DataSource getCurrentDataSource(String tenantId) {

		return (DataSource) tenantDataSources.get(tenantId);
	}

}
