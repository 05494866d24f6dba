/*
 * Holds settings bound from the commonproperties prefix: two path strings, three ints and two
 * multitenant strings. Each field has a getter and setter pair, and the binder fills them through
 * the setters.
 */
package com.mivivik.reports.scheduler.model;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "commonproperties")
public class CommonConfig {
	/**
	 * The same commonproperties.arinstallationpath key is also read directly by MultitenantConfig
	 * to build the key file path.
	 */
	private String arinstallationpath;
	private String sapphireinstallationpath;
	/**
	 * Int fields stay 0 when their property is absent, and string fields stay null.
	 */
	private int usersearchlimit;
	private int recordOffSet;
	private int tabularColumWidth;
	private String multitenantInfoRuntime;
	private String multitenantInfoOnStart;

	public int getUsersearchlimit() {
		return usersearchlimit;
	}

	public void setUsersearchlimit(int usersearchlimit) {
		this.usersearchlimit = usersearchlimit;
	}

	public int getRecordOffSet() {
		return recordOffSet;
	}

	public void setRecordOffSet(int recordOffSet) {
		this.recordOffSet = recordOffSet;
	}

	public int getTabularColumWidth() {
		return tabularColumWidth;
	}

	public void setTabularColumWidth(int tabularColumWidth) {
		this.tabularColumWidth = tabularColumWidth;
	}

	public String getArinstallationpath() {
		return arinstallationpath;
	}

	public void setArinstallationpath(String arinstallationpath) {
		this.arinstallationpath = arinstallationpath;
	}

	public String getSapphireinstallationpath() {
		return sapphireinstallationpath;
	}

	public void setSapphireinstallationpath(String sapphireinstallationpath) {
		this.sapphireinstallationpath = sapphireinstallationpath;
	}

	public String getMultitenantInfoRuntime() {
		return multitenantInfoRuntime;
	}

	public void setMultitenantInfoRuntime(String multitenantInfoRuntime) {
		this.multitenantInfoRuntime = multitenantInfoRuntime;
	}

	public String getMultitenantInfoOnStart() {
		return multitenantInfoOnStart;
	}

	public void setMultitenantInfoOnStart(String multitenantInfoOnStart) {
		this.multitenantInfoOnStart = multitenantInfoOnStart;
	}

}
