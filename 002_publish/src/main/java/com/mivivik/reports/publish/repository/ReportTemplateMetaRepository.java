/*
 * Reads report template definitions by id, module, type or name, and returns the stored query
 * format for a template.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.ReportTemplateMeta;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ReportTemplateMetaRepository extends JpaRepository<ReportTemplateMeta, Integer> {
	
	ReportTemplateMeta getByTemplateId(long templateId);
	
	/**
	 * The list is sorted by the template field, and a module with no templates gives an empty
	 * list.
	 */
	@Query(" SELECT rtm FROM ReportTemplateMeta rtm where rtm.module = :module order by rtm.template ")
	List<ReportTemplateMeta> getTemplatesByModule(@Param("module") String module);	
	
	List<ReportTemplateMeta> getByTemplateType(String templateType);
	
	/**
	 * Gives null when no template has this id.
	 */
	@Query("select rtm.queryFormat from ReportTemplateMeta rtm where rtm.templateId = :templateId ")
	String getspQueryFormat(@Param("templateId") Long templateId);
	
	/**
	 * Maps a template name back to its id: null when no template has that name, and an error when
	 * several do.
	 */
	@Query("select rtm.templateId from ReportTemplateMeta rtm where rtm.template = :templateName ")
	Long getTemplateId(@Param("templateName") String template);
}
