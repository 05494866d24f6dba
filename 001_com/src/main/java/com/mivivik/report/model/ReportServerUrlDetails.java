/*
 * Maps report_server_url_details rows, each holding an application server address, a reporting
 * server address and a redirection flag, exposed through getters only.
 */
package com.mivivik.report.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Registration of a separate reporting server (table report_server_url_details).
 */
@Entity
@Table(name = "report_server_url_details")
public class ReportServerUrlDetails {

	@Id
	@Column(name = "ID")
	private int id;

	@Column(name = "ApplicationServerIP")
	private String applicationServerIP;

	/**
	 * Kept as a raw int, and no code here interprets its values.
	 */
	@Column(name = "RedirectionEnabled")
	private int redirectionEnabled;

	@Column(name = "ReportingServerIP")
	private String reportingServerIP;

	public String getApplicationServerIP() {
		return applicationServerIP;
	}

	public int getRedirectionEnabled() {
		return redirectionEnabled;
	}

	public String getReportingServerIP() {
		return reportingServerIP;
	}
}
