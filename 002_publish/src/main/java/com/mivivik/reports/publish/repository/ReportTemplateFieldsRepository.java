/*
 * Reads report template fields by id, table type, field group type or an id list. The id-list
 * query sorts by field group type, so fields of one group come back together.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.ReportTemplateFields;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ReportTemplateFieldsRepository extends JpaRepository<ReportTemplateFields, Integer>{
	
	/**
	 * Replaces the inherited getById with a JPQL query that loads the row, so a missing id returns
	 * null.
	 */
	@Override
	@Query("select t from ReportTemplateFields t where t.id=:id")
	ReportTemplateFields getById(@Param("id") Integer Id);
	
	/**
	 * Keeps only fields whose tableType is outside the given list. The method below is its
	 * complement.
	 */
	List<ReportTemplateFields> findByTableTypeNotIn(List<String> tableType);
	
	List<ReportTemplateFields> findByTableTypeIn(List<String> tableType);
	
	@Override
	List<ReportTemplateFields> findAll();
	
	List<ReportTemplateFields> getByFieldGroupType(String fieldGroupType);
	
	/**
	 * Native SQL on report_template_fields, with the ids passed as strings for the database to
	 * compare against the id column.
	 */
	@Query(value = "SELECT * FROM report_template_fields WHERE id IN (:fieldIds) order by field_group_type", nativeQuery = true)
	List<ReportTemplateFields> getAllFields(@Param("fieldIds") List<String> fieldIds);

	/**
	 * Returns only the column name for one field id, or null if no field matches.
	 */
	@Query("SELECT rtf.columnName from ReportTemplateFields rtf where rtf.id=:id")
	String getColumnNameById(@Param("id")Integer id);

}
