/*
 * Serializable carrier for everything describing one published report: identity and ownership,
 * template and query text, column lists, chart settings, organisational scoping, stored-procedure
 * details and permissions. It runs no logic; each accessor reads or writes one field as is, with
 * no validation, copying or defaults, so whatever builds the object decides which fields are
 * filled. Values such as creationTime and lastModified are held as text, so their format is set by
 * whoever fills them.
 */
package com.mivivik.reports.publish.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.mivivik.reports.publish.model.ReportAccess;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PublishMetadataDto implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * id is a Long and may be null, whereas projectId, siteId, templateId and assetModuleId are
	 * primitive long and read 0 when never set, so for those fields an absent value cannot be told
	 * apart from zero.
	 */
	private Long id;
	private String description;
	private String reportName;
	private String reportLabel;
	private String template;
	private String module;
	private long projectId;
	private long siteId;
	/**
	 * Primitive, so false when never set; its getter is isInbuilt rather than getInbuilt.
	 */
	private boolean inbuilt;
	private String uploadedFileName;
	/**
	 * createdBy and createdUser are two separate fields, and nothing here keeps them linked.
	 */
	private String createdBy;
	private String createdUser;
	private String generatedFileName;
	private String timeField;
	/**
	 * Query text kept verbatim; nothing here parses, escapes or checks it.
	 */
	private String mainQuery;
	/**
	 * Declared with the base type TableColumnsDto. These lists can hold ChartDto, CrosstabDto or
	 * ExecutionParamsDto entries because each one extends it, and the overridden accessors then
	 * act on the subclass fields.
	 */
	private List<TableColumnsDto> selectedTableColumns;
	/**
	 * The field and its accessors share this spelling, so the bean property name is
	 * selctedFilterColumns; renaming any one of them changes how the property is matched.
	 */
	private List<TableColumnsDto> selctedFilterColumns;
	/**
	 * generatedChildFileName, childQuery and selectedChildTableColumns are stored independently of
	 * their main counterparts.
	 */
	private String generatedChildFileName;
	private String childQuery;
	private String reportExtension;
	/**
	 * Refers to a model-package type rather than a DTO, and is held as given.
	 */
	private ReportAccess reportAccess;
	/**
	 * Held only as text; no range is parsed here.
	 */
	private String filterRange;

	//  fields for report based on location,department,ou,node,domain
	private String location;
	private String department;
	private String ou;
	private String node;
	private String domain;
	/**
	 * templateId, templateType and templateName are independent fields; setting one does not
	 * change the others or the template string.
	 */
	private long templateId;
	private String templateType;
	private String reportGroup;
	private String creationTime;
	private String tenantId;
	private String templateName;
	private long assetModuleId;

	/**
	 * Maps text keys to text values and is shared by reference with the caller; it stays null
	 * until set.
	 */
	private Map<String, String> paramMap;
	/**
	 * Held as a single string, separate from paramMap; nothing here keeps the two in step.
	 */
	private String selectedProcedureParams;
	/**
	 * Returns the live map, so edits through it change this object.
	 */
	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public String getSelectedProcedureParams() {
		return selectedProcedureParams;
	}

	public void setSelectedProcedureParams(String selectedProcedureParams) {
		this.selectedProcedureParams = selectedProcedureParams;
	}

	/**
	 * Chart settings kept as plain strings; no allowed-value check is made here.
	 */
	private String chartType;
	private String chartSeries;
	private List<TableColumnsDto> selectedChildTableColumns;
	private List<TableColumnsDto> sortByField;
	/**
	 * Stored by reference, so entries the caller adds after setting the list show up here.
	 */
	private List<ReportPermissionDto> reportPermissionList;
	private String requestType;
	/**
	 * Free-form string; no set of engine names is checked here.
	 */
	private String runtimeEngine;
	private String lastModified;
	private String groupBasedField;
	private String sortDirection;
	private String templateBaseRpt;
	/**
	 * The annotation sets this flag's JSON name to isDrilldown explicitly, so the name is not left
	 * to be derived from the accessor names isDrilldown and setDrilldown.
	 */
	@JsonProperty("isDrilldown")
	private boolean isDrilldown;

	/**
	 * Stored-procedure name and call text, held next to mainQuery; nothing here decides which of
	 * them is used.
	 */
	private String procedureName;
	private String procedureCall;

	/**
	 * The accessors for these two use a lowercase letter after get and set, as in getxAxisName,
	 * matching the field's own lowercase first letter.
	 */
	private String xAxisName;
	private String yAxisName;

	public String getFilterRange() {
		return filterRange;
	}

	public void setFilterRange(String filterRange) {
		this.filterRange = filterRange;
	}

	/**
	 * Declared between methods but is an ordinary field; the annotation keeps its JSON name
	 * chartTheme.
	 */
	@JsonProperty("chartTheme")
	private String chartTheme;

	public String getProcedureCall() {
		return procedureCall;
	}

	public void setProcedureCall(String procedureCall) {
		this.procedureCall = procedureCall;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public String getTemplateBaseRpt() {
		return templateBaseRpt;
	}

	public void setTemplateBaseRpt(String templateBaseRpt) {
		this.templateBaseRpt = templateBaseRpt;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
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

	public boolean isInbuilt() {
		return inbuilt;
	}

	public void setInbuilt(boolean inbuilt) {
		this.inbuilt = inbuilt;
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

	public List<TableColumnsDto> getSelectedTableColumns() {
		return selectedTableColumns;
	}

	public void setSelectedTableColumns(List<TableColumnsDto> selectedTableColumns) {
		this.selectedTableColumns = selectedTableColumns;
	}

	public List<TableColumnsDto> getSelctedFilterColumns() {
		return selctedFilterColumns;
	}

	public void setSelctedFilterColumns(List<TableColumnsDto> selctedFilterColumns) {
		this.selctedFilterColumns = selctedFilterColumns;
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

	public ReportAccess getReportAccess() {
		return reportAccess;
	}

	public void setReportAccess(ReportAccess reportAccess) {
		this.reportAccess = reportAccess;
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

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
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

	public List<TableColumnsDto> getSelectedChildTableColumns() {
		return selectedChildTableColumns;
	}

	public void setSelectedChildTableColumns(List<TableColumnsDto> selectedChildTableColumns) {
		this.selectedChildTableColumns = selectedChildTableColumns;
	}

	public List<TableColumnsDto> getSortByField() {
		return sortByField;
	}

	public void setSortByField(List<TableColumnsDto> sortByField) {
		this.sortByField = sortByField;
	}

	public List<ReportPermissionDto> getReportPermissionList() {
		return reportPermissionList;
	}

	public void setReportPermissionList(List<ReportPermissionDto> reportPermissionList) {
		this.reportPermissionList = reportPermissionList;
	}

	public String getRuntimeEngine() {
		return runtimeEngine;
	}

	/**
	 * The parameter is named engine, so the assignment needs no this because nothing shadows the
	 * field.
	 */
	public void setRuntimeEngine(String engine) {
		runtimeEngine = engine;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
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

	public boolean isDrilldown() {
		return isDrilldown;
	}

	/**
	 * Takes a primitive, so the flag is only ever true or false, never null.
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

	public String getyAxisName() {
		return yAxisName;
	}

	public void setyAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public long getSiteId() {
		return siteId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public String getChartTheme() {
		return chartTheme;
	}

	public void setChartTheme(String chartTheme) {
		this.chartTheme = chartTheme;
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

}
