/*
 * Reads per-project configuration values stored as key/value rows in SdConfigSettings.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.user.SdConfigSettings;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SdConfigSettingsRepository extends JpaRepository<SdConfigSettings, String> {
	
	/**
	 * JPQL query that returns only settingValue for one key in one project, or null when no row
	 * matches.
	 */
	@Query(value = "select t.settingValue from SdConfigSettings t where t.settingKey=:key and t.projectId=:projectId")
	String getSettingValue(@Param("key") String settingKey, @Param("projectId") Integer projectId);
	
	/**
	 * Fetches several keys for one project in a single query.
	 */
	List<SdConfigSettings> findBySettingKeyInAndProjectId(List<String> settingKey, Integer projectId );

}
