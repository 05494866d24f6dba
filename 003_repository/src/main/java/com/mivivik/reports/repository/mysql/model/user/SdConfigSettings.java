package com.mivivik.reports.repository.mysql.model.user;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A setting of a service-desk project; only read through queries that select settingValue. */
@Entity
@Table(name = "sd_configsettings")
public class SdConfigSettings {

	/**
	 * The id is SettingKey alone, so rows sharing a key across projects are one entity to JPA.
	 */
	@Id
	@Column(name = "SettingKey")
	private String settingKey;

	@Column(name = "SettingValue")
	private String settingValue;

	@Column(name = "ProjectID")
	private Integer projectId;
}
