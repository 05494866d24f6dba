/*
 * Contract for report types, adding to the CRUD operations lookup by type, by the platform flag,
 * and the publish view data. The publish view is built from project, template type, file name,
 * module, tenant, asset module and users, and can fail with PublishServiceException.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.ReportTypes;

import java.util.List;

public interface ReportTypeService extends CRUDService<ReportTypes> {

	List<ReportTypes> findByType(String type);

	List<ReportTypes> findByPlatform(boolean platform);

	InputData getPublishView(boolean platform, long projectId, String templateType, String fileName, String module, String tenantId, long assetModuleId, String usersId) throws PublishServiceException;

}
