-- ARinbuilpreshippedStored(projectId): gives a new project its pre-shipped reports. Every inbuilt report of project 0
-- that the project lacks (by name) is copied to it with its columns, filter values, buckets and permissions; the
-- label (and so the design file) stays that of the pre-shipped report.
CREATE PROCEDURE ARinbuilpreshippedStored(IN newProjectId INT)
BEGIN
	DECLARE sourceReport, newReport, sourceColumn, newColumn, sourcePermission BIGINT DEFAULT 0;
	reports: LOOP
		SET sourceReport = (SELECT MIN(pm.id) FROM publish_metadata pm WHERE pm.id > sourceReport AND pm.inbuilt = 1
			AND pm.projectId = 0 AND newProjectId <> 0 AND NOT EXISTS (SELECT 1 FROM publish_metadata p
			WHERE p.projectId = newProjectId AND p.reportName = pm.reportName));
		IF sourceReport IS NULL THEN
			LEAVE reports;
		END IF;
		INSERT INTO publish_metadata (assetModuleId, chartSeries, chartTheme, chartType, childQuery, createdBy, createdUser,
			creationTime, department, description, domain, generatedChildFileName, generatedFileName, group_based_field, inbuilt,
			isDrilldown, language, lastModified, location, mainQuery, module, node, ou, procedureCall, procedureName, projectId,
			reportExtension, reportGroup, reportLabel, reportName, requestType, runtime_engine, selectedProcedureParams, siteId,
			sortDirection, template, templateBaseRpt, templateId, templateName, templateType, tenantId, timeField, timeZone,
			uploadedFileName, xAxisName, yAxisName)
		SELECT assetModuleId, chartSeries, chartTheme, chartType, childQuery, createdBy, createdUser,
			DATE_FORMAT(NOW(), '%Y-%m-%d %H:%i'), department, description, domain, generatedChildFileName, generatedFileName,
			group_based_field, inbuilt, isDrilldown, language, DATE_FORMAT(NOW(), '%Y-%m-%d %H:%i'), location, mainQuery, module,
			node, ou, procedureCall, procedureName, newProjectId, reportExtension, reportGroup, reportLabel, reportName,
			requestType, runtime_engine, selectedProcedureParams, siteId, sortDirection, template, templateBaseRpt, templateId,
			templateName, templateType, tenantId, timeField, timeZone, uploadedFileName, xAxisName, yAxisName
		FROM publish_metadata WHERE id = sourceReport;
		SET newReport = LAST_INSERT_ID();
		SET sourceColumn = 0;
		columns: LOOP
			SET sourceColumn = (SELECT MIN(column_id) FROM tablecolumns WHERE column_id > sourceColumn
				AND sourceReport IN (selectedTableColumns, selctedFilterColumns, selectedChildTableColumns, sortByField));
			IF sourceColumn IS NULL THEN
				LEAVE columns;
			END IF;
			INSERT INTO tablecolumns (aliasName, arBandLowerValue, arBandUpperValue, axisLocation, chartColor, chartDisplayType,
				columnDatatype, columnDisplayName, columnDisplaySelection, columnIdName, columnName, columnPosition, columnType,
				fieldGroupType, fieldId, fieldType, filterColumn, filterDisplaySelection, filterQuery, filterType, htmlType,
				isPaddZeroToData, joinQuery, mandatory, measureFunction, overrideKPILabel, parentYAxis, preShippedFiled, projectId,
				queryForDisplayName, rangeQuery, secondaryYaxisName, siteId, sortDirection, backgroundColor, fontColor, fontSize,
				tableName, tableType, template, tenantId, valueQuery, visibilityType, whereClause, sortByField, selectedTableColumns,
				selectedChildTableColumns, selctedFilterColumns)
			SELECT aliasName, arBandLowerValue, arBandUpperValue, axisLocation, chartColor, chartDisplayType,
				columnDatatype, columnDisplayName, columnDisplaySelection, columnIdName, columnName, columnPosition, columnType,
				fieldGroupType, fieldId, fieldType, filterColumn, filterDisplaySelection, filterQuery, filterType, htmlType,
				isPaddZeroToData, joinQuery, mandatory, measureFunction, overrideKPILabel, parentYAxis, preShippedFiled, newProjectId,
				queryForDisplayName, rangeQuery, secondaryYaxisName, siteId, sortDirection, backgroundColor, fontColor, fontSize,
				tableName, tableType, template, tenantId, valueQuery, visibilityType, whereClause,
				IF(sortByField = sourceReport, newReport, NULL), IF(selectedTableColumns = sourceReport, newReport, NULL),
				IF(selectedChildTableColumns = sourceReport, newReport, NULL), IF(selctedFilterColumns = sourceReport, newReport, NULL)
			FROM tablecolumns WHERE column_id = sourceColumn;
			SET newColumn = LAST_INSERT_ID();
			INSERT INTO TableColumns_filterValues (TableColumns_column_id, text, value)
			SELECT newColumn, text, value FROM TableColumns_filterValues WHERE TableColumns_column_id = sourceColumn;
			INSERT INTO bucket_range (displayText, rangeFrom, operator, rangeTo, tablecolumns_id)
			SELECT displayText, rangeFrom, operator, rangeTo, newColumn FROM bucket_range WHERE tablecolumns_id = sourceColumn;
		END LOOP columns;
		SET sourcePermission = 0;
		permissions: LOOP
			SET sourcePermission = (SELECT MIN(reportPermissionList_id) FROM publish_metadata_reportpermissionlist
				WHERE PublishMetadata_id = sourceReport AND reportPermissionList_id > sourcePermission);
			IF sourcePermission IS NULL THEN
				LEAVE permissions;
			END IF;
			INSERT INTO report_permissions (accessType, accessorName, allPermission, copyPermission, csvDownloadPermission,
				deletePermission, editPermission, emailIds, projectId, roleId, tenantId, userId, viewPermission)
			SELECT accessType, accessorName, allPermission, copyPermission, csvDownloadPermission, deletePermission,
				editPermission, emailIds, newProjectId, roleId, tenantId, userId, viewPermission
			FROM report_permissions WHERE id = sourcePermission;
			INSERT INTO publish_metadata_reportpermissionlist (PublishMetadata_id, reportPermissionList_id)
			VALUES (newReport, LAST_INSERT_ID());
		END LOOP permissions;
	END LOOP reports;
END;
