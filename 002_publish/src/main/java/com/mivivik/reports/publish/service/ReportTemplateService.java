/*
 * Contract for report templates: building the main query from input and components, listing
 * templates for a module, and reading a template's fields and a column by id. Every method but
 * buildMainQuery declares PublishServiceException.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.ReportTemplateMetaDto;
import com.mivivik.reports.publish.dto.ui.InputDoc;
import com.mivivik.reports.publish.dto.ui.UiTemplateFieldsDto;
import com.mivivik.reports.publish.exception.PublishServiceException;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ReportTemplateService {
	
	String buildMainQuery(InputDoc inputDoc, RPTComponents components);
	List<ReportTemplateMetaDto> getTemplatesByModule(String module) throws PublishServiceException;
	/**
	 * Field lookup is scoped by template id, project, template type, tenant and asset module id
	 * together.
	 */
	UiTemplateFieldsDto getFieldsByTemplate(long templateId, int projectId, String templateType, String tenant_id, int assetModuleId) throws PublishServiceException;
	String getColumnById(Integer columnId) throws PublishServiceException;
}
