/*
 * Binds the properties under sdproject to six ints through the setters: one access value for each
 * of the four report tabs, plus the two project parameter values for admin and manager. Any key
 * missing from configuration leaves its field at 0.
 */
package com.mivivik.reports.repository.mysql.model.yamlconfig;

import org.springframework.boot.context.properties.ConfigurationProperties;

/** Access values of the report tabs of a service-desk project, and the project parameters naming its admin and manager. */
@ConfigurationProperties(prefix = "sdproject")
public class YAMLConfig {
	/**
	 * These are plain ints, so whoever reads an access value compares it as a number; this class
	 * does no range checking.
	 */
	private int inbuiltTabAccessValue;
	private int scheduleTabAccessValue;
	private int customTabAccessValue;
	private int customAddTabAccessValue;
	private int projectAdmin;
	private int projectManager;

	public int getInbuiltTabAccessValue() {
		return inbuiltTabAccessValue;
	}

	public void setInbuiltTabAccessValue(int inbuiltTabAccessValue) {
		this.inbuiltTabAccessValue = inbuiltTabAccessValue;
	}

	public int getScheduleTabAccessValue() {
		return scheduleTabAccessValue;
	}

	public void setScheduleTabAccessValue(int scheduleTabAccessValue) {
		this.scheduleTabAccessValue = scheduleTabAccessValue;
	}

	public int getCustomTabAccessValue() {
		return customTabAccessValue;
	}

	public void setCustomTabAccessValue(int customTabAccessValue) {
		this.customTabAccessValue = customTabAccessValue;
	}

	public int getCustomAddTabAccessValue() {
		return customAddTabAccessValue;
	}

	public void setCustomAddTabAccessValue(int customAddTabAccessValue) {
		this.customAddTabAccessValue = customAddTabAccessValue;
	}

	public int getProjectAdmin() {
		return projectAdmin;
	}

	public void setProjectAdmin(int projectAdmin) {
		this.projectAdmin = projectAdmin;
	}

	public int getProjectManager() {
		return projectManager;
	}

	public void setProjectManager(int projectManager) {
		this.projectManager = projectManager;
	}
}
