/*
 * Repository for TimeTable rows, read either by type or by template.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.filter.TimeTable;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface TimeTableRepository extends JpaRepository<TimeTable, Integer> {

	List<TimeTable> findAllByType(Long type);
	
	/**
	 * Despite the name, returns just the query column of the row whose template matches, as one
	 * String rather than a list.
	 */
	@Query("select t.query from TimeTable t where t.template = ?1")
	String findAllByTemplate(String template);
}
