/*
 * Assembles an SmtpSettings object for one project by reading each mail setting from
 * SdConfigSettings one key at a time.
 */
package com.mivivik.reports.repository.mysql.service;

import com.mivivik.reports.repository.mysql.model.user.SmtpSettings;
import com.mivivik.reports.repository.mysql.repository.SdConfigSettingsRepository;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SdConfigSettingsServiceimpl implements  SdConfigSettingsService{

	private static final Logger log = LogManager.getLogger(SdConfigSettingsServiceimpl.class);
	
	@Autowired
	SdConfigSettingsRepository repository;
	
	@Override
	public SmtpSettings getSettings(Integer projectId) {
		// Runs nine separate single-value queries, one per key. A key absent for the project
		// leaves its field null rather than failing. Every value arrives as a String, including
		// the port and the enable flags.
		SmtpSettings smtp = new SmtpSettings();
		smtp.setSmtpServer(repository.getSettingValue("SMTP_ADDRESS",projectId));
		smtp.setFromAddress(repository.getSettingValue("FROM_ADDRESS",projectId));
		smtp.setFromAddressDisplayName(repository.getSettingValue("FROM_ADDRESS",projectId));
		smtp.setPort(repository.getSettingValue("SMTP_PORT",projectId));
		smtp.setFromSmptUserName(repository.getSettingValue("FROM_SMTP_NAME",projectId));
		smtp.setFromSmtpPassword(repository.getSettingValue("SMTP_PASSWORD",projectId));
		smtp.setTlsAuthEnable(repository.getSettingValue("TLS_AUTH_ENABLE",projectId));
		smtp.setSslAuthEnable(repository.getSettingValue("SSL_AUTH_ENABLE",projectId));
		smtp.setSmptAuthEnable(repository.getSettingValue("SMTP_AUTH_ENABLE",projectId));
		// Returns a new object on each call; nothing is cached.
		return smtp;
	}
}
