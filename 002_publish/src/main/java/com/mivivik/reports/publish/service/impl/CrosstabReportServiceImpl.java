/*
 * Builds a crosstab report query and passes it to a REST call that generates the report.
 * buildReportQuery takes the base query from the inherited buildQuery and fills the bucket-columns
 * marker with nested IF expressions built from bucket ranges. It then substitutes the project id,
 * stores the query on both the report DTO and the metadata, and calls generateCrosstabRPT.
 * addBuckets appends synthetic bucket columns to the selected column list and relabels their
 * sources. removeBucketInSelectedTableColumn undoes both after the call by matching them in order.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.BucketDto;
import com.mivivik.reports.publish.dto.CrosstabDto;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.ReportTemplateMeta;
import com.mivivik.reports.publish.model.yamlconfig.QueryConstantsConfig;
import com.mivivik.reports.publish.repository.ReportTemplateMetaRepository;
import com.mivivik.reports.publish.service.QueryBuilder;
import com.mivivik.reports.publish.utils.RestAPICall;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
public class CrosstabReportServiceImpl extends QueryBuilderUtil<CrosstabDto> implements QueryBuilder<CrosstabDto> {

	@Autowired
	ReportTemplateMetaRepository templatemetaRepository;

	@Autowired
	private QueryConstantsConfig queryConstantsConfig;

	@Autowired
	RestAPICall restCall;

	@Override
	public void buildReportQuery(UiPublishMetadata<CrosstabDto> meta, RPTComponents<CrosstabDto> reportDto,
			String tenant_id) throws PublishServiceException {
		ReportTemplateMeta templateMeta = templatemetaRepository.getByTemplateId(meta.getTemplateId());
		String query = buildQuery(meta, reportDto, templateMeta);
		// addBuckets runs after buildQuery, so the base query is built from the columns as passed
		// in. Only then does addBuckets extend meta's list.
		String bucketQuery = addBuckets(meta.getSelectedTableColumns());
		query = query.replace(queryConstantsConfig.getReplaceBucketcolumns(), bucketQuery)
				.replaceAll(queryConstantsConfig.getReplaceProjectid(), "" + meta.getProjectId());
		reportDto.setTemplateType(meta.getTemplateType());
		reportDto.setTemplateBaseRpt(meta.getTemplateBaseRpt());
		reportDto.setMainQuery(query);
		meta.setMainQuery(query);
		restCall.generateCrosstabRPT(meta.getReportLabel(), reportDto, tenant_id);
		// The extended column list is undone only after the REST call.
		removeBucketInSelectedTableColumn(bucketQuery, meta);
	}

	private void removeBucketInSelectedTableColumn(String bucketQuery, UiPublishMetadata<CrosstabDto> meta) {
		if (!StringUtils.isEmpty(bucketQuery) && bucketQuery.trim().length() > 0) {
			// the bucket columns were added in the order of their bucketed columns
			List<String> fieldTypes = new ArrayList<>();
			List<CrosstabDto> selectedBucketColumns = new ArrayList<>();
			List<CrosstabDto> selectedColumns = meta.getSelectedTableColumns();
			for (CrosstabDto column : selectedColumns) {
				if ("bucketColumn".equalsIgnoreCase(column.getTableName())) {
					fieldTypes.add(column.getFieldType());
				} else if ("selectedBucketColumn".equalsIgnoreCase(column.getFieldType())) {
					selectedBucketColumns.add(column);
				}
			}
			// Bucket columns were appended in the order their sources appear. So the i-th bucket
			// column's fieldType, which is its source's original one, goes back to the i-th
			// relabelled source.
			for (int i = 0; i < selectedBucketColumns.size(); i++) {
				selectedBucketColumns.get(i).setFieldType(fieldTypes.get(i));
			}
			// A new list without the synthetic columns replaces meta's list.
			selectedColumns = meta.getSelectedTableColumns().stream()
					.filter(column -> !"bucketColumn".equalsIgnoreCase(column.getTableName()))
					.collect(Collectors.toList());
			meta.setSelectedTableColumns(selectedColumns);
		}
	}

	private String addBuckets(List<CrosstabDto> crosstabFields) {
		StringBuilder buckets = new StringBuilder();
		List<CrosstabDto> bucketColumns = new ArrayList<>();
		crosstabFields.forEach(crosstab -> {
			List<BucketDto> bucketRanges = crosstab.getBucketRanges();
			if (!ObjectUtils.isEmpty(crosstab.getFieldType()) && crosstab.getFieldType().startsWith("columnField")
					&& !ObjectUtils.isEmpty(bucketRanges) && bucketRanges.size() > 0) {
				StringBuilder closeIf = new StringBuilder();
				buckets.append(" , ");
				bucketRanges.forEach(bucket -> {
					// Operators other than between must be one or two of < > = !. Anything else
					// throws IllegalArgumentException and stops the whole build.
					if (!"between".equalsIgnoreCase(bucket.getOperator()) && !bucket.getOperator().matches("[<>=!]{1,2}"))
						throw new IllegalArgumentException("Bucket operator is not a comparison: " + bucket.getOperator());
					// between is exclusive at from and inclusive at to; other operators compare
					// only against to.
					String condition = "between".equalsIgnoreCase(bucket.getOperator())
							? "`" + crosstab.getAliasName() + "` > '" + sqlLiteral(bucket.getFrom()) + "' and `"
									+ crosstab.getAliasName() + "` <= '" + sqlLiteral(bucket.getTo()) + "' "
							: "`" + crosstab.getAliasName() + "` " + bucket.getOperator() + " '" + sqlLiteral(bucket.getTo()) + "'";

					// Ranges nest as IFs tried in order, and the first match wins. Ranges Low and
					// High on Age give " , IF ( c1 , 'Low' , IF ( c2 , 'High' ,  'default' ))
					// 'Bucket Age'".
					buckets.append("IF ( ").append(condition).append(" , '" + sqlLiteral(bucket.getDisplayText()) + "' , ");
					closeIf.append(")");
				});
				buckets.append(" 'default' ").append(closeIf.toString())
						.append(" 'Bucket " + sqlLiteral(crosstab.getColumnDisplayName()) + "'");

				// The synthetic column is marked by the table name bucketColumn and takes the
				// source's field type, while the source is relabelled selectedBucketColumn.
				CrosstabDto bucketColumn = new CrosstabDto();
				bucketColumn.setAliasName("Bucket " + crosstab.getColumnDisplayName());
				bucketColumn.setColumnName(crosstab.getColumnDisplayName());
				bucketColumn.setColumnDisplayName(crosstab.getColumnDisplayName());
				bucketColumn.setFieldType(crosstab.getFieldType());
				bucketColumn.setColumnType("normal");
				bucketColumn.setStyling(crosstab.getStyling());
				bucketColumn.setSortDirection(crosstab.getSortDirection());
				bucketColumn.setTableName("bucketColumn");

				crosstab.setFieldType("selectedBucketColumn");
				bucketColumns.add(bucketColumn);
			}

		});
		// Columns are added after the loop, since adding to the list inside its own forEach would
		// disturb the iteration.
		crosstabFields.addAll(bucketColumns);
		return buckets.toString();
	}

	@Override
	CrosstabDto getTableColumnsDtoInstance() {
		return new CrosstabDto();
	}

}
