package com.mivivik.reports.repository.mysql.facts;

/** A tenant's database for the report engine: its JDBC URL and its user name and password, still encrypted. */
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
