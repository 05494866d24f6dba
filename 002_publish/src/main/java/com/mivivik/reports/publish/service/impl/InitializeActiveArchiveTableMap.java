/*
 * Holds a process-wide map from active table name to archive table name. It is loaded from
 * ActiveArchiveTableMapRepository when the bean starts and loaded again on resetMapping. Other
 * code reads it through the static getter.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.model.ActiveArchiveTableMapping;
import com.mivivik.reports.publish.repository.ActiveArchiveTableMapRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Component
public class InitializeActiveArchiveTableMap {

	/**
	 * The field is volatile so that the reference swapped in by setMapping is seen by other
	 * threads.
	 */
	private static volatile Map<String, String> masterArchiveMapping = new HashMap<>();

	@Autowired
	private ActiveArchiveTableMapRepository repository;

	@PostConstruct
	public void init() {

		this.setMapping();
	}

	public static Map<String, String> getActiveArchiveMapping() {
		return masterArchiveMapping;
	}
	
	public void resetMapping() {
		this.setMapping();
	}

	// a new map is filled and then put in place, so that readers never see it empty or half filled
	private void setMapping() {
		List<ActiveArchiveTableMapping> mappingTables = repository.findAll();
		Map<String, String> mapping = new HashMap<>();

		// An empty result still replaces the old map, leaving no mappings.
		if (!ObjectUtils.isEmpty(mappingTables)) {
			mappingTables.forEach(record -> {
				// When two rows share an active table name, the later row's archive name wins.
				mapping.put(record.getActiveTableName(), record.getArchiveTableName());
			});
		}
		masterArchiveMapping = mapping;
	}
}
