/*
 * Stores ServiceStatistics rows with Integer ids and adds a lookup by version.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.ServiceStatistics;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ServiceStatisticsRepository extends JpaRepository<ServiceStatistics, Integer> {

	/**
	 * Gives null when no row has this version.
	 */
	ServiceStatistics getByVersion(String version);
}
