/*
 * Turns the generic report query from the inherited buildQuery into a chart query by filling its
 * marker strings, taken from QueryConstantsConfig, with select columns, group-by columns and
 * filter clauses. For the ITSM module, buildReportQuery fills the markers through
 * replaceChartFields, joining one query per value field with " || " for combination charts, and
 * also builds a child query from the child columns. Every other module goes through
 * replaceAssetChartFields and sets only the main query. Both fill methods send filter fields to
 * the inner or outer where-clause builder.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.ChartDto;
import com.mivivik.reports.publish.dto.FilterValueDto;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.ui.UiChartDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.AggregateFunction;
import com.mivivik.reports.publish.model.ReportTemplateMeta;
import com.mivivik.reports.publish.model.yamlconfig.QueryConstantsConfig;
import com.mivivik.reports.publish.repository.ReportTemplateMetaRepository;
import com.mivivik.reports.publish.service.AggregateFunctionService;
import com.mivivik.reports.publish.service.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public final class ChartServiceImpl extends QueryBuilderUtil<ChartDto> implements QueryBuilder<ChartDto> {

	@Autowired
	AggregateFunctionService aggregateFunctionService;

	@Autowired
	ReportTemplateMetaRepository templatemetaRepository;

	@Autowired
	private QueryConstantsConfig queryConstantsConfig;

	@Override
	public void buildReportQuery(UiPublishMetadata<ChartDto> meta, RPTComponents<ChartDto> reportDto, String tenant_id)
			throws PublishServiceException {
		ReportTemplateMeta templateMeta = templatemetaRepository.getByTemplateId(meta.getTemplateId());
		String parentQuery = buildQuery(meta, reportDto, templateMeta);

		// The cast needs meta to be a UiChartDto at runtime, or a ClassCastException is thrown. It
		// is the same object, so column changes made through meta show through chartMetaData.
		UiChartDto chartMetaData = (UiChartDto) meta;
		// The module must be non-null and is compared case-sensitively. Any value other than
		// "ITSM" takes the asset branch.
		if (meta.getModule().equals("ITSM")) {
			// for ITSM module
			String combinationParentQuery = "";
			if (!ObjectUtils.isEmpty(chartMetaData.getChartSeries())
					&& "combination/multi-axis".equalsIgnoreCase(chartMetaData.getChartSeries())) {
				// X fields are those whose fieldType lacks "archartvalue". Fields with an empty
				// fieldType fall into neither list and are left out of every combination query.
				List<ChartDto> combinationXFieldsList = new ArrayList<>();
				for (ChartDto field : meta.getSelectedTableColumns()) {
					if (!ObjectUtils.isEmpty(field.getFieldType()) && field.getFieldType().indexOf("archartvalue") == -1)
						combinationXFieldsList.add(field);
				}
				// to generate query for combination/multi-axis,combine two queries
				for (ChartDto field : meta.getSelectedTableColumns()) {
					ArrayList<ChartDto> combinationYFieldsList = new ArrayList<>();
					// Each value field gets its own query over the same untouched parentQuery,
					// with that field first and all X fields after it. With value fields v1, v2
					// and label x, replaceChartFields runs on [v1, x] and [v2, x], and the results
					// are joined as "q1 || q2".
					if (!ObjectUtils.isEmpty(field.getFieldType())
							&& field.getFieldType().indexOf("archartvalue") != -1) {
						combinationYFieldsList.add(field);
						combinationYFieldsList.addAll(combinationXFieldsList);

						if (combinationParentQuery.isEmpty()) {
							combinationParentQuery = replaceChartFields(parentQuery, combinationYFieldsList,
									chartMetaData);
						} else {
							combinationParentQuery = combinationParentQuery + " || "
									+ replaceChartFields(parentQuery, combinationYFieldsList, chartMetaData);
						}
					}
				}
				// When no field is a value field, the main query becomes the empty string.
				parentQuery = combinationParentQuery;
			} else {
				parentQuery = replaceChartFields(parentQuery, meta.getSelectedTableColumns(), chartMetaData);
			}
			// for Child query
			List<ChartDto> selectedParentFields = meta.getSelectedTableColumns();
			meta.setSelectedTableColumns(chartMetaData.getSelectedChildTableColumns());

			String childQuery = "";
			if (!ObjectUtils.isEmpty(meta.getSelectedTableColumns())) {
				// The child query selects all columns and drops the group-by and inner-filter
				// markers. With no child columns it stays empty.
				childQuery = (buildQuery(meta, reportDto, templateMeta))
						.replace(queryConstantsConfig.getReplaceSelectedFields(), " * ")
						.replace(queryConstantsConfig.getReplaceGroupby(), "")
						.replace(queryConstantsConfig.getReplaceChartInnerFilter(), "");
			}
			meta.setSelectedTableColumns(selectedParentFields);

			chartMetaData.setMainQuery(parentQuery);
			chartMetaData.setChildQuery(childQuery);
		} else {
			// for CMDB
			parentQuery = replaceAssetChartFields(parentQuery, meta.getSelectedTableColumns(), chartMetaData);
			chartMetaData.setMainQuery(parentQuery);
		}
	}

	/**
	 * Fills the markers of an ITSM query. Value fields become aggregate columns, label fields
	 * become select and group-by columns, and chart-filter value fields become inner or outer
	 * where clauses.
	 */
	private String replaceChartFields(String query, List<ChartDto> selectedFields, UiChartDto chartMetaData) {
		StringBuilder selectFields = new StringBuilder(" * ");
		StringBuilder groupby = new StringBuilder();
		StringBuilder innerFilterWhereClause = new StringBuilder();
		StringBuilder outerFilterWhereClause = new StringBuilder();
		String yfieldGroupBy = "";
		if (!ObjectUtils.isEmpty(selectedFields)) {
			selectFields.append(" , ");
			// The group-by text starts with the marker itself, so after the final replacement the
			// marker stays in the query, followed by the grouped columns.
			groupby.append(" " + queryConstantsConfig.getReplaceGroupby() + " ");
			boolean addAnd = false;
			// True only when the no-where marker appears after index 0. It decides whether the
			// first outer filter opens with WHERE.
			boolean noWhereClause = (query.indexOf(queryConstantsConfig.getNoWhereClause()) > 0) ? true : false;

			for (ChartDto field : selectedFields) {
				String xaxisFields = "";
				String yaxisFields = "";
				if (!ObjectUtils.isEmpty(field) && !ObjectUtils.isEmpty(field.getFieldType())) {
					if (field.getFieldType().trim().startsWith("archartvalue")) {
						// The y-axis label is the filtered column itself when the field has filter
						// values; otherwise it is a literal label on combination charts. Other
						// charts get no label column.
						if (field.getFilterValues() != null && !field.getFilterValues().isEmpty()) {
							yaxisFields = "`" + field.getAliasName() + "` as 'yaxiscolumn_1" + field.getFieldType()
									+ "' , ";
						} else if ("combination/multi-axis".equalsIgnoreCase(chartMetaData.getChartSeries())) {
							if (field.getOverrideKPILabel()) {
								yaxisFields = "'REPLACE_KPI' as 'yaxiscolumn_1" + field.getFieldType() + "' , ";
							} else {
								yaxisFields = "'" + sqlLiteral(field.getColumnDisplayName()) + "' as 'yaxiscolumn_1"
										+ field.getFieldType() + "' , ";
							}
						}
						selectFields.append(yaxisFields);
						// set Y-field values
						// use the custom aggregate function query if one is defined
						Map<String, String> functionDetalis = getAggregateFunctionDetails();
						if (!functionDetalis.isEmpty()) {
							String functionName = aggregateFunctionService
									.getCustomAggregateFunctionName(field.getMeasureFunction());
							String functionQuery = "";
							if (functionDetalis.containsKey(functionName)) {
								functionQuery = functionDetalis.get(functionName);
								// Every "replaceFieldValue" token in the custom SQL template
								// becomes the backticked alias. The field's measureFunction is
								// overwritten with the custom name, so the DTO leaves this method
								// changed.
								String aggregateFunctionQuery = functionQuery.replace("replaceFieldValue",
										"`" + field.getAliasName() + "`") + "  as '" + field.getFieldType() + "' , ";
								field.setMeasureFunction(functionName);
								selectFields.append(aggregateFunctionQuery);
							} else if ("countdistinct".equalsIgnoreCase(field.getMeasureFunction())) {
								selectFields.append("COUNT(DISTINCT `" + field.getAliasName() + "`)  as '"
										+ field.getFieldType() + "' , ");
							} else {
								// Any other measure function is used verbatim as the SQL function
								// name: "avg" on alias dur with fieldType archartvalue1 gives
								// avg(`dur`)  as 'archartvalue1' , .
								selectFields.append(field.getMeasureFunction() + "(`" + field.getAliasName()
										+ "`)  as '" + field.getFieldType() + "' , ");
							}
						} else {
							// if its countdistinct function
							if ("countdistinct".equalsIgnoreCase(field.getMeasureFunction())) {
								selectFields.append("COUNT(DISTINCT `" + field.getAliasName() + "`)  as '"
										+ field.getFieldType() + "' , ");
							} else {
								selectFields.append(field.getMeasureFunction() + "(`" + field.getAliasName() + "`)  as '"
										+ field.getFieldType() + "' , ");
							}
						}
						// on all y-axis fields added where clause
						if (!ObjectUtils.isEmpty(field.getColumnType())
								&& "chartFilter".equalsIgnoreCase(field.getColumnType())) {
							// Fixed-group filters go inside the query; the rest go to the outer
							// clause, and only the first of those may open with WHERE. addAnd
							// turns true even when the builder returned nothing because the field
							// had no values.
							if (StringUtils.containsIgnoreCase(field.getFieldGroupType(), "fixed")) {
								innerFilterWhereClause.append(buildChartInnerFilterWhereClause(field));
							} else {
								outerFilterWhereClause
										.append(buildChartOuterFilterWhereClause(field, noWhereClause && !addAnd, "ITSM"));
								addAnd = true;
							}
						}
					} else {
						// set X-field values
						if (!"ratingmeter".equalsIgnoreCase(chartMetaData.getChartSeries())
								&& !field.getOverrideKPILabel()) {
							xaxisFields = "`" + field.getAliasName() + "` as '" + field.getFieldType() + "' , ";
							selectFields.append(xaxisFields);
							groupby.append("`" + field.getAliasName() + "` , ");
						}
					}

				}
			}
			// trim a last "," from select fields
			if ("ratingmeter".equalsIgnoreCase(chartMetaData.getChartSeries())) {
				// selectFields always holds the " , " added after " * ", so lastIndexOf cannot
				// return -1 here. " *  , `a` as 'x' , " becomes " *  , `a` as 'x' ", and with no
				// columns it shrinks to " *  ".
				selectFields.delete(selectFields.lastIndexOf(","), selectFields.length());
			} else {
				selectFields.delete(selectFields.lastIndexOf(","), selectFields.length());
				// Group-by is trimmed only when a column was added; otherwise the marker is left
				// on its own.
				if (groupby.indexOf(",") > 0) // no label field: nothing to group by, as for ratingmeter
					groupby.delete(groupby.lastIndexOf(","), groupby.length());
			}

			query = query.replace(queryConstantsConfig.getReplaceChartInnerFilter(), innerFilterWhereClause);

			// If chart filter values are available, then add WHERE conditions.
			if (!outerFilterWhereClause.toString().isEmpty()) {
				if (noWhereClause) {
					query = query.replace(queryConstantsConfig.getNoWhereClause(), outerFilterWhereClause);
				} else {
					// without group:by
					int tempIndex = query.lastIndexOf(queryConstantsConfig.getReplaceGroupby());
					if (tempIndex > 0) {
						String groupByCondition = query.substring(tempIndex, query.length());
						query = query.replaceAll(groupByCondition, "");
						query = query + " " + outerFilterWhereClause + " " + groupByCondition;
					}
				}
			} else {
				// With no outer clause, the same move only re-appends the group-by tail after two
				// spaces.
				int tempIndex = query.lastIndexOf(queryConstantsConfig.getReplaceGroupby());
				if (tempIndex > 0) {
					String groupByCondition = query.substring(tempIndex, query.length());
					query = query.replaceAll(groupByCondition, "");
					query = query + " " + outerFilterWhereClause + " " + groupByCondition;
				}
			}
		}
		// With no selected fields, the select marker becomes " * " and the group-by marker is
		// removed.
		query = query.replace(queryConstantsConfig.getReplaceSelectedFields(), selectFields.toString())
				.replace(queryConstantsConfig.getReplaceGroupby(), groupby.toString());
		return query;
	}

	@Override
	ChartDto getTableColumnsDtoInstance() {
		return new ChartDto();
	}

	/**
	 * Builds an AND condition that sits inside the query, on the id column when one is set and
	 * otherwise on the column name. It returns "" when the field has no filter values.
	 */
	private String buildChartInnerFilterWhereClause(ChartDto filter) {
		StringBuilder whereClause = new StringBuilder();
		if (filter.getFilterValues() != null && !filter.getFilterValues().isEmpty()) {
			if (!ObjectUtils.isEmpty(filter.getColumnIdName()))
				whereClause.append(" and ").append(" " + filter.getColumnIdName() + " ");
			else
				whereClause.append(" and ").append(" " + filter.getColumnName() + " ");

			// A timeScale filter appends its first value as-is, so that value must carry its own
			// operator; any further values are ignored.
			if ("timeScale".equals(filter.getHtmlType())) {
				whereClause.append(filter.getFilterValues().get(0).getValue());
			} else {
				whereClause.append(" IN ( ");
				List<FilterValueDto> filterDto = filter.getFilterValues();
				for (FilterValueDto value : filterDto) {
					whereClause.append("'" + sqlLiteral(value.getValue())).append("', ");
				}
				// Values A and B give " IN ( 'A', 'B', ". Removing the last comma and closing
				// yields " IN ( 'A', 'B'  )".
				whereClause.deleteCharAt(whereClause.lastIndexOf(","));
				whereClause.append(" )");
			}
		}
		return whereClause.toString();
	}

	/**
	 * For additional or computed tables the column is the display name. For other tables it is the
	 * column name, an underscore and the display name without spaces, so status with "Ticket
	 * State" gives status_TicketState.
	 */
	public String buildChartOuterFilterWhereClause(ChartDto filters, boolean noWhereClause, String module) {
		String defaultWhere = "";
		StringBuilder whereClause = new StringBuilder(defaultWhere);
		String colName = (("additional".equalsIgnoreCase(filters.getTableType())
				|| "computed".equalsIgnoreCase(filters.getTableType())) ? filters.getColumnDisplayName()
						: filters.getColumnName() + "_" + filters.getColumnDisplayName().replaceAll(" ", ""));

		if (filters.getFilterValues() != null && !filters.getFilterValues().isEmpty()) {
			// ITSM columns are backticked and open with WHERE when noWhereClause is true. For
			// other modules the flag is ignored: the plain column name is used unquoted, after
			// AND.
			if (module.equalsIgnoreCase("ITSM")) {

				whereClause.append(noWhereClause ? "WHERE" : " AND ");
				whereClause.append(" `" + colName + "` ");
			} else {
				colName = filters.getColumnName();
				whereClause.append(" AND ");
				whereClause.append(colName + " ");

			}

			List<FilterValueDto> filterDto = filters.getFilterValues();
			if ("timeScale".equals(filters.getHtmlType())) {
				whereClause.append(filters.getFilterValues().get(0).getValue());
			} else {
				whereClause.append(" IN ( ");
				for (FilterValueDto value : filterDto) {
					whereClause.append("'" + sqlLiteral(value.getValue())).append("', ");
				}
				whereClause.deleteCharAt(whereClause.lastIndexOf(","));
				whereClause.append(" )");
			}
		}

		return whereClause.toString();
	}

	/**
	 * 
	 * @return map of function details
	 */
	public Map<String, String> getAggregateFunctionDetails() {
		// Maps each function name to its SQL template. If two functions share a name, the later
		// one in the service's list wins.
		Map<String, String> functions = new HashMap<>();
		List<AggregateFunction> aggregateFunctions = aggregateFunctionService.getAll();
		for (AggregateFunction aggregateFunction : aggregateFunctions) {
			functions.put(aggregateFunction.getFunctionName(), aggregateFunction.getQuery());
		}
		return functions;
	}

	/**
	 * CMDB counterpart of replaceChartFields. It builds its select list without " * ", counts
	 * value columns, and sends every typed field, not only chart filters, to a where-clause
	 * builder.
	 */
	private String replaceAssetChartFields(String query, List<ChartDto> selectedFields, UiChartDto chartMetaData) {
		StringBuilder selectFields = new StringBuilder();
		StringBuilder groupby = new StringBuilder();
		StringBuilder innerFilterWhereClause = new StringBuilder();
		StringBuilder outerFilterWhereClause = new StringBuilder();
		if (!ObjectUtils.isEmpty(selectedFields)) {
			groupby.append(" " + queryConstantsConfig.getReplaceGroupby() + " ");
			boolean noWhereClause = (query.indexOf(queryConstantsConfig.getNoWhereClause()) > 0) ? true : false;

			for (ChartDto field : selectedFields) {
				String colName = field.getColumnName();
				if (field.getColumnDisplayName().equalsIgnoreCase("Preferred Contact Method")) {
					// The stored contact code is shown as text: 1 gives Email, 2 gives SMS and any
					// other value gives Phone.
					colName = " (select if(" + field.getColumnName() 
							+ "=1,'Email',if(" + field.getColumnName() + "=2,'SMS','Phone'))) ";
				}

				if (!ObjectUtils.isEmpty(field) && !ObjectUtils.isEmpty(field.getFieldType())) {
					if (field.getFieldType().trim().startsWith("archartlabel")) {
						// A label field is selected twice, under its alias and under its
						// fieldType, and is grouped by alias.
						selectFields.append(colName + " as '" + sqlLiteral(field.getAliasName()) + "' , ");
						selectFields.append(colName + " as '" + field.getFieldType() + "' , ");
						groupby.append("`" + field.getAliasName() + "` , ");
					} else if (field.getFieldType().trim().startsWith("archartvalue")) {
						selectFields.append(colName + "  as '" + sqlLiteral(field.getAliasName()) + "' , ");
						// The count uses the raw column name even when colName holds the
						// contact-method expression.
						selectFields.append("COUNT(" + field.getColumnName() + ")  as '" + field.getFieldType() + "' , ");
						selectFields.append(colName + " as archartseries , ");
						if (!"defaultFilter".equalsIgnoreCase(field.getColumnType())) {
							groupby.append("`" + field.getAliasName() + "` , ");
						}
					}
					// Datetime columns switch to timeScale, so both builders append the first
					// filter value as-is.
					if ("datetime".equals(field.getColumnDatatype()))
						field.setHtmlType("timeScale");
					// asset shld be checked with fixed filter or lookup ,as well as additional and
					// computed shld be considered as outer type filter
					if (!StringUtils.containsIgnoreCase(field.getFieldGroupType(), "fixed")
							&& !"lookup".equalsIgnoreCase(field.getTableType())
							|| ("additional".equalsIgnoreCase(field.getTableType())
									|| "computed".equalsIgnoreCase(field.getTableType()))) {
						outerFilterWhereClause.append(buildChartOuterFilterWhereClause(field, noWhereClause, "CMDB"));
						noWhereClause = false;
					} else {
						innerFilterWhereClause.append(buildChartInnerFilterWhereClause(field));
					}

				}
			}
			// At least one label or value field is needed, and the group-by needs a column too.
			// Otherwise lastIndexOf returns -1 and delete throws StringIndexOutOfBoundsException.
			selectFields.delete(selectFields.lastIndexOf(","), selectFields.length());
			groupby.delete(groupby.lastIndexOf(","), groupby.length());
			query = query.replace(queryConstantsConfig.getReplaceChartInnerFilter(), innerFilterWhereClause);
			// If chart filter values are available, then add WHERE conditions.
			if (!outerFilterWhereClause.toString().isEmpty()) {
				// Unlike the ITSM path, a non-empty outer clause always replaces the no-where
				// marker, whatever noWhereClause was.
				query = query.replace(queryConstantsConfig.getNoWhereClause(), outerFilterWhereClause);
			} else {
				// without group:by
				int tempIndex = query.lastIndexOf(queryConstantsConfig.getReplaceGroupby());
				if (tempIndex > 0) {
					String groupByCondition = query.substring(tempIndex, query.length());
					query = query.replaceAll(groupByCondition, "");
					query = query + " " + outerFilterWhereClause + " " + groupByCondition;
				}
			}
		}

		query = query.replace(queryConstantsConfig.getReplaceSelectedFields(), selectFields.toString())
				.replace(queryConstantsConfig.getReplaceGroupby(), groupby.toString());

		return query;
	}

}
