/*
 * Bean of three strings, a data source name with a user name and password, stored and returned as
 * given with nothing checked or encoded.
 */
package com.mivivik.reports.publish.dto;

/**
 * JDBC URL and credentials of a report data source.
 */
public class CustomDataSource {

	private String dataSourceName;
	private String userName;
	private String userPassword;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
}
