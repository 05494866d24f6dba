package com.mivivik.reports.scheduler.config;

import org.hibernate.boot.model.naming.CamelCaseToUnderscoresNamingStrategy;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;

/**
 * Boot's snake_case naming that keeps the case of the table names: Quartz's tables are
 * QRTZ_*, and MySQL/MariaDB on Linux tell table names apart by case.
 */
public class QuartzTableNamingStrategy extends CamelCaseToUnderscoresNamingStrategy {

	@Override
	protected boolean isCaseInsensitive(JdbcEnvironment jdbcEnvironment) {
		return false;
	}
}
