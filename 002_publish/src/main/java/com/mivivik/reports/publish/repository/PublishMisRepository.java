package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.PublishMisMetadata;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * MIS report metadata, with lookups into its stored report list.
 */
public interface PublishMisRepository extends JpaRepository<PublishMisMetadata, Long> {
	
	// the list holds the report ids between pipes, |10|21|: a whole id is looked for, not a part of another
	@Query("select t.reportName from PublishMisMetadata t where t.selectedMisReportList like concat('%|', :id, '|%') ")
	List<String> getReportRefInMis(@Param("id") long id);
	
	/**
	 * Returns the row itself, or null when the id is absent.
	 */
	@Query("select t from PublishMisMetadata t where t.id=:id")
	PublishMisMetadata getById(@Param("id") long id);
}
