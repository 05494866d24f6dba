/*
 * Builds the tabular query by loading the template's metadata by template id and letting the
 * inherited buildQuery assemble the query from meta and reportDto. The result is stored back into
 * meta as the main query after the project id token is replaced, so meta is changed in place and
 * nothing is returned.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.ReportTemplateMeta;
import com.mivivik.reports.publish.model.yamlconfig.QueryConstantsConfig;
import com.mivivik.reports.publish.repository.ReportTemplateMetaRepository;
import com.mivivik.reports.publish.service.QueryBuilder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds the main query of a tabular report from its template's query format and the selected columns.
 */
@Service
public class TabularReportServiceImpl extends QueryBuilderUtil<TableColumnsDto> implements QueryBuilder<TableColumnsDto> {

	@Autowired
	ReportTemplateMetaRepository templatemetaRepository;

	@Autowired
	private QueryConstantsConfig queryConstantsConfig;

	@Override
	public void buildReportQuery(UiPublishMetadata<TableColumnsDto> meta, RPTComponents<TableColumnsDto> reportDto,
			String tenant_id) throws PublishServiceException {
		ReportTemplateMeta templateMeta = templatemetaRepository.getByTemplateId(meta.getTemplateId());
		String query = buildQuery(meta, reportDto, templateMeta);
		// replaceAll treats the token as a regex and replaces every occurrence. For example, with
		// project 12, WHERE p = REPLACE_PROJECTID becomes WHERE p = 12. The tenant_id parameter is
		// not used.
		meta.setMainQuery(query.replaceAll(queryConstantsConfig.getReplaceProjectid(), "" + meta.getProjectId()));
	}

	@Override
	TableColumnsDto getTableColumnsDtoInstance() {
		return new TableColumnsDto();
	}
}
