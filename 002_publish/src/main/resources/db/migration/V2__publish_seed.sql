-- The rows the publish service reads: the statistics row of its version, report types, aggregate functions,
-- chart series and the ITSM report templates with their fields and query formats.

INSERT INTO service_statistics (id, version, starttime, micro_service_version, request, uptime, peak_cpu, peak_mem)
VALUES (1, '1.0.0', '2026-01-01 00:00', '1.0.0', 0, '0 days, 0 hours, 0 minutes', '', '');

INSERT INTO report_types (id, name, type, platform) VALUES
(1, 'Custom Reports', 'custom', 0),
(2, 'Pre-shipped Reports', 'inbuilt', 0),
(3, 'MIS Reports', 'mis', 0),
(4, 'Platform Reports', 'custom', 1);

-- type: the data type of the fields a function applies to; query: the function with the field as replaceFieldValue
INSERT INTO tb_ar_aggregate_function (id, display_name, columnFieldType, functionName, query, type) VALUES
(1, 'Sum', 'measure', 'SUM', 'SUM(replaceFieldValue)', 'Integer'),
(2, 'Average', 'measure', 'AVG', 'AVG(replaceFieldValue)', 'Integer'),
(3, 'Minimum', 'measure', 'MIN', 'MIN(replaceFieldValue)', 'Integer'),
(4, 'Maximum', 'measure', 'MAX', 'MAX(replaceFieldValue)', 'Integer'),
(5, 'Count', 'measure', 'COUNT', 'COUNT(replaceFieldValue)', 'String'),
(6, 'Count Distinct', 'measure', 'countdistinct', 'COUNT(DISTINCT replaceFieldValue)', 'String');

INSERT INTO report_chart_series (id, chart_series, chart_series_display_name, chart_display_name, chart_type, chart_group, chart_order, chart_icon_name) VALUES
(1, 'column2d', 'Column Charts', 'Column 2D', 'column2d', 'drilldown', 1, 'column2d.png'),
(2, 'bar2d', 'Bar Charts', 'Bar 2D', 'bar2d', 'drilldown', 2, 'bar2d.png'),
(3, 'line', 'Line Charts', 'Line', 'line', 'drilldown', 3, 'line.png'),
(4, 'pie2d', 'Pie Charts', 'Pie 2D', 'pie2d', 'drilldown', 4, 'pie2d.png'),
(5, 'combination/multi-axis', 'Combination Charts', 'Multi-axis', 'mscombidy2d', 'drilldown', 5, 'combination.png'),
(6, 'assetcolumn2d', 'Column Charts', 'Column 2D', 'column2d', 'assetanalytical', 1, 'column2d.png'),
(7, 'assetpie2d', 'Pie Charts', 'Pie 2D', 'pie2d', 'assetanalytical', 2, 'pie2d.png');

INSERT INTO report_template_meta (template_id, template, template_type, module, template_version, runtime_engine, master_table,
	master_table_primary_key, default_master_columns, default_columns, query_format, primary_where_condition,
	secondary_where_condition, combined_where_condition, time_field, group_based_field, template_base_rpt) VALUES
(1, 'Tabular', 'tabular', 'ITSM', '1', 'BIRT', 'sd_servicereqmaster', 'ProblemID', 'SDM.ProblemID', 'ProblemID',
	'SELECT REPLACE_DEFAULTMASTERCOLUMNS REPLACE_FIXEDFIELDCOLUMNS FROM REPLACE_MASTERTABLE SDM REPLACE_FIXEDFIELDJOINS WHERE REPLACE_DEFAULT_WHERE_CLAUSE',
	'SDM.ProjectID = REPLACE_PROJECTID', '', 'SDM.ProjectID = REPLACE_PROJECTID', 'SDM.ExpectedClosureTime:Expected Closure Time', 'No', 'tabular'),
(2, 'Crosstab', 'crosstab', 'ITSM', '1', 'BIRT', 'sd_servicereqmaster', 'ProblemID', 'SDM.ProblemID', 'ProblemID',
	'SELECT * REPLACE_BUCKETCOLUMNS FROM (SELECT REPLACE_DEFAULTMASTERCOLUMNS REPLACE_FIXEDFIELDCOLUMNS FROM REPLACE_MASTERTABLE SDM REPLACE_FIXEDFIELDJOINS WHERE REPLACE_DEFAULT_WHERE_CLAUSE) T',
	'SDM.ProjectID = REPLACE_PROJECTID', '', 'SDM.ProjectID = REPLACE_PROJECTID', 'SDM.ExpectedClosureTime:Expected Closure Time', 'No', 'crosstab'),
(3, 'Drill Down', 'chart', 'ITSM', '1', 'BIRT', 'sd_servicereqmaster', 'ProblemID', 'SDM.ProblemID', 'ProblemID',
	'SELECT REPLACE_SELECTED_FIELDS FROM (SELECT REPLACE_DEFAULTMASTERCOLUMNS REPLACE_FIXEDFIELDCOLUMNS FROM REPLACE_MASTERTABLE SDM REPLACE_FIXEDFIELDJOINS WHERE REPLACE_DEFAULT_WHERE_CLAUSE REPLACE_CHARTINNERFILTER) T REPLACE_GROUPBY',
	'SDM.ProjectID = REPLACE_PROJECTID', '', 'SDM.ProjectID = REPLACE_PROJECTID', 'SDM.ExpectedClosureTime:Expected Closure Time', 'No', 'drilldown'),
(4, 'Stored Procedure', 'StoredProcedure', 'ITSM', '1', 'BIRT', 'sd_servicereqmaster', 'ProblemID', 'SDM.ProblemID', 'ProblemID',
	'REPLACE_QUERY', '', '', '', '', 'No', 'storedprocedure'),
(5, 'RPT', 'RPT', 'ITSM', '1', 'BIRT', 'sd_servicereqmaster', 'ProblemID', 'SDM.ProblemID', 'ProblemID',
	'', '', '', '', 'SDM.ExpectedClosureTime:Expected Closure Time', 'No', 'rpt');

INSERT INTO report_template_fields (id, table_name, column_name, column_id_name, column_display_name, column_datatype,
	column_display_selection, filter_display_selection, is_aggregation_allowed, table_type, field_group_type, field_id, project_id,
	module, display_order, filter_query, join_query, created, modified) VALUES
(1, 'sd_servicereqmaster', 'SDM.ProblemID', NULL, 'Ticket Id', 'Integer', 'Yes', 'No', 'No', 'normal',
	'Service Desk Fixed Fields', 0, 0, 'ITSM', '1', NULL, NULL, NOW(), NOW()),
(2, 'sd_servicereqmaster', 'SDM.Title', NULL, 'Title', 'String', 'Yes', 'No', 'No', 'normal',
	'Service Desk Fixed Fields', 0, 0, 'ITSM', '2', NULL, NULL, NOW(), NOW()),
(3, 'sd_servicereqmaster', 'SDM.Priority', NULL, 'Priority', 'Integer', 'Yes', 'Yes', 'Yes', 'normal',
	'Service Desk Fixed Fields', 0, 0, 'ITSM', '3',
	'select distinct Priority as id, Priority as value from sd_servicereqmaster where ProjectID = REPLACE_PROJECTID and Priority like ''%REPLACE_SEARCHTEXT%'' REPLACE_LIMIT',
	NULL, NOW(), NOW()),
(4, 'sd_servicereqmaster', 'SDM.ExpectedClosureTime', NULL, 'Expected Closure Time', 'datetime', 'Yes', 'Yes', 'No', 'normal',
	'Service Desk Time Fields', 0, 0, 'ITSM', '4', NULL, NULL, NOW(), NOW());

INSERT INTO report_template_meta_mapping (id, template_id, field_ids) VALUES
(1, 1, '1,2,3,4'),
(2, 2, '1,2,3,4'),
(3, 3, '1,2,3,4'),
(4, 4, '1,2,3,4');
