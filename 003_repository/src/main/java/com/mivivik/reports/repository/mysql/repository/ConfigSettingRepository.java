/*
 * Spring Data JPA repository for ConfigSettings rows with Integer ids, plus a single-row lookup by
 * settingKey.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.user.ConfigSettings;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ConfigSettingRepository extends JpaRepository<ConfigSettings, Integer> {
	ConfigSettings findBySettingKey(String environment);
}
