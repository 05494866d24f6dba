/*
 * Reads the field id list that a template's mapping row stores as one String.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.ReportTemplateMetaMapping;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ReportTemplateMetaMappingRepository extends JpaRepository<ReportTemplateMetaMapping, Integer> {

	/**
	 * Gives null for a template with no mapping, and the query fails if a template has more than
	 * one mapping row.
	 */
	@Query(" SELECT rtmp.fieldIds FROM ReportTemplateMetaMapping rtmp WHERE rtmp.templateId = :templateId ")
	String getFieldsByTemplateId(@Param("templateId") long templateId);
}
