-- The CMDB template of the asset analytical charts (POST /publish/assetanalytical): asset counts by the chosen fields,
-- with its fields.
INSERT INTO report_template_meta (template_id, template, template_type, module, template_version, runtime_engine, master_table,
	master_table_primary_key, default_master_columns, default_columns, query_format, primary_where_condition,
	secondary_where_condition, combined_where_condition, time_field, group_based_field, template_base_rpt) VALUES
(6, 'Asset Analytical', 'assetanalytical', 'CMDB', '1', 'BIRT', 'assetmaster', 'AssetNumber', 'AM.AssetNumber', 'AssetNumber',
	'SELECT REPLACE_SELECTED_FIELDS FROM REPLACE_MASTERTABLE AM REPLACE_FIXEDFIELDJOINS WHERE REPLACE_DEFAULT_WHERE_CLAUSE REPLACE_CHARTINNERFILTER REPLACE_GROUPBY',
	'AM.IsArchived = 0', '', 'AM.IsArchived = 0', '', 'No', 'AssetAnalytical');

INSERT INTO report_template_fields (id, table_name, column_name, column_id_name, column_display_name, column_datatype,
	column_display_selection, filter_display_selection, is_aggregation_allowed, table_type, field_group_type, field_id, project_id,
	module, display_order, created, modified) VALUES
(5, 'assetmaster', 'AM.AssetNumber', NULL, 'Asset Number', 'String', 'Yes', 'No', 'Yes', 'normal', 'Asset Fixed Fields', 0, 0, 'CMDB', '1', NOW(), NOW()),
(6, 'assetmaster', 'AM.status', NULL, 'Status', 'Integer', 'Yes', 'Yes', 'No', 'normal', 'Asset Fixed Fields', 0, 0, 'CMDB', '2', NOW(), NOW());

INSERT INTO report_template_meta_mapping (id, template_id, field_ids) VALUES (5, 6, '5,6');

-- the MIS report listings select the asset module of a report as they do for custom reports; MIS reports have none
ALTER TABLE publish_mis_metadata ADD COLUMN assetModuleId bigint(20) NOT NULL DEFAULT 0;
