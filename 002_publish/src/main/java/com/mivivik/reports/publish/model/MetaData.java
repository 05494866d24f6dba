/*
 * Embeddable bundle of report settings, stored in the columns of whichever entity embeds it, such
 * as Document. It holds queries and filter text as large objects, template names next to their
 * original names, connection details for a custom data source, and two lists of TableColumns rows
 * joined through separate columns. Apart from the lists, every member is a plain value with no
 * logic.
 */
package com.mivivik.reports.publish.model;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;

/**
 * What a document reports on: its template, query, data source and selected columns and filters.
 */
@Embeddable
public class MetaData {

	/**
	 * createdBy and createdUser are separate columns; nothing here ties one to the other.
	 */
	private String createdBy;
	private String createdUser;
	private String reportGroup;
	private String reportType;
	private String reportName;
	/**
	 * A primitive long, so an unset project id is stored as 0, while inbuilt below is a Boolean
	 * and can be null.
	 */
	private long projectId;
	private Boolean inbuilt;
	@Lob
	private String mainQuery;
	private String timeField;
	/**
	 * The template name and its original name are kept side by side, and the dependent template
	 * further down has the same pair.
	 */
	private String templateName;
	private String templateOriginalName;
	/**
	 * The custom filter text is also stored as a large object.
	 */
	@Lob
	private String customFilter;
	/**
	 * The connection details for a custom data source, password included, are stored as given in
	 * columns of the embedding row.
	 */
	private String customDataSource;
	private String customUserId;
	private String customUserPassword;
	private String dependentTemplateName;
	private String dependentTemplateOriginalName;
	/**
	 * A large object like mainQuery; a report with no dependent template can leave it null.
	 */
	@Lob
	private String dependentQuery;
	private String reportExtension;
	/**
	 * Both lists cascade every operation to TableColumns but have no orphanRemoval, unlike
	 * MISCustomReport.filters, so a column taken out of a list only loses its link and its row
	 * remains.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "documentTableColumns")
	private List<TableColumns> selectedTableColumns;
	/**
	 * Filter columns use the join column documentFilterColumns, separate from the one above, so
	 * one TableColumns table holds both kinds of row, told apart by which column is set.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "documentFilterColumns")
	private List<TableColumns> selctedFilterColumns;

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

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public Boolean getInbuilt() {
		return inbuilt;
	}

	public void setInbuilt(Boolean inbuilt) {
		this.inbuilt = inbuilt;
	}

	public String getMainQuery() {
		return mainQuery;
	}

	public void setMainQuery(String mainQuery) {
		this.mainQuery = mainQuery;
	}

	public String getTimeField() {
		return timeField;
	}

	public void setTimeField(String timeField) {
		this.timeField = timeField;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateOriginalName() {
		return templateOriginalName;
	}

	public void setTemplateOriginalName(String templateOriginalName) {
		this.templateOriginalName = templateOriginalName;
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

	public String getCustomUserPassword() {
		return customUserPassword;
	}

	public void setCustomUserPassword(String customUserPassword) {
		this.customUserPassword = customUserPassword;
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

	public String getReportExtension() {
		return reportExtension;
	}

	public void setReportExtension(String reportExtension) {
		this.reportExtension = reportExtension;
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
}
