/*
 * Wraps the service statistics repository for the service interface, casting ids to Integer and
 * returning null when no row exists for an id. Lookups by version go to a dedicated repository
 * query.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.model.ServiceStatistics;
import com.mivivik.reports.publish.repository.ServiceStatisticsRepository;
import com.mivivik.reports.publish.service.ServiceStatisticsService;

import java.io.Serializable;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceStatisticsServiceImpl implements ServiceStatisticsService {

	private final ServiceStatisticsRepository repository;

	public ServiceStatisticsServiceImpl(ServiceStatisticsRepository repository) {
		this.repository = repository;
	}

	@Override
	public void save(ServiceStatistics entity) {
		repository.save(entity);
	}

	@Override
	public ServiceStatistics getById(Serializable id) {
		// An id of any type other than Integer, such as a Long, throws ClassCastException before
		// the lookup runs.
		return repository.findById((Integer) id).orElse(null);
	}

	@Override
	public List<ServiceStatistics> getAll() {
		return repository.findAll();
	}

	@Override
	public void delete(Serializable id) {
		repository.deleteById((Integer) id);
	}

	/** The statistics of a service version. */
	@Override
	public ServiceStatistics getBy(String version) {
		return repository.getByVersion(version);
	}
}
