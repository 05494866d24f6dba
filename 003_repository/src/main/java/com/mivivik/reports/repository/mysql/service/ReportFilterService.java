/*
 * Contract for reading TimeTable filter rows by type and the stored query text for a template.
 */
package com.mivivik.reports.repository.mysql.service;

import com.mivivik.reports.repository.mysql.model.filter.TimeTable;

import java.util.List;

public interface ReportFilterService {
	public List<TimeTable> getByType(Long type);
	public String getQueryForTemplate(String template);

}
