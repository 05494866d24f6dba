/*
 * Holds the name, connection URL and credentials of one tenant's database as four plain strings,
 * set and read without any checks.
 */
package com.mivivik.reports.publish.dto;

/**
 * Database of a tenant, from the tenant-info YAML.
 */
public class TenantInfo {

	/**
	 * All four fields stay null until set; the setters accept null and empty values alike.
	 */
	private String tenantName;
	private String url;
	private String userName;
	private String password;

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
