/*
 * JPA entity with no @Table, filled from the result rows of native queries, whose column names
 * must match what this mapping expects. It combines report details, chart settings and the reading
 * user's permission flags in one object, so a list of reports and what the user may do with each
 * come back from one query. The filters list is not mapped to any column, so anything in it is set
 * through setFilters after loading.
 */
package com.mivivik.reports.publish.model;

import com.mivivik.reports.publish.dto.TableColumnsDto;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * A report as listed to a user, with the user's permissions on it; read by native queries only, not a table.
 */
@Entity
public class UserAccessibleReport {

	/**
	 * The report id is the only key, so within one persistence context two result rows with the
	 * same id become the same object; a query must return each report at most once.
	 */
	@Id
	private long id;
	/**
	 * projectId and tenantId are strings here, unlike the numeric project id in MetaData.
	 */
	private String projectId;
	private String reportName;
	private String reportLabel;
	private String templateType;
	private String template;
	private String createdUser;
	/**
	 * Dates come back as strings, in whatever format the query produces.
	 */
	private String creationDate;
	private String lastModified;
	private String description;
	/**
	 * The permission flags are primitive longs, so the query must return a non-null value for
	 * each; a NULL, such as from an outer join, cannot be set on a primitive field.
	 */
	private long viewPermission;
	private long copyPermission;
	private long editPermission;
	private long csvDownloadPermission;
	private long deletePermission;
	private long allPermission;
	private String tenantId;
	private String chartSeries;
	private String chartType;
	private String chartTheme;
	private String module;
	private String siteId;
	/**
	 * A primitive long like the permission flags, so it also needs a non-null column value.
	 */
	private long assetModuleId;
	@Transient
	private List<TableColumnsDto> filters;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportLabel() {
		return reportLabel;
	}

	public void setReportLabel(String reportLabel) {
		this.reportLabel = reportLabel;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(String createdUser) {
		this.createdUser = createdUser;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getViewPermission() {
		return viewPermission;
	}

	public void setViewPermission(long viewPermission) {
		this.viewPermission = viewPermission;
	}

	public long getCopyPermission() {
		return copyPermission;
	}

	public void setCopyPermission(long copyPermission) {
		this.copyPermission = copyPermission;
	}

	public long getEditPermission() {
		return editPermission;
	}

	public void setEditPermission(long editPermission) {
		this.editPermission = editPermission;
	}

	public long getCsvDownloadPermission() {
		return csvDownloadPermission;
	}

	public void setCsvDownloadPermission(long csvDownloadPermission) {
		this.csvDownloadPermission = csvDownloadPermission;
	}

	public long getDeletePermission() {
		return deletePermission;
	}

	public void setDeletePermission(long deletePermission) {
		this.deletePermission = deletePermission;
	}

	public long getAllPermission() {
		return allPermission;
	}

	public void setAllPermission(long allPermission) {
		this.allPermission = allPermission;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getChartSeries() {
		return chartSeries;
	}

	public void setChartSeries(String chartSeries) {
		this.chartSeries = chartSeries;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getChartTheme() {
		return chartTheme;
	}

	public void setChartTheme(String chartTheme) {
		this.chartTheme = chartTheme;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public long getAssetModuleId() {
		return assetModuleId;
	}

	public void setAssetModuleId(long assetModuleId) {
		this.assetModuleId = assetModuleId;
	}

	public List<TableColumnsDto> getFilters() {
		return filters;
	}

	public void setFilters(List<TableColumnsDto> filters) {
		this.filters = filters;
	}
}
