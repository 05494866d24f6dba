/*
 * Wraps the audit log repository for the service interface, treating ids as Integer and returning
 * null rather than an empty Optional when no entry exists for an id.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.model.AuditLog;
import com.mivivik.reports.publish.repository.AuditLogRepository;
import com.mivivik.reports.publish.service.AuditLogService;

import java.io.Serializable;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AuditLogServiceImpl implements AuditLogService {

	private final AuditLogRepository repository;

	public AuditLogServiceImpl(AuditLogRepository repository) {
		this.repository = repository;
	}

	@Override
	public void save(AuditLog entity) {
		repository.save(entity);
	}

	@Override
	public AuditLog getById(Serializable id) {
		// The Serializable id must be an Integer. Any other type, such as a Long, throws
		// ClassCastException before the repository is called.
		return repository.findById((Integer) id).orElse(null);
	}

	@Override
	public List<AuditLog> getAll() {
		return repository.findAll();
	}

	@Override
	public void delete(Serializable id) {
		repository.deleteById((Integer) id);
	}

	@Override
	public AuditLog getBy(String userName) {
		return repository.getByUserName(userName);
	}
}
