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
	UiTemplateFieldsDto getFieldsByTemplate(long projectId, int pageNumber, String applType, String module, int version) throws PublishServiceException;
	String getColumnById(Integer templateId) throws PublishServiceException;
}
