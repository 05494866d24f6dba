package com.mivivik.reports.publish.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.util.ObjectUtils;

/**
 * PublishMetadata master details captures
 */
@Entity
@Table(name = "publish_metadata")
public class PublishMetadata {
	/**
	 * Primitive, so it reads 0 until the database assigns an identity on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", nullable = false)
	private long id;

	@Column
	private String description;

	@Column
	private String reportName;

	@JsonProperty("selectedProcedureParams")
	@Column
	private String selectedProcedureParams;

	@Column
	private String reportLabel;

	@Column
	private String template;

	@Column
	private String module;

	@Column
	private long projectId;

	/**
	 * JPA always writes this field, which is 0 unless set. The column default of 1 applies only to
	 * rows written outside this entity or rows that exist when the column is added.
	 */
	@Column(nullable = false, columnDefinition = "bigint(20) default '1' ")
	private long siteId;

	@Column
	private boolean inbuilt;

	@Column
	private String uploadedFileName;

	@Column
	private String createdBy;

	@Column
	private String createdUser;

	@Column
	private String generatedFileName;

	@Column
	private String timeField;

	/**
	 * Stored as a large object, so queries are not limited by an ordinary varchar length.
	 */
	@Lob
	@Column
	private String mainQuery;

	@Column
	private String procedureName;

	@Column
	private String generatedChildFileName;

	/**
	 * Filled when the object is constructed, not at insert. Because the column is not updatable,
	 * later changes never reach the database, and no setter exists.
	 */
	@CreatedDate
	@Column(nullable = false, insertable = true, updatable = false)
	private String creationTime = getDateTimeNow();

	@Column
	private long assetModuleId;

	/**
	 * @return the assetModuleId
	 */
	public long getAssetModuleId() {
		return assetModuleId;
	}

	/**
	 * @param assetModuleId
	 *            the assetModuleId to set
	 */
	public void setAssetModuleId(long assetModuleId) {
		this.assetModuleId = assetModuleId;
	}

	/**
	 * @return the procedureName
	 */
	public String getProcedureName() {
		return procedureName;
	}

	/**
	 * @param procedureName
	 *            the procedureName to set
	 */
	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	/**
	 * @return the creationTime
	 */
	public String getCreationTime() {
		return creationTime;
	}

	/**
	 * Starts at the construction time and is refreshed by setModified on each update. An insert
	 * stores the construction time.
	 */
	@Column(nullable = false)
	private String lastModified = getDateTimeNow();

	@Lob
	@Column
	private String childQuery;

	@Lob
	@Column
	private String procedureCall;

	@Column
	private String reportExtension;

	@Column
	private String location;

	@Column
	private String department;

	@Column
	private String ou;

	@Column
	private String node;

	@Column
	private String domain;

	@Column
	private long templateId;

	@Column
	private String templateType;

	@Column
	private String reportGroup;

	@Column
	@JsonProperty(value = "chartType")
	private String chartType;

	@Column
	@JsonProperty(value = "chartSeries")
	private String chartSeries;

	@Column(name = "runtime_engine")
	private String runtimeEngine;

	/**
	 * Each TableColumns list has its own join column, so a row belongs to one list. With orphan
	 * removal, a row taken out of its list is deleted on flush.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "selectedChildTableColumns")
	private List<TableColumns> selectedChildTableColumns;

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "sortByField")
	private List<TableColumns> sortByField;

	/**
	 * Permissions are linked through a join table, unlike the column lists, which use join
	 * columns.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinTable(name = "publish_metadata_reportpermissionlist")
	private List<ReportPermission> reportPermissionList;

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "selectedTableColumns")
	private List<TableColumns> selectedTableColumns;

	/**
	 * The field and the join column share this spelling; changing either one changes the mapped
	 * column.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "selctedFilterColumns")
	private List<TableColumns> selctedFilterColumns;

	@Column
	private String requestType;

	@Column
	private String language;

	@Column
	private String timeZone;

	@Column(name = "group_based_field")
	private String groupBasedField;

	@Column
	private String sortDirection;

	@Column
	private String templateBaseRpt;

	@Column
	@JsonProperty("isDrilldown")
	private Boolean isDrilldown;

	/**
	 * The accessors are getxAxisName and setxAxisName so bean tools map them to xAxisName. A
	 * getXAxisName would map to XAxisName.
	 */
	@Column
	private String xAxisName;

	@Column
	private String yAxisName;

	@Column
	private String tenantId;
	@Column
	private String chartTheme;

	/**
	 * Not null and without a default, so it must be set before the entity is saved.
	 */
	@Column(nullable = false)
	private String templateName;

	/**
	 * @return the lastModified
	 */
	public String getLastModified() {
		return lastModified;
	}

	/**
	 * Refreshes lastModified to the current time before every update.
	 */
	@PreUpdate
	public void setModified() {
		// Fires only when Hibernate flushes a real change. An unchanged entity keeps its old
		// value.
		this.lastModified = getDateTimeNow();
	}

	/**
	 * @return the templateName
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * @param templateName
	 *            the templateName to set
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * @return the procedureCall
	 */
	public String getProcedureCall() {
		return procedureCall;
	}

	/**
	 * @param procedureCall
	 *            the procedureCall to set
	 */
	public void setProcedureCall(String procedureCall) {
		this.procedureCall = procedureCall;
	}

	/**
	 * @return the templateBaseRpt
	 */
	public String getTemplateBaseRpt() {
		return templateBaseRpt;
	}

	/**
	 * @param templateBaseRpt
	 *            the templateBaseRpt to set
	 */
	public void setTemplateBaseRpt(String templateBaseRpt) {
		this.templateBaseRpt = templateBaseRpt;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param language
	 *            the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @return the timeZone
	 */
	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * @param timeZone
	 *            the timeZone to set
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * @return the reportExtension
	 */
	public String getReportExtension() {
		return reportExtension;
	}

	/**
	 * @param reportExtension
	 *            the reportExtension to set
	 */
	public void setReportExtension(String reportExtension) {
		this.reportExtension = reportExtension;
	}

	/**
	 * @return the createdUser
	 */
	public String getCreatedUser() {
		return createdUser;
	}

	/**
	 * @param createdUser
	 *            the createdUser to set
	 */
	public void setCreatedUser(String createdUser) {
		this.createdUser = createdUser;
	}

	/**
	 * @return the reportName
	 */
	public String getReportName() {
		return reportName;
	}

	/**
	 * @param reportName
	 *            the reportName to set
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * @return the timeField
	 */
	public String getTimeField() {
		return timeField;
	}

	/**
	 * @param timeField
	 *            the timeField to set
	 */
	public void setTimeField(String timeField) {
		this.timeField = timeField;
	}

	/**
	 * @return the projectId
	 */
	public long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the inbuilt
	 */
	public boolean isInbuilt() {
		return inbuilt;
	}

	/**
	 * @param inbuilt
	 *            the inbuilt to set
	 */
	public void setInbuilt(boolean inbuilt) {
		this.inbuilt = inbuilt;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the selectedTableColumns
	 */
	public List<TableColumns> getSelectedTableColumns() {
		return selectedTableColumns;
	}

	/**
	 * @param selectedTableColumns
	 *            the selectedTableColumns to set
	 */
	public void setSelectedTableColumns(List<TableColumns> selectedTableColumns) {
		// refilled in place, as orphan removal tracks this very list, from a copy, as the given list may be this one
		selectedTableColumns = ObjectUtils.isEmpty(selectedTableColumns) ? null : new ArrayList<>(selectedTableColumns);
		// Clearing instead of reassigning keeps the collection Hibernate tracks. Replacing the
		// reference on an orphan-removal collection makes Hibernate fail at flush.
		if (!ObjectUtils.isEmpty(this.selectedTableColumns)) {
			this.selectedTableColumns.clear();
		}
		if (this.selectedTableColumns == null) {
			this.selectedTableColumns = new ArrayList<>();
		}
		// Null or empty input leaves an empty list, never null. The getter returns null only if no
		// setter has run on a new object.
		if (!ObjectUtils.isEmpty(selectedTableColumns) && selectedTableColumns.size() > 0) {
			this.selectedTableColumns.addAll(selectedTableColumns);
		}
	}

	/**
	 * @return the selctedFilterColumns
	 */
	public List<TableColumns> getSelctedFilterColumns() {
		return selctedFilterColumns;
	}

	/**
	 * @param selctedFilterColumns
	 *            the selctedFilterColumns to set
	 */
	public void setSelctedFilterColumns(List<TableColumns> selctedFilterColumns) {
		// refilled in place, as orphan removal tracks this very list, from a copy, as the given list may be this one
		selctedFilterColumns = ObjectUtils.isEmpty(selctedFilterColumns) ? null : new ArrayList<>(selctedFilterColumns);
		if (!ObjectUtils.isEmpty(this.selctedFilterColumns)) {
			this.selctedFilterColumns.clear();
		}
		if (this.selctedFilterColumns == null) {
			this.selctedFilterColumns = new ArrayList<>();
		}
		// As above, null or empty input leaves an empty list.
		if (!ObjectUtils.isEmpty(selctedFilterColumns) && selctedFilterColumns.size() > 0) {
			this.selctedFilterColumns.addAll(selctedFilterColumns);
		}
	}

	/**
	 * @return the mainQuery
	 */
	public String getMainQuery() {
		return mainQuery;
	}

	/**
	 * @param mainQuery
	 *            the mainQuery to set
	 */
	public void setMainQuery(String mainQuery) {
		this.mainQuery = mainQuery;
	}

	/**
	 * @return the template
	 */
	public String getTemplate() {
		return template;
	}

	/**
	 * @param template
	 *            the template to set
	 */
	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * @return the module
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @param module
	 *            the module to set
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * @return the uploadedFileName
	 */
	public String getUploadedFileName() {
		return uploadedFileName;
	}

	/**
	 * @param uploadedFileName
	 *            the uploadedFileName to set
	 */
	public void setUploadedFileName(String uploadedFileName) {
		this.uploadedFileName = uploadedFileName;
	}

	/**
	 * @return the generatedFileName
	 */
	public String getGeneratedFileName() {
		return generatedFileName;
	}

	/**
	 * @param generatedFileName
	 *            the generatedFileName to set
	 */
	public void setGeneratedFileName(String generatedFileName) {
		this.generatedFileName = generatedFileName;
	}

	/**
	 * @return the generatedChildFileName
	 */
	public String getGeneratedChildFileName() {
		return generatedChildFileName;
	}

	/**
	 * @param generatedChildFileName
	 *            the generatedChildFileName to set
	 */
	public void setGeneratedChildFileName(String generatedChildFileName) {
		this.generatedChildFileName = generatedChildFileName;
	}

	/**
	 * @return the childQuery
	 */
	public String getChildQuery() {
		return childQuery;
	}

	/**
	 * @param childQuery
	 *            the childQuery to set
	 */
	public void setChildQuery(String childQuery) {
		this.childQuery = childQuery;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 
	 * @return location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * 
	 * @param location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * 
	 * @return department
	 */
	public String getDepartment() {
		return department;
	}

	/**
	 * 
	 * @param department
	 */
	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * 
	 * @return ou
	 */
	public String getOu() {
		return ou;
	}

	/**
	 * 
	 * @param ou
	 */
	public void setOu(String ou) {
		this.ou = ou;
	}

	/**
	 * 
	 * @return node
	 */
	public String getNode() {
		return node;
	}

	/**
	 * 
	 * @param node
	 */
	public void setNode(String node) {
		this.node = node;
	}

	/**
	 * 
	 * @return domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * 
	 * @param domain
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * 
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 
	 * @return templateId
	 */
	public long getTemplateId() {
		return templateId;
	}

	/**
	 * 
	 * @param templateId
	 */
	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	/**
	 * @return the templateType
	 */
	public String getTemplateType() {
		return templateType;
	}

	/**
	 * @param templateType
	 *            the templateType to set
	 */
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	/**
	 * @return the reportLabel
	 */
	public String getReportLabel() {
		return reportLabel;
	}

	/**
	 * @param reportLabel
	 *            the reportLabel to set
	 */
	public void setReportLabel(String reportLabel) {
		this.reportLabel = reportLabel;
	}

	/**
	 * 
	 * @return the sortByField
	 */
	public List<TableColumns> getSortByField() {
		return sortByField;
	}

	/**
	 * @param sortByField
	 *            the sortByField to set
	 */
	public void setSortByField(List<TableColumns> sortByField) {
		// refilled in place, as orphan removal tracks this very list, from a copy, as the given list may be this one
		sortByField = ObjectUtils.isEmpty(sortByField) ? null : new ArrayList<>(sortByField);
		if (!ObjectUtils.isEmpty(this.sortByField)) {
			this.sortByField.clear();
		}
		if (this.sortByField == null) {
			this.sortByField = new ArrayList<>();
		}
		// As above, null or empty input leaves an empty list.
		if (!ObjectUtils.isEmpty(sortByField) && sortByField.size() > 0) {
			this.sortByField.addAll(sortByField);
		}
	}

	/**
	 * @return the reportGroup
	 */
	public String getReportGroup() {
		return reportGroup;
	}

	/**
	 * @param reportGroup
	 *            the reportGroup to set
	 */
	public void setReportGroup(String reportGroup) {
		this.reportGroup = reportGroup;
	}

	/**
	 * @return the chartType
	 */

	public String getChartType() {
		return chartType;
	}

	/**
	 * @param chartType
	 *            the chartType to set
	 */
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	/**
	 * @return the selectedChildTableColumns
	 */
	public List<TableColumns> getSelectedChildTableColumns() {
		return selectedChildTableColumns;
	}

	/**
	 * @param selectedChildTableColumns
	 *            the selectedChildTableColumns to set
	 */
	public void setSelectedChildTableColumns(List<TableColumns> selectedChildTableColumns) {
		// refilled in place, as orphan removal tracks this very list, from a copy, as the given list may be this one
		selectedChildTableColumns = ObjectUtils.isEmpty(selectedChildTableColumns) ? null : new ArrayList<>(selectedChildTableColumns);
		if (!ObjectUtils.isEmpty(this.selectedChildTableColumns)) {
			this.selectedChildTableColumns.clear();
		}
		if (this.selectedChildTableColumns == null) {
			this.selectedChildTableColumns = new ArrayList<>();
		}
		// As above, null or empty input leaves an empty list.
		if (!ObjectUtils.isEmpty(selectedChildTableColumns) && selectedChildTableColumns.size() > 0) {
			this.selectedChildTableColumns.addAll(selectedChildTableColumns);
		}
	}

	/**
	 * 
	 * @return chartSeries
	 */
	public String getChartSeries() {
		return chartSeries;
	}

	/**
	 * 
	 * @param chartSeries
	 */
	public void setChartSeries(String chartSeries) {
		this.chartSeries = chartSeries;
	}

	/**
	 * @return the reportPermissionList
	 */
	public List<ReportPermission> getReportPermissionList() {
		return reportPermissionList;
	}

	/**
	 * @param reportPermissionList
	 *            the reportPermissionList to set
	 */
	public void setReportPermissionList(List<ReportPermission> reportPermissionList) {
		// refilled in place, as orphan removal tracks this very list, from a copy, as the given list may be this one
		reportPermissionList = ObjectUtils.isEmpty(reportPermissionList) ? null : new ArrayList<>(reportPermissionList);
		if (!ObjectUtils.isEmpty(this.reportPermissionList)) {
			this.reportPermissionList.clear();
		}
		if (this.reportPermissionList == null) {
			this.reportPermissionList = new ArrayList<>();
		}
		// Null or empty input leaves an empty list, so the join table rows for earlier permissions
		// are removed.
		if (!ObjectUtils.isEmpty(reportPermissionList) && reportPermissionList.size() > 0) {
			this.reportPermissionList.addAll(reportPermissionList);
		}
	}

	/**
	 * @return the runtimeEngine
	 */
	public String getRuntimeEngine() {
		return runtimeEngine;
	}

	/**
	 * @param runtimeEngine
	 *            the runtimeEngine to set
	 */
	public void setRuntimeEngine(String runtimeEngine) {
		this.runtimeEngine = runtimeEngine;
	}

	/**
	 * @param requestType
	 *            the requestType to set
	 */
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/**
	 * @return the requestType
	 */
	public String getRequestType() {
		return requestType;
	}

	/**
	 * @param groupBasedField
	 *            the groupBasedField to set
	 */
	public void setGroupBasedField(String groupBasedField) {
		this.groupBasedField = groupBasedField;
	}

	/**
	 * @return the groupBasedField
	 */
	public String getGroupBasedField() {
		return groupBasedField;
	}

	/**
	 * @return the sort order
	 */
	public String getSortDirection() {
		return sortDirection;
	}

	/**
	 * @param sortDirection
	 *            the sort order to set
	 */
	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

	/**
	 * Used by the field initialisers, so creationTime and lastModified hold server-local time with
	 * no zone stored.
	 */
	public static String getDateTimeNow() {
		LocalDateTime now = LocalDateTime.now();
		// Minute precision means two saves in the same minute get equal stamps. The zero-padded
		// fields make the strings sort chronologically as text.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
		return now.format(formatter);
	}

	public String getSelectedProcedureParams() {
		return selectedProcedureParams;
	}

	public void setSelectedProcedureParams(String selectedProcedureParams) {
		this.selectedProcedureParams = selectedProcedureParams;
	}

	/**
	 * @return the isDrilldown
	 */
	public Boolean isDrilldown() {
		return isDrilldown;
	}

	/**
	 * @param isDrilldown
	 *            the isDrilldown to set
	 */
	public void setDrilldown(Boolean isDrilldown) {
		this.isDrilldown = isDrilldown;
	}

	/**
	 * @return the xAxisName
	 */
	public String getxAxisName() {
		return xAxisName;
	}

	/**
	 * @param xAxisName
	 *            the xAxisName to set
	 */
	public void setxAxisName(String xAxisName) {
		this.xAxisName = xAxisName;
	}

	/**
	 * @return the yAxisName
	 */
	public String getyAxisName() {
		return yAxisName;
	}

	/**
	 * @param yAxisName
	 *            the yAxisName to set
	 */
	public void setyAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	/**
	 * @return the tenantId
	 */
	public String getTenantId() {
		return tenantId;
	}

	/**
	 * @param tenantId
	 *            the tenantId to set
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * @return the siteId
	 */
	public long getSiteId() {
		return siteId;
	}

	/**
	 * @param siteId
	 *            the siteId to set
	 */
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	/**
	 * @return the chartTheme
	 */
	public String getChartTheme() {
		return chartTheme;
	}

	/**
	 * @param chartTheme
	 *            the chartTheme to set
	 */
	public void setChartTheme(String chartTheme) {
		this.chartTheme = chartTheme;
	}

}
