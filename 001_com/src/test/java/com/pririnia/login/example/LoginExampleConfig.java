/*
 * Builds the Spring context that LoginServiceExample and LoginServiceTest load. The context has
 * three beans: a DataSource on the tenant's database, a Hibernate session factory that scans the
 * same two packages as the component scan, and a Hibernate transaction manager. Spring passes each
 * bean to the next as a parameter, so the DataSource feeds the session factory, which feeds the
 * transaction manager.
 */
package com.pririnia.login.example;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * A small Spring context of LoginService and its collaborators over the tenant's ims database on the local
 * MariaDB/MySQL (system properties ims.db.url, ims.db.username, ims.db.password and ims.db.default, as
 * IMSPackage.connection reads them).
 */
@Configuration
@EnableTransactionManagement(proxyTargetClass = true)
@ComponentScan({ "com.pririnia", "com.mivivik", "sapphire.reports" })
public class LoginExampleConfig {

	@Bean
	public DataSource dataSource() {
		return new DriverManagerDataSource(System.getProperty("ims.db.url", "jdbc:mysql://127.0.0.1:3306/")
				+ System.getProperty("ims.db.default", "ims"), System.getProperty("ims.db.username", "root"),
				System.getProperty("ims.db.password", ""));
	}

	@Bean
	public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan("com.pririnia", "com.mivivik");
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.MariaDB103Dialect");
		factory.setHibernateProperties(properties);
		return factory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
		return new HibernateTransactionManager(sessionFactory);
	}
}
