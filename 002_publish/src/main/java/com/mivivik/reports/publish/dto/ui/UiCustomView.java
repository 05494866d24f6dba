/*
 * Holds one row of the custom reports list as a plain bean: every field has a getter and setter
 * that only read or write it, with no checks or defaults beyond Java's own. When Jackson maps it
 * to JSON, each key follows the matching field and accessor name. Column selections reuse the
 * model type TableColumns. Lists are kept as the same references callers pass in.
 */
package com.mivivik.reports.publish.dto.ui;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mivivik.reports.publish.model.TableColumns;

import java.util.List;

/**
 * A document as listed on the custom reports page.
 */
public class UiCustomView {

	/**
	 * Primitive, so a JSON body without an id leaves 0 here, and zero cannot be told apart from
	 * absent.
	 */
	private long id;
	private String label;
	private String name;
	private String description;
	private String reportGroup;
	private String reportType;
	/**
	 * Also primitive: a missing project id reads as 0, never null.
	 */
	private long projectId;
	/**
	 * Held as one string, not a list; nothing here splits or checks it.
	 */
	private String accessIDs;
	private String userIDs;
	private String templateName;
	private String fileOriginalName;
	private String customFilter;
	private String customDataSource;
	private String customUserId;
	/**
	 * The ignore covers the whole property, so Jackson also skips this field when reading JSON;
	 * only Java code can fill it through the setter.
	 */
	@JsonIgnore // the list does not send the stored password of the data source
	private String customUserPassword;
	/**
	 * Each entry is a model TableColumns object; the setter keeps the caller's list itself, so
	 * later changes to that list show through here.
	 */
	private List<TableColumns> selectedTableColumns;
	/**
	 * Spelled selcted; the JSON key is selctedFilterColumns, so clients must use this spelling,
	 * and renaming the field and getter changes the wire format.
	 */
	private List<TableColumns> selctedFilterColumns;
	/**
	 * Stored as given; nothing here validates the query text.
	 */
	private String mainQuery;
	private String dependentTemplateName;
	private String dependentTemplateOriginalName;
	private String dependentQuery;
	/**
	 * Kept as text; no date format is parsed or enforced here.
	 */
	private String creationDate;
	private String createdBy;
	private String reportExtension;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReportGroup() {
		return reportGroup;
	}

	public void setReportGroup(String reportGroup) {
		this.reportGroup = reportGroup;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public String getAccessIDs() {
		return accessIDs;
	}

	public void setAccessIDs(String accessIDs) {
		this.accessIDs = accessIDs;
	}

	public String getUserIDs() {
		return userIDs;
	}

	public void setUserIDs(String userIDs) {
		this.userIDs = userIDs;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getFileOriginalName() {
		return fileOriginalName;
	}

	public void setFileOriginalName(String fileOriginalName) {
		this.fileOriginalName = fileOriginalName;
	}

	public String getCustomFilter() {
		return customFilter;
	}

	public void setCustomFilter(String customFilter) {
		this.customFilter = customFilter;
	}

	public String getCustomDataSource() {
		return customDataSource;
	}

	public void setCustomDataSource(String customDataSource) {
		this.customDataSource = customDataSource;
	}

	public String getCustomUserId() {
		return customUserId;
	}

	public void setCustomUserId(String customUserId) {
		this.customUserId = customUserId;
	}

	/**
	 * Still returns the stored value to Java callers; only JSON leaves it out.
	 */
	public String getCustomUserPassword() {
		return customUserPassword;
	}

	public void setCustomUserPassword(String customUserPassword) {
		this.customUserPassword = customUserPassword;
	}

	public List<TableColumns> getSelectedTableColumns() {
		return selectedTableColumns;
	}

	public void setSelectedTableColumns(List<TableColumns> selectedTableColumns) {
		this.selectedTableColumns = selectedTableColumns;
	}

	public List<TableColumns> getSelctedFilterColumns() {
		return selctedFilterColumns;
	}

	public void setSelctedFilterColumns(List<TableColumns> selctedFilterColumns) {
		this.selctedFilterColumns = selctedFilterColumns;
	}

	public String getMainQuery() {
		return mainQuery;
	}

	public void setMainQuery(String mainQuery) {
		this.mainQuery = mainQuery;
	}

	public String getDependentTemplateName() {
		return dependentTemplateName;
	}

	public void setDependentTemplateName(String dependentTemplateName) {
		this.dependentTemplateName = dependentTemplateName;
	}

	public String getDependentTemplateOriginalName() {
		return dependentTemplateOriginalName;
	}

	public void setDependentTemplateOriginalName(String dependentTemplateOriginalName) {
		this.dependentTemplateOriginalName = dependentTemplateOriginalName;
	}

	public String getDependentQuery() {
		return dependentQuery;
	}

	public void setDependentQuery(String dependentQuery) {
		this.dependentQuery = dependentQuery;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getReportExtension() {
		return reportExtension;
	}

	public void setReportExtension(String reportExtension) {
		this.reportExtension = reportExtension;
	}
}
