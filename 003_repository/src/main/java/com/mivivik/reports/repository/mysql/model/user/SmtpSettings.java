/*
 * Plain, non-entity holder of mail-sending settings, filled through setters. Every value is a
 * string, including the port and the TLS, SSL and authentication switches, so whoever uses them
 * must parse them.
 */
package com.mivivik.reports.repository.mysql.model.user;

/** SMTP settings of a service-desk project, read from its sd_configsettings rows. */
public class SmtpSettings {
	private String smtpServer;
	private String fromAddress;
	private String fromAddressDisplayName;
	/**
	 * The port is text, for example "587"; turning it into a number is left to the reader of this
	 * object.
	 */
	private String port;
	/**
	 * The property names follow the field spellings fromSmptUserName and smptAuthEnable, so
	 * renaming a field or accessor changes the property name that binding by name uses.
	 */
	private String fromSmptUserName;
	private String fromSmtpPassword;
	/**
	 * The three switches are text too; what counts as on or off is decided where they are read.
	 */
	private String tlsAuthEnable;
	private String sslAuthEnable;
	private String smptAuthEnable;

	public String getSmtpServer() {
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getFromAddressDisplayName() {
		return fromAddressDisplayName;
	}

	public void setFromAddressDisplayName(String fromAddressDisplayName) {
		this.fromAddressDisplayName = fromAddressDisplayName;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getFromSmptUserName() {
		return fromSmptUserName;
	}

	public void setFromSmptUserName(String fromSmptUserName) {
		this.fromSmptUserName = fromSmptUserName;
	}

	public String getFromSmtpPassword() {
		return fromSmtpPassword;
	}

	public void setFromSmtpPassword(String fromSmtpPassword) {
		this.fromSmtpPassword = fromSmtpPassword;
	}

	public String getTlsAuthEnable() {
		return tlsAuthEnable;
	}

	public void setTlsAuthEnable(String tlsAuthEnable) {
		this.tlsAuthEnable = tlsAuthEnable;
	}

	public String getSslAuthEnable() {
		return sslAuthEnable;
	}

	public void setSslAuthEnable(String sslAuthEnable) {
		this.sslAuthEnable = sslAuthEnable;
	}

	public String getSmptAuthEnable() {
		return smptAuthEnable;
	}

	public void setSmptAuthEnable(String smptAuthEnable) {
		this.smptAuthEnable = smptAuthEnable;
	}
}
