/*
 * Implements ReportFilterService by passing each call straight to TimeTableRepository, adding no
 * logic of its own.
 */
package com.mivivik.reports.repository.mysql.service;

import com.mivivik.reports.repository.mysql.model.filter.TimeTable;
import com.mivivik.reports.repository.mysql.repository.TimeTableRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ReportFilterServiceImpl implements ReportFilterService {

	TimeTableRepository repository;

	/**
	 * Constructor injection; Spring supplies the repository bean.
	 */
	public ReportFilterServiceImpl(TimeTableRepository repository) {
		this.repository = repository;
	}


	@Override
	public List<TimeTable> getByType(Long type) {
		return repository.findAllByType(type);
	}

	@Override
	public String getQueryForTemplate(String template) {
		// Returns the query text for the template, or null when no row matches.
		return repository.findAllByTemplate(template);
	}

}
