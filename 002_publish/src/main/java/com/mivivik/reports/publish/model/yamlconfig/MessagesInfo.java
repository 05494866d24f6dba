/*
 * Holds informational message texts that Spring Boot binds through the setters from keys under the
 * info prefix, so their wording can change in configuration without touching code. As a component,
 * one shared instance serves every injection point. No field has a default, so a key missing from
 * the configuration leaves its getter returning null.
 */
package com.mivivik.reports.publish.model.yamlconfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "info")
public class MessagesInfo {

	private String reportPublished;
	private String reportUpdateSuccess;
	private String docDeleteSuccess;
	/**
	 * The capital S in the field name makes its relaxed key in-sufficient-input-data, so a key
	 * written insufficient-input-data would not bind and the field would stay null.
	 */
	private String inSufficientInputData;
	private String requiredFields;
	private String reportTypeSaved;

	public String getReportPublished() {
		return reportPublished;
	}

	public void setReportPublished(String reportPublished) {
		this.reportPublished = reportPublished;
	}

	public String getReportUpdateSuccess() {
		return reportUpdateSuccess;
	}

	public void setReportUpdateSuccess(String reportUpdateSuccess) {
		this.reportUpdateSuccess = reportUpdateSuccess;
	}

	public String getDocDeleteSuccess() {
		return docDeleteSuccess;
	}

	public void setDocDeleteSuccess(String docDeleteSuccess) {
		this.docDeleteSuccess = docDeleteSuccess;
	}

	public String getInSufficientInputData() {
		return inSufficientInputData;
	}

	public void setInSufficientInputData(String inSufficientInputData) {
		this.inSufficientInputData = inSufficientInputData;
	}

	public String getRequiredFields() {
		return requiredFields;
	}

	public void setRequiredFields(String requiredFields) {
		this.requiredFields = requiredFields;
	}

	public String getReportTypeSaved() {
		return reportTypeSaved;
	}

	public void setReportTypeSaved(String reportTypeSaved) {
		this.reportTypeSaved = reportTypeSaved;
	}
}
