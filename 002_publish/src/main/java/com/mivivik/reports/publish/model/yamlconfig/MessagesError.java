/*
 * Holds the error message texts that Spring Boot binds through the setters from configuration keys
 * under the error prefix. Relaxed binding accepts either kebab-case or camel-case keys for the
 * four String fields. No field has a default, so any key left unset makes its getter return null.
 */
package com.mivivik.reports.publish.model.yamlconfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "error")
public class MessagesError {

	private String failedToGetTempFields;
	private String getRptFiltersFailed;
	private String initDataFailed;
	private String reportDeleteError;

	public String getFailedToGetTempFields() {
		return failedToGetTempFields;
	}

	public void setFailedToGetTempFields(String failedToGetTempFields) {
		this.failedToGetTempFields = failedToGetTempFields;
	}

	public String getGetRptFiltersFailed() {
		return getRptFiltersFailed;
	}

	public void setGetRptFiltersFailed(String getRptFiltersFailed) {
		this.getRptFiltersFailed = getRptFiltersFailed;
	}

	public String getInitDataFailed() {
		return initDataFailed;
	}

	public void setInitDataFailed(String initDataFailed) {
		this.initDataFailed = initDataFailed;
	}

	public String getReportDeleteError() {
		return reportDeleteError;
	}

	public void setReportDeleteError(String reportDeleteError) {
		this.reportDeleteError = reportDeleteError;
	}
}
