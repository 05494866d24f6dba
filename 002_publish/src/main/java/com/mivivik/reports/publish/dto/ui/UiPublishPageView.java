/*
 * Plain data holder with a getter and a setter for each of nine properties; it does no conversion
 * or checking, so every value reaches a caller exactly as it was set, and a property never set
 * reads as null.
 */
package com.mivivik.reports.publish.dto.ui;

/**
 * Summary of a report shown on its edit page.
 */
public class UiPublishPageView {

	private Long id;
	private String reportName;
	private String reportLabel;
	private String description;
	private String template;
	private String createdUser;
	/**
	 * A Boolean wrapper rather than a primitive, so it reads as null, not false, until it is set;
	 * a caller that unboxes it must handle that case.
	 */
	private Boolean overrideTimePeriod;
	/**
	 * Both times are kept as strings, so their format comes from whoever sets them.
	 */
	private String creationTime;
	private String lastModified;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportLabel() {
		return reportLabel;
	}

	public void setReportLabel(String reportLabel) {
		this.reportLabel = reportLabel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(String createdUser) {
		this.createdUser = createdUser;
	}

	public Boolean getOverrideTimePeriod() {
		return overrideTimePeriod;
	}

	public void setOverrideTimePeriod(Boolean overrideTimePeriod) {
		this.overrideTimePeriod = overrideTimePeriod;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
