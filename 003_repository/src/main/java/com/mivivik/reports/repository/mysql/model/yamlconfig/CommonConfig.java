/*
 * Binds the properties under commonproperties to these fields through the setters: the install
 * path, a user search limit and two SQL texts. One SQL text lists stored procedures and the other
 * reads their parameters.
 */
package com.mivivik.reports.repository.mysql.model.yamlconfig;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "commonproperties")
public class CommonConfig {
	private String arinstallationpath;
	/**
	 * An absent limit leaves the int at 0.
	 */
	private int usersearchlimit;
	/**
	 * Both queries are taken from configuration as written, so their text decides the rows
	 * returned.
	 */
	private String availableStoredProceduresQuery;
	private String spParamsQuery;

	public String getArinstallationpath() {
		return arinstallationpath;
	}

	public void setArinstallationpath(String arinstallationpath) {
		this.arinstallationpath = arinstallationpath;
	}

	public int getUsersearchlimit() {
		return usersearchlimit;
	}

	public void setUsersearchlimit(int usersearchlimit) {
		this.usersearchlimit = usersearchlimit;
	}

	public String getAvailableStoredProceduresQuery() {
		return availableStoredProceduresQuery;
	}

	public void setAvailableStoredProceduresQuery(String availableStoredProceduresQuery) {
		this.availableStoredProceduresQuery = availableStoredProceduresQuery;
	}

	public String getSpParamsQuery() {
		return spParamsQuery;
	}

	public void setSpParamsQuery(String spParamsQuery) {
		this.spParamsQuery = spParamsQuery;
	}
}
