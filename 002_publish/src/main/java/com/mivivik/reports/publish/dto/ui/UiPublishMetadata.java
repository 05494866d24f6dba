/*
 * Carries one report's full definition between the publish page and the service as a plain bean
 * with no logic: identity, naming, template, scope, queries, chart settings and permissions. The
 * type parameter E fixes one column type for all four column lists, so the subclass of
 * TableColumnsDto chosen for one list applies to the others. Every setter stores its argument as
 * is and every getter returns it, so lists and strings are shared with whoever passed them.
 */
package com.mivivik.reports.publish.dto.ui;

import com.mivivik.reports.publish.dto.TableColumnsDto;

import java.util.List;

/**
 * A report as the publish page sends it, with its columns of type E; mirrors PublishMetadataDto.
 */
public class UiPublishMetadata<E extends TableColumnsDto> {

	/**
	 * Primitive long ids (this one, projectId, siteId, templateId, assetModuleId) read 0 when
	 * never set, so 0 cannot be told apart from a missing value.
	 */
	private long id;
	private String description;
	private String reportName;
	private String reportLabel;
	private String template;
	private String module;
	/**
	 * projectId is a long here while SdProjectMaster keeps projectID as Integer, so values
	 * crossing between them need conversion and a null Integer cannot land here.
	 */
	private long projectId;
	private long siteId;
	/**
	 * uploadedFileName and generatedFileName are independent strings; setting one never updates
	 * the other.
	 */
	private String uploadedFileName;
	private String createdBy;
	private String createdUser;
	private String generatedFileName;
	private String timeField;
	/**
	 * Query text is kept exactly as sent; this class neither parses nor checks mainQuery or
	 * childQuery.
	 */
	private String mainQuery;
	/**
	 * All four lists are null when never set; callers iterating them need a null check.
	 */
	private List<E> selectedTableColumns;
	/**
	 * The field, getter and setter all use the spelling selctedFilterColumns, so the bean property
	 * is named that way too; renaming any one of them splits the property.
	 */
	private List<E> selctedFilterColumns;
	private List<E> selectedChildTableColumns;
	private List<E> sortByField;
	private String generatedChildFileName;
	private String childQuery;
	private String reportExtension;
	private String location;
	private String department;
	private String ou;
	private String node;
	private String domain;
	private long templateId;
	private String templateType;
	private String reportGroup;
	/**
	 * Dates such as creationDate and lastModified are plain strings; no format is parsed or
	 * enforced here.
	 */
	private String creationDate;
	private String tenantId;
	private String templateName;
	private long assetModuleId;
	/**
	 * selectedProcedureParams is a single string, not a list; the class does not split or
	 * interpret it.
	 */
	private String selectedProcedureParams;
	private String chartType;
	private String chartSeries;
	private List<UiReportPermissionsDto> reportPermissionList;
	private String requestType;
	private String runtimeEngine;
	private String lastModified;
	private String groupBasedField;
	private String sortDirection;
	private String templateBaseRpt;
	private String procedureName;
	private String procedureCall;
	private String chartTheme;

	/**
	 * Defaults to false when never set, as does isDrilldown.
	 */
	private boolean inbuilt;
	/**
	 * The accessors are isDrilldown and setDrilldown, so under JavaBeans naming the property is
	 * "drilldown", not the field name "isDrilldown".
	 */
	private boolean isDrilldown;
	/**
	 * The lowercase-x accessors getxAxisName and setxAxisName yield the bean property "xAxisName",
	 * matching the field; renaming them getXAxisName would yield "XAxisName", because
	 * Introspector.decapitalize leaves names whose first two letters are capitals unchanged.
	 */
	private String xAxisName;
	private String yAxisName;

	public boolean isInbuilt() {
		return inbuilt;
	}

	public void setInbuilt(boolean inbuilt) {
		this.inbuilt = inbuilt;
	}

	public boolean isDrilldown() {
		return isDrilldown;
	}

	/**
	 * setDrilldown pairs with isDrilldown to form one writable property; a setter named
	 * setIsDrilldown would not match it.
	 */
	public void setDrilldown(boolean isDrilldown) {
		this.isDrilldown = isDrilldown;
	}

	public String getxAxisName() {
		return xAxisName;
	}

	public void setxAxisName(String xAxisName) {
		this.xAxisName = xAxisName;
	}

	/**
	 * Same naming rule as getxAxisName: the property is "yAxisName".
	 */
	public String getyAxisName() {
		return yAxisName;
	}

	public void setyAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public long getSiteId() {
		return siteId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public String getUploadedFileName() {
		return uploadedFileName;
	}

	public void setUploadedFileName(String uploadedFileName) {
		this.uploadedFileName = uploadedFileName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(String createdUser) {
		this.createdUser = createdUser;
	}

	public String getGeneratedFileName() {
		return generatedFileName;
	}

	public void setGeneratedFileName(String generatedFileName) {
		this.generatedFileName = generatedFileName;
	}

	public String getTimeField() {
		return timeField;
	}

	public void setTimeField(String timeField) {
		this.timeField = timeField;
	}

	public String getMainQuery() {
		return mainQuery;
	}

	public void setMainQuery(String mainQuery) {
		this.mainQuery = mainQuery;
	}

	/**
	 * Returns the stored list itself, so adding columns through the result changes this report's
	 * columns.
	 */
	public List<E> getSelectedTableColumns() {
		return selectedTableColumns;
	}

	public void setSelectedTableColumns(List<E> selectedTableColumns) {
		this.selectedTableColumns = selectedTableColumns;
	}

	public List<E> getSelctedFilterColumns() {
		return selctedFilterColumns;
	}

	public void setSelctedFilterColumns(List<E> selctedFilterColumns) {
		this.selctedFilterColumns = selctedFilterColumns;
	}

	public List<E> getSelectedChildTableColumns() {
		return selectedChildTableColumns;
	}

	public void setSelectedChildTableColumns(List<E> selectedChildTableColumns) {
		this.selectedChildTableColumns = selectedChildTableColumns;
	}

	/**
	 * Like the other three lists, sortByField holds E objects, not column names; nothing here
	 * enforces that its columns also appear in selectedTableColumns.
	 */
	public List<E> getSortByField() {
		return sortByField;
	}

	public void setSortByField(List<E> sortByField) {
		this.sortByField = sortByField;
	}

	public String getGeneratedChildFileName() {
		return generatedChildFileName;
	}

	public void setGeneratedChildFileName(String generatedChildFileName) {
		this.generatedChildFileName = generatedChildFileName;
	}

	public String getChildQuery() {
		return childQuery;
	}

	public void setChildQuery(String childQuery) {
		this.childQuery = childQuery;
	}

	public String getReportExtension() {
		return reportExtension;
	}

	public void setReportExtension(String reportExtension) {
		this.reportExtension = reportExtension;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getOu() {
		return ou;
	}

	public void setOu(String ou) {
		this.ou = ou;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * templateId is numeric while template, templateType and templateName are text; nothing here
	 * keeps them consistent.
	 */
	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getReportGroup() {
		return reportGroup;
	}

	public void setReportGroup(String reportGroup) {
		this.reportGroup = reportGroup;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public long getAssetModuleId() {
		return assetModuleId;
	}

	public void setAssetModuleId(long assetModuleId) {
		this.assetModuleId = assetModuleId;
	}

	public String getSelectedProcedureParams() {
		return selectedProcedureParams;
	}

	public void setSelectedProcedureParams(String selectedProcedureParams) {
		this.selectedProcedureParams = selectedProcedureParams;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getChartSeries() {
		return chartSeries;
	}

	public void setChartSeries(String chartSeries) {
		this.chartSeries = chartSeries;
	}

	/**
	 * Returns the stored permission list itself, so changes through the result alter this report's
	 * permissions.
	 */
	public List<UiReportPermissionsDto> getReportPermissionList() {
		return reportPermissionList;
	}

	public void setReportPermissionList(List<UiReportPermissionsDto> reportPermissionList) {
		this.reportPermissionList = reportPermissionList;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getRuntimeEngine() {
		return runtimeEngine;
	}

	public void setRuntimeEngine(String runtimeEngine) {
		this.runtimeEngine = runtimeEngine;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getGroupBasedField() {
		return groupBasedField;
	}

	public void setGroupBasedField(String groupBasedField) {
		this.groupBasedField = groupBasedField;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

	public String getTemplateBaseRpt() {
		return templateBaseRpt;
	}

	public void setTemplateBaseRpt(String templateBaseRpt) {
		this.templateBaseRpt = templateBaseRpt;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public String getProcedureCall() {
		return procedureCall;
	}

	public void setProcedureCall(String procedureCall) {
		this.procedureCall = procedureCall;
	}

	public String getChartTheme() {
		return chartTheme;
	}

	/**
	 * setChartTheme, like every setter here, accepts null and empty text without complaint.
	 */
	public void setChartTheme(String chartTheme) {
		this.chartTheme = chartTheme;
	}
}
