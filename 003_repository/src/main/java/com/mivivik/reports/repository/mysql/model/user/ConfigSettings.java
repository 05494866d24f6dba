/*
 * Key-value settings table. SettingKey is the primary key, so each key has one row, and only its
 * value is exposed.
 */
package com.mivivik.reports.repository.mysql.model.user;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "configSettings")
public class ConfigSettings {

	@Id
	@Column(name = "SettingKey")
	private String settingKey;

	@Column(name = "SettingValue")
	private String settingValue;

	public String getSettingValue() {
		return settingValue;
	}
}
