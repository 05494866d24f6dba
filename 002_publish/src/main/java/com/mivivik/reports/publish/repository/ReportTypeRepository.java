/*
 * Lists report types, filtered either by type or by the platform flag.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.ReportTypes;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ReportTypeRepository extends JpaRepository<ReportTypes, Integer> {
	List<ReportTypes> findAllByType(String type);

	/**
	 * Matches rows whose platform flag equals the given boolean.
	 */
	List<ReportTypes> findAllByPlatform(boolean platform);
}
