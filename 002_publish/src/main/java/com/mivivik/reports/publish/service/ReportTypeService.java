package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.ReportTypes;

import java.util.List;

public interface ReportTypeService extends CRUDService<ReportTypes> {

	List<ReportTypes> findByType(String string);

	List<ReportTypes> findByPlatform(boolean override);

	InputData getPublishView(boolean uniqId, long parseLong, String module, String tenantId, String subscribed, String parseClient, long fndId, String genProId) throws PublishServiceException;

}
