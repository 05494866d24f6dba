/*
 * Reads PublishMetadata records by id, project, label or name, with single-column queries for the
 * report name, template type and template. Most lookups use JPQL on entity fields, and two use
 * native SQL on the publish_metadata table.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.PublishMetadata;

import java.math.BigInteger;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PublishMetadataRepository extends PagingAndSortingRepository<PublishMetadata, Long> {

	/**
	 * coalesce yields 0 on an empty table, so the result is never null.
	 */
	@Query("SELECT coalesce(max(dt.id), 0) FROM PublishMetadata dt")
	Long getMaxDocId();

	List<PublishMetadata> findByProjectId(long projectId);

	/**
	 * JPQL lookup that returns null when no row has the id.
	 */
	@Query("select t from PublishMetadata t where t.id=:id")
	PublishMetadata getById(@Param("id") long id);

	@Query("select t.reportName from PublishMetadata t where t.id=:id")
	String findReportNameById(@Param("id") long id);

	@Query("select t.templateType from PublishMetadata t where t.id=:id")
	String findTemplateTypeById(@Param("id") long id);

	PublishMetadata getByReportLabel(String reportLabel);

	@Query("select t.template from PublishMetadata t where t.id=:id")
	String getTemplatebyId(@Param("id") Long id);

	/**
	 * Native SQL, so reportName and projectId are column names, and the match is on reportName.
	 * Binding :reportName and :projectId by Java parameter name needs those names to be kept in
	 * the compiled class.
	 */
	@Query(value = "select * from publish_metadata pm where pm.reportName=:reportName and pm.projectId=:projectId", nativeQuery = true)
	PublishMetadata getByReportLabelAndPI(String reportName, int projectId);

	/**
	 * The left joins add no condition, so distinct removes the repeated ids they produce when a
	 * report has several permissions. Ids come back as BigInteger from the native query.
	 */
	@Query(value = "select distinct pm.id from publish_metadata pm "
			+ "left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id "
			+ "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
			+ "where pm.projectId=:projectId and pm.module=:module", nativeQuery = true)
	List<BigInteger> getAllReportsByProjectId(@Param("projectId") long projectId, @Param("module") String module);
}
