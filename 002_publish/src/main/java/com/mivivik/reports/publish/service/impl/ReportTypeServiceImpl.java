/*
 * Serves report type records from the repository by id, name, type or platform flag. It also
 * builds the sharing view for publishing by asking the remote service for roles and users. Ids are
 * cast to Integer, so a Serializable of any other type throws ClassCastException.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.ReportTypes;
import com.mivivik.reports.publish.repository.ReportTypeRepository;
import com.mivivik.reports.publish.service.ReportTypeService;
import com.mivivik.reports.publish.utils.RestAPICall;

import java.io.Serializable;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * The report types offered for publishing, and the data of the custom report publish page.
 */
@Service
public class ReportTypeServiceImpl implements ReportTypeService {

	private final ReportTypeRepository repository;
	private final RestAPICall restAPICall;

	public ReportTypeServiceImpl(ReportTypeRepository repository, RestAPICall restAPICall) {
		this.repository = repository;
		this.restAPICall = restAPICall;
	}

	@Override
	public void save(ReportTypes entity) {
		repository.save(entity);
	}

	@Override
	public ReportTypes getById(Serializable id) {
		return repository.findById((Integer) id).orElse(null);
	}

	@Override
	public List<ReportTypes> getAll() {
		return repository.findAll();
	}

	@Override
	public void delete(Serializable id) {
		repository.deleteById((Integer) id);
	}

	@Override
	public ReportTypes getBy(String name) {
		// Loads every report type and scans them in memory, returning the first with an equal
		// name, or null if none matches. A null name throws NullPointerException as soon as any
		// row exists.
		return repository.findAll().stream().filter(type -> name.equals(type.getName())).findFirst().orElse(null);
	}

	@Override
	public List<ReportTypes> findByType(String type) {
		return repository.findAllByType(type);
	}

	@Override
	public List<ReportTypes> findByPlatform(boolean platform) {
		return repository.findAllByPlatform(platform);
	}

	/**
	 * The roles and users a custom report can be shared with: those of the project, or of the asset module for CMDB.
	 */
	@Override
	public InputData getPublishView(boolean platform, long projectId, String templateType, String fileName, String module,
			String tenantId, long assetModuleId, String usersId) throws PublishServiceException {
		// The module is compared ignoring case, so cmdb or Cmdb also selects the asset call, which
		// uses assetModuleId. Every other module, including null, uses the project call with
		// platform and projectId.
		ResponseEntity<InputData> response = "CMDB".equalsIgnoreCase(module)
				? restAPICall.getAssetRolesUsers(assetModuleId, tenantId, usersId)
				: restAPICall.getProjectRolesUsers(platform, projectId, tenantId, usersId);
		// Any status other than OK raises a PublishServiceException that names the project id. On
		// success, the body is marked with the platform flag and as successful before it is
		// returned.
		if (response.getStatusCode() != HttpStatus.OK) {
			throw new PublishServiceException("Roles and users not found for project " + projectId,
					"Could not get the roles and users to share the report with");
		}
		InputData view = response.getBody();
		view.setPlatform(platform);
		view.setSuccess(true);
		return view;
	}
}
