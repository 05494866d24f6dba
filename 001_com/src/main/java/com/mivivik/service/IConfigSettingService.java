package com.mivivik.service;

/**
 * The product's global settings (table configSettings).
 */
public interface IConfigSettingService {

	/** @return the value of the setting, null when it is not set */
	String findBySettingKey(String settingKey);
}
