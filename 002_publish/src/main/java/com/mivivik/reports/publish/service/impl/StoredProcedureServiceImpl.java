package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.PublishMetadataDto;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.model.yamlconfig.QueryConstantsConfig;
import com.mivivik.reports.publish.repository.ReportTemplateMetaRepository;
import com.mivivik.reports.publish.service.StoredProcedureService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Builds the call of a stored procedure report: the procedure with its parameters in the order selected,
 * each parameter a placeholder filled with the value of its mapped filter when the report runs.
 */
@Service
public class StoredProcedureServiceImpl implements StoredProcedureService {

	private static final Logger logger = LogManager.getLogger(StoredProcedureServiceImpl.class);

	@Autowired
	private ReportTemplateMetaRepository templateMetaRepository;

	@Autowired
	private QueryConstantsConfig queryConstantsConfig;

	@Override
	public void buildProcedureCall(UiPublishMetadata<TableColumnsDto> publishMetadata, PublishMetadataDto metaDto) {
		// Keys joined in the map's iteration order; an empty or null map gives "CALL name()". Keys
		// siteStatus and t_from give "CALL sites_by_status(siteStatus, t_from)".
		String params = ObjectUtils.isEmpty(metaDto.getParamMap()) ? "" : String.join(", ", metaDto.getParamMap().keySet());
		// the names go into the SQL of the report as they are: each must be a plain identifier
		if (!publishMetadata.getProcedureName().matches("\\w+") || !params.matches("(\\w+(, \\w+)*)?"))
			throw new IllegalArgumentException("Procedure or parameter name is not a plain identifier: "
					+ publishMetadata.getProcedureName() + "(" + params + ")");
		// Built only after the check, so a refused name leaves metaDto unchanged.
		String procedureCall = "CALL " + publishMetadata.getProcedureName() + "(" + params + ")";
		String queryFormat = templateMetaRepository.getspQueryFormat(publishMetadata.getTemplateId());
		metaDto.setProcedureName(publishMetadata.getProcedureName());
		metaDto.setProcedureCall(procedureCall);
		// With a stored format, every occurrence of the configured placeholder becomes the call;
		// with none, the call alone is the main query.
		metaDto.setMainQuery(ObjectUtils.isEmpty(queryFormat) ? procedureCall
				: queryFormat.replace(queryConstantsConfig.getReplaceQuery(), procedureCall));
		logger.debug("Procedure call of report {}: {}", publishMetadata.getReportName(), procedureCall);
	}
}
