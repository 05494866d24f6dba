/*
 * Contract for building a project's SMTP settings from stored configuration.
 */
package com.mivivik.reports.repository.mysql.service;

import com.mivivik.reports.repository.mysql.model.user.SmtpSettings;

public interface SdConfigSettingsService {

	public SmtpSettings getSettings(Integer projectId);
}
