-- The publish tables, as the entities of com.mivivik.reports.publish.model map them (UserAccessibleReport is no table).

CREATE TABLE `publish_audit_log` (
	`id` int(11) NOT NULL AUTO_INCREMENT,
	`class_method` varchar(255),
	`date_time` varchar(255),
	`operation` varchar(255),
	`user_name` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `service_statistics` (
	`id` int(11) NOT NULL AUTO_INCREMENT,
	`micro_service_version` varchar(255),
	`peak_cpu` varchar(255),
	`peak_mem` varchar(255),
	`request` bigint(20),
	`uptime` varchar(255),
	`starttime` varchar(255),
	`version` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `report_types` (
	`id` int(11) NOT NULL AUTO_INCREMENT,
	`name` varchar(255),
	`platform` bit(1) NOT NULL,
	`type` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `tb_ar_aggregate_function` (
	`id` int(11) NOT NULL AUTO_INCREMENT,
	`display_name` varchar(255),
	`columnFieldType` varchar(255),
	`functionName` varchar(255),
	`query` varchar(255),
	`type` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `report_chart_series` (
	`id` int(11) NOT NULL AUTO_INCREMENT,
	`chart_display_name` varchar(255),
	`chart_group` varchar(255),
	`chart_icon_name` varchar(255),
	`chart_order` tinyint(4),
	`chart_series` varchar(255),
	`chart_series_display_name` varchar(255),
	`chart_type` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `report_template_meta` (
	`template_id` bigint(20) NOT NULL AUTO_INCREMENT,
	`combined_where_condition` varchar(255),
	`customfield_subquery_format` varchar(255),
	`custom_master_where_clause` varchar(255),
	`default_columns` varchar(255),
	`default_custom_columns` varchar(255),
	`default_master_columns` varchar(255),
	`fixedfield_subquery_format` varchar(255),
	`group_based_field` varchar(255),
	`master_table` varchar(255),
	`master_table_primary_key` varchar(255),
	`module` varchar(255),
	`primary_where_condition` varchar(255),
	`project_id` bigint(20),
	`query_format` varchar(1000),
	`runtime_engine` varchar(255),
	`secondary_where_condition` varchar(255),
	`template` varchar(255),
	`template_base_rpt` varchar(255),
	`template_type` varchar(255),
	`template_version` varchar(255),
	`tenant_id` varchar(255),
	`time_field` varchar(255),
	PRIMARY KEY (`template_id`)
);

CREATE TABLE `report_template_fields` (
	`id` int(11) NOT NULL AUTO_INCREMENT,
	`access_role_id` int(11),
	`column_datatype` varchar(255),
	`column_display_name` varchar(255),
	`column_display_selection` varchar(255),
	`column_id_name` varchar(255),
	`column_name` varchar(255),
	`created` datetime NOT NULL,
	`display_order` varchar(255),
	`field_group_type` varchar(255),
	`field_id` int(11),
	`filter_display_selection` varchar(255),
	`filter_query` longtext,
	`is_aggregation_allowed` varchar(255),
	`join_query` longtext,
	`modified` datetime NOT NULL,
	`module` varchar(255),
	`project_id` int(11),
	`query_for_display_name` longtext,
	`table_name` varchar(255),
	`table_type` varchar(255),
	`value_query` varchar(500),
	`where_clause` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `report_template_meta_mapping` (
	`id` int(11) NOT NULL AUTO_INCREMENT,
	`field_ids` longtext,
	`template_id` bigint(20),
	PRIMARY KEY (`id`)
);

CREATE TABLE `active_archive_table_mapping` (
	`id` bigint(20) NOT NULL AUTO_INCREMENT,
	`activeTableName` varchar(255),
	`archiveTableName` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `report_permissions` (
	`id` bigint(20) NOT NULL AUTO_INCREMENT,
	`accessType` varchar(255),
	`accessorName` varchar(255),
	`allPermission` bigint(20),
	`copyPermission` bigint(20),
	`csvDownloadPermission` bigint(20),
	`deletePermission` bigint(20),
	`editPermission` bigint(20),
	`emailIds` longtext,
	`projectId` bigint(20),
	`roleId` longtext,
	`tenantId` varchar(255),
	`userId` longtext,
	`viewPermission` bigint(20),
	PRIMARY KEY (`id`)
);

CREATE TABLE `publish_metadata` (
	`id` bigint(20) NOT NULL AUTO_INCREMENT,
	`assetModuleId` bigint(20),
	`chartSeries` varchar(255),
	`chartTheme` varchar(255),
	`chartType` varchar(255),
	`childQuery` longtext,
	`createdBy` varchar(255),
	`createdUser` varchar(255),
	`creationTime` varchar(255) NOT NULL,
	`department` varchar(255),
	`description` varchar(255),
	`domain` varchar(255),
	`generatedChildFileName` varchar(255),
	`generatedFileName` varchar(255),
	`group_based_field` varchar(255),
	`inbuilt` bit(1),
	`isDrilldown` bit(1),
	`language` varchar(255),
	`lastModified` varchar(255) NOT NULL,
	`location` varchar(255),
	`mainQuery` longtext,
	`module` varchar(255),
	`node` varchar(255),
	`ou` varchar(255),
	`procedureCall` longtext,
	`procedureName` varchar(255),
	`projectId` bigint(20),
	`reportExtension` varchar(255),
	`reportGroup` varchar(255),
	`reportLabel` varchar(255),
	`reportName` varchar(255),
	`requestType` varchar(255),
	`runtime_engine` varchar(255),
	`selectedProcedureParams` varchar(255),
	`siteId` bigint(20) NOT NULL DEFAULT 1,
	`sortDirection` varchar(255),
	`template` varchar(255),
	`templateBaseRpt` varchar(255),
	`templateId` bigint(20),
	`templateName` varchar(255) NOT NULL,
	`templateType` varchar(255),
	`tenantId` varchar(255),
	`timeField` varchar(255),
	`timeZone` varchar(255),
	`uploadedFileName` varchar(255),
	`xAxisName` varchar(255),
	`yAxisName` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `publish_metadata_reportpermissionlist` (
	`PublishMetadata_id` bigint(20) NOT NULL,
	`reportPermissionList_id` bigint(20) NOT NULL,
	UNIQUE (`reportPermissionList_id`),
	FOREIGN KEY (`reportPermissionList_id`) REFERENCES `report_permissions` (`id`),
	FOREIGN KEY (`PublishMetadata_id`) REFERENCES `publish_metadata` (`id`)
);

CREATE TABLE `publish_mis_metadata` (
	`id` bigint(20) NOT NULL AUTO_INCREMENT,
	`chartSeries` varchar(255),
	`chartTheme` varchar(255),
	`chartType` varchar(255),
	`createdBy` varchar(255),
	`createdUser` varchar(255),
	`creationTime` varchar(255) NOT NULL,
	`department` varchar(255),
	`description` varchar(255),
	`domain` varchar(255),
	`editIntroAndSummary` bit(1),
	`excludeReportsForFilter` varchar(255),
	`firstPageTitle` varchar(255),
	`generatedFileName` varchar(255),
	`inbuilt` bit(1),
	`includedReports` longtext,
	`introduction` longtext,
	`language` varchar(255),
	`lastModified` varchar(255) NOT NULL,
	`location` varchar(255),
	`text` varchar(255),
	`value` varchar(255),
	`module` varchar(255),
	`node` varchar(255),
	`ou` varchar(255),
	`overrideTimePeriod` bit(1),
	`projectId` varchar(255),
	`reportExtension` varchar(255),
	`reportGroup` varchar(255),
	`reportLabel` varchar(255),
	`reportName` varchar(255),
	`runtime_engine` varchar(255),
	`selectedMisReportList` varchar(255),
	`siteId` varchar(255),
	`summary` longtext,
	`template` varchar(255),
	`templateId` bigint(20),
	`templateType` varchar(255),
	`tenantId` varchar(255),
	`timeField` varchar(255),
	`timeZone` varchar(255),
	`updatedBy` varchar(255),
	`uploadedFileName` varchar(255),
	PRIMARY KEY (`id`)
);

CREATE TABLE `publish_mis_metadata_reportpermissionlist` (
	`PublishMisMetadata_id` bigint(20) NOT NULL,
	`reportPermissionList_id` bigint(20) NOT NULL,
	UNIQUE (`reportPermissionList_id`),
	FOREIGN KEY (`PublishMisMetadata_id`) REFERENCES `publish_mis_metadata` (`id`),
	FOREIGN KEY (`reportPermissionList_id`) REFERENCES `report_permissions` (`id`)
);

CREATE TABLE `mis_custom_report` (
	`id` bigint(20) NOT NULL AUTO_INCREMENT,
	`reportId` bigint(20) NOT NULL,
	`reportName` varchar(255),
	`publish_mis_metadata_id` bigint(20),
	PRIMARY KEY (`id`),
	FOREIGN KEY (`publish_mis_metadata_id`) REFERENCES `publish_mis_metadata` (`id`)
);

CREATE TABLE `document` (
	`id` bigint(20) NOT NULL AUTO_INCREMENT,
	`creationDate` varchar(255),
	`creationUser` varchar(255),
	`dataSourceLabel` varchar(255),
	`description` varchar(255),
	`docpublic` bit(1) NOT NULL,
	`engine` varchar(255),
	`label` varchar(255),
	`createdBy` varchar(255),
	`createdUser` varchar(255),
	`customDataSource` varchar(255),
	`customFilter` longtext,
	`customUserId` varchar(255),
	`customUserPassword` varchar(255),
	`dependentQuery` longtext,
	`dependentTemplateName` varchar(255),
	`dependentTemplateOriginalName` varchar(255),
	`inbuilt` bit(1),
	`mainQuery` longtext,
	`projectId` bigint(20) NOT NULL,
	`reportExtension` varchar(255),
	`reportGroup` varchar(255),
	`reportName` varchar(255),
	`reportType` varchar(255),
	`templateName` varchar(255),
	`templateOriginalName` varchar(255),
	`timeField` varchar(255),
	`name` varchar(255),
	`parametersRegion` varchar(255),
	`accessIDs` varchar(255),
	`accessUserId` longtext,
	`emails` longtext,
	`intervalTime` varchar(255),
	`reportId` bigint(20),
	`scheduleTime` datetime,
	`userIDs` varchar(255),
	`stateCode` varchar(255),
	`tenant` varchar(255),
	`visible` bit(1) NOT NULL,
	PRIMARY KEY (`id`)
);

CREATE TABLE `tablecolumns` (
	`column_id` bigint(20) NOT NULL AUTO_INCREMENT,
	`aliasName` varchar(255),
	`arBandLowerValue` varchar(255),
	`arBandUpperValue` varchar(255),
	`axisLocation` varchar(255),
	`chartColor` varchar(255),
	`chartDisplayType` varchar(255),
	`columnDatatype` varchar(255),
	`columnDisplayName` varchar(255),
	`columnDisplaySelection` varchar(255),
	`columnIdName` varchar(255),
	`columnName` varchar(255),
	`columnPosition` int(11),
	`columnType` varchar(255),
	`fieldGroupType` varchar(255),
	`fieldId` int(11),
	`fieldType` varchar(255),
	`filterColumn` bit(1),
	`filterDisplaySelection` varchar(255),
	`filterQuery` longtext,
	`filterType` varchar(255),
	`htmlType` varchar(255),
	`isPaddZeroToData` bit(1),
	`joinQuery` longtext,
	`mandatory` varchar(255),
	`measureFunction` varchar(255),
	`overrideKPILabel` bit(1),
	`parentYAxis` varchar(255),
	`preShippedFiled` varchar(255),
	`projectId` bigint(20),
	`queryForDisplayName` longtext,
	`rangeQuery` varchar(255),
	`secondaryYaxisName` varchar(255),
	`siteId` bigint(20) NOT NULL DEFAULT 1,
	`sortDirection` varchar(255),
	`backgroundColor` varchar(255),
	`fontColor` varchar(255),
	`fontSize` varchar(255),
	`tableName` varchar(255),
	`tableType` varchar(255),
	`template` varchar(255),
	`tenantId` varchar(255),
	`valueQuery` longtext,
	`visibilityType` varchar(255),
	`whereClause` varchar(255),
	`sortByField` bigint(20),
	`selectedTableColumns` bigint(20),
	`selectedChildTableColumns` bigint(20),
	`selctedFilterColumns` bigint(20),
	`documentTableColumns` bigint(20),
	`documentFilterColumns` bigint(20),
	`misCustomReportFilters` bigint(20),
	PRIMARY KEY (`column_id`),
	FOREIGN KEY (`selectedChildTableColumns`) REFERENCES `publish_metadata` (`id`),
	FOREIGN KEY (`documentTableColumns`) REFERENCES `document` (`id`),
	FOREIGN KEY (`sortByField`) REFERENCES `publish_metadata` (`id`),
	FOREIGN KEY (`misCustomReportFilters`) REFERENCES `mis_custom_report` (`id`),
	FOREIGN KEY (`selctedFilterColumns`) REFERENCES `publish_metadata` (`id`),
	FOREIGN KEY (`selectedTableColumns`) REFERENCES `publish_metadata` (`id`),
	FOREIGN KEY (`documentFilterColumns`) REFERENCES `document` (`id`)
);

CREATE TABLE `TableColumns_filterValues` (
	`TableColumns_column_id` bigint(20) NOT NULL,
	`text` varchar(255),
	`value` varchar(255),
	FOREIGN KEY (`TableColumns_column_id`) REFERENCES `tablecolumns` (`column_id`)
);

CREATE TABLE `bucket_range` (
	`id` bigint(20) NOT NULL AUTO_INCREMENT,
	`displayText` varchar(255),
	`rangeFrom` varchar(255),
	`operator` varchar(255),
	`rangeTo` varchar(255),
	`tablecolumns_id` bigint(20),
	PRIMARY KEY (`id`),
	FOREIGN KEY (`tablecolumns_id`) REFERENCES `tablecolumns` (`column_id`)
);
