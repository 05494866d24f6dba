/*
 * Serializable bean that carries an MIS report's definition: naming and scoping fields such as
 * department, domain, project and site, intro and summary text, its component reports, a time
 * filter, template and chart settings, language, time zone and a permission list. It holds and
 * returns values as given, with no checks, defaults or derived fields, except that primitives
 * start at 0 or false. Java serialization of it works only when the MisTimeFilter and the list
 * elements it holds are serializable as well.
 */
package com.mivivik.reports.publish.dto;

import com.mivivik.reports.publish.model.MisTimeFilter;

import java.io.Serializable;
import java.util.List;

/**
 * An MIS report: the reports it combines, its time period and access; mirrors model PublishMisMetadata.
 */
public class PublishMisMetadataDto implements Serializable {

	/**
	 * A fixed id keeps older serialized forms readable after fields are added; fields missing from
	 * such a stream read as their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A Long that may be null, unlike templateId, a primitive that reads 0 when never set.
	 */
	private Long id;
	private String reportName;
	private String description;
	private String department;
	private String domain;
	private String generatedFileName;
	private String location;
	private String module;
	private String ou;
	private String node;
	private String projectId;
	private String firstPageTitle;
	/**
	 * Boxed Booleans that may be null; unboxing them in a condition throws NullPointerException,
	 * so callers must check for null first.
	 */
	private Boolean editIntroAndSummary;
	private Boolean overrideTimePeriod;
	private String siteId;
	/**
	 * Getters and setters of the lists hand over the list itself, so a caller's later change shows
	 * in this bean.
	 */
	private List<MISCustomReportDto> misCustomReport;
	private String introduction;
	private String summary;
	private String createdBy;
	private String createdUser;
	private String updatedBy;
	private MisTimeFilter misTimeFilter;
	/**
	 * Kept as text next to misCustomReport; this class does not keep the two in step.
	 */
	private String includedReports;
	private String excludeReportsForFilter;
	/**
	 * Times are plain strings, so their format is whatever the writer used; nothing here parses
	 * them.
	 */
	private String creationTime;
	private String lastModified;
	private String language;
	private String timeZone;
	private String reportExtension;
	private String reportGroup;
	private String reportLabel;
	private String runtimeEngine;
	private long templateId;
	private String templateType;
	private String timeField;
	private String uploadedFileName;
	private String template;
	private String selectedMisReportList;
	private String tenantId;
	private String chartSeries;
	private String chartType;
	private String chartTheme;
	private List<ReportPermissionDto> reportPermissionList;

	/**
	 * Declared apart from the other fields; its getter uses the is prefix, the bean rule for a
	 * primitive boolean, so bean mappers name the property inbuilt.
	 */
	private boolean inbuilt;

	public boolean isInbuilt() {
		return inbuilt;
	}

	public void setInbuilt(boolean inbuilt) {
		this.inbuilt = inbuilt;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getGeneratedFileName() {
		return generatedFileName;
	}

	public void setGeneratedFileName(String generatedFileName) {
		this.generatedFileName = generatedFileName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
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

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getFirstPageTitle() {
		return firstPageTitle;
	}

	public void setFirstPageTitle(String firstPageTitle) {
		this.firstPageTitle = firstPageTitle;
	}

	/**
	 * Returns null when never set; the getter uses get rather than is because the type is the
	 * wrapper Boolean.
	 */
	public Boolean getEditIntroAndSummary() {
		return editIntroAndSummary;
	}

	public void setEditIntroAndSummary(Boolean editIntroAndSummary) {
		this.editIntroAndSummary = editIntroAndSummary;
	}

	public Boolean getOverrideTimePeriod() {
		return overrideTimePeriod;
	}

	public void setOverrideTimePeriod(Boolean overrideTimePeriod) {
		this.overrideTimePeriod = overrideTimePeriod;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public List<MISCustomReportDto> getMisCustomReport() {
		return misCustomReport;
	}

	public void setMisCustomReport(List<MISCustomReportDto> misCustomReport) {
		this.misCustomReport = misCustomReport;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public MisTimeFilter getMisTimeFilter() {
		return misTimeFilter;
	}

	/**
	 * Stores the filter object itself, so later changes to it by the caller show here.
	 */
	public void setMisTimeFilter(MisTimeFilter misTimeFilter) {
		this.misTimeFilter = misTimeFilter;
	}

	public String getIncludedReports() {
		return includedReports;
	}

	public void setIncludedReports(String includedReports) {
		this.includedReports = includedReports;
	}

	public String getExcludeReportsForFilter() {
		return excludeReportsForFilter;
	}

	public void setExcludeReportsForFilter(String excludeReportsForFilter) {
		this.excludeReportsForFilter = excludeReportsForFilter;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * Stored as given; no zone id is checked here, so an invalid one surfaces only where it is
	 * used.
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getReportExtension() {
		return reportExtension;
	}

	public void setReportExtension(String reportExtension) {
		this.reportExtension = reportExtension;
	}

	public String getReportGroup() {
		return reportGroup;
	}

	public void setReportGroup(String reportGroup) {
		this.reportGroup = reportGroup;
	}

	public String getReportLabel() {
		return reportLabel;
	}

	public void setReportLabel(String reportLabel) {
		this.reportLabel = reportLabel;
	}

	public String getRuntimeEngine() {
		return runtimeEngine;
	}

	public void setRuntimeEngine(String runtimeEngine) {
		this.runtimeEngine = runtimeEngine;
	}

	public long getTemplateId() {
		return templateId;
	}

	/**
	 * An unset templateId stays 0, so 0 cannot be told apart from no template.
	 */
	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getTimeField() {
		return timeField;
	}

	public void setTimeField(String timeField) {
		this.timeField = timeField;
	}

	public String getUploadedFileName() {
		return uploadedFileName;
	}

	public void setUploadedFileName(String uploadedFileName) {
		this.uploadedFileName = uploadedFileName;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getSelectedMisReportList() {
		return selectedMisReportList;
	}

	/**
	 * Like includedReports, free text whose format is set by the code that writes it.
	 */
	public void setSelectedMisReportList(String selectedMisReportList) {
		this.selectedMisReportList = selectedMisReportList;
	}

	public String getTenantId() {
		return tenantId;
	}

	/**
	 * tenantId is only carried here; nothing in this class routes by it.
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getChartSeries() {
		return chartSeries;
	}

	/**
	 * Chart series, type and theme are plain strings with no allowed values enforced here.
	 */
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

	public List<ReportPermissionDto> getReportPermissionList() {
		return reportPermissionList;
	}

	/**
	 * Accepts null; getReportPermissionList then returns null rather than an empty list.
	 */
	public void setReportPermissionList(List<ReportPermissionDto> reportPermissionList) {
		this.reportPermissionList = reportPermissionList;
	}
}
