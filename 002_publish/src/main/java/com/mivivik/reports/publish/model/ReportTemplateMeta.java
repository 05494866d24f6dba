/*
 * Maps one row of report_template_meta, which holds the settings a report template carries. These
 * include the template text and type, the runtime engine, the master table and its key, default
 * column lists, query and subquery formats, several where conditions, and tenant and project
 * scoping. The class holds data only: each getter and setter moves one value with no checks.
 * Because @Id is on a field, the persistence provider uses the fields directly, so the order and
 * naming of the accessors do not affect the mapping. Unlike ReportTemplateFields, it does not
 * implement Serializable.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "report_template_meta")
public class ReportTemplateMeta {

	/**
	 * A primitive long, so an unsaved instance reports 0 rather than null. The database assigns
	 * the real value on insert through the IDENTITY column, so code can recognise a not-yet-saved
	 * template by the value 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "template_id", nullable = false)
	private long templateId;

	@Column(name = "template")
	private String template;

	@Column(name = "template_type")
	private String templateType;

	@Column(name = "module")
	private String module;

	@Column(name = "template_version")
	private String templateVersion;

	@Column(name = "runtime_engine")
	private String runtimeEngine;

	@Column(name = "master_table\t")
	private String masterTable;

	@Column(name = "master_table_primary_key")
	private String masterTablePrimaryKey;

	/**
	 * Default column lists are kept as single strings, not collections; splitting them into
	 * individual columns is left to whatever reads them.
	 */
	@Column(name = "default_master_columns")
	private String defaultMasterColumns;

	@Column(name = "default_custom_columns")
	private String defaultCustomColumns;

	/**
	 * Widened to 1000 characters in generated schemas, twice the value_query limit in
	 * report_template_fields. The two subquery formats below keep the default length of 255.
	 */
	@Column(name = "query_format", length = 1000)
	private String queryFormat;

	@Column(name = "fixedfield_subquery_format")
	private String fixedFieldSubqueryFormat;

	@Column(name = "customfield_subquery_format")
	private String customFieldSubqueryFormat;

	@Column(name = "custom_master_where_clause")
	private String customMasterWhereClause;

	/**
	 * The primary, secondary and combined conditions are three independent stored strings. Nothing
	 * here derives the combined one from the other two, so each has to be written on its own.
	 */
	@Column(name = "primary_where_condition")
	private String primaryWhereCondition;
	
	@Column(name = "secondary_where_condition")
	private String secondaryWhereCondition;
	
	@Column(name = "combined_where_condition")
	private String combinedWhereCondition;
	
	@Column(name = "time_field")
	private String timeField;
	
	@Column(name = "group_based_field")
	private String groupBasedField;

	@Column(name = "template_base_rpt")
	private String templateBaseRpt;

	@Column(name = "default_columns")
	private String defaultColumns;
	
	/**
	 * A nullable Long, unlike the primitive template id, so a template row can exist with no
	 * project. Tenant scoping is the separate string column that follows.
	 */
	@Column(name = "project_id")
	private Long projectId;

	@Column(name = "tenant_id")
	private String tenantId;

	public String getTemplateBaseRpt() {
		return templateBaseRpt;
	}

	public void setTemplateBaseRpt(String templateBaseRpt) {
		this.templateBaseRpt = templateBaseRpt;
	}

	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}


	public String getTemplateVersion() {
		return templateVersion;
	}

	public void setTemplateVersion(String templateVersion) {
		this.templateVersion = templateVersion;
	}

	public String getRuntimeEngine() {
		return runtimeEngine;
	}

	public void setRuntimeEngine(String runtimeEngine) {
		this.runtimeEngine = runtimeEngine;
	}

	public String getMasterTable() {
		return masterTable;
	}

	public void setMasterTable(String masterTable) {
		this.masterTable = masterTable;
	}

	public String getMasterTablePrimaryKey() {
		return masterTablePrimaryKey;
	}

	public void setMasterTablePrimaryKey(String masterTablePrimaryKey) {
		this.masterTablePrimaryKey = masterTablePrimaryKey;
	}

	public String getDefaultMasterColumns() {
		return defaultMasterColumns;
	}

	public void setDefaultMasterColumns(String defaultMasterColumns) {
		this.defaultMasterColumns = defaultMasterColumns;
	}

	public String getDefaultCustomColumns() {
		return defaultCustomColumns;
	}

	public void setDefaultCustomColumns(String defaultCustomColumns) {
		this.defaultCustomColumns = defaultCustomColumns;
	}

	public String getQueryFormat() {
		return queryFormat;
	}

	public void setQueryFormat(String queryFormat) {
		this.queryFormat = queryFormat;
	}

	public String getFixedFieldSubqueryFormat() {
		return fixedFieldSubqueryFormat;
	}

	public void setFixedFieldSubqueryFormat(String fixedFieldSubqueryFormat) {
		this.fixedFieldSubqueryFormat = fixedFieldSubqueryFormat;
	}

	public String getCustomFieldSubqueryFormat() {
		return customFieldSubqueryFormat;
	}

	public void setCustomFieldSubqueryFormat(String customFieldSubqueryFormat) {
		this.customFieldSubqueryFormat = customFieldSubqueryFormat;
	}

	public String getCustomMasterWhereClause() {
		return customMasterWhereClause;
	}

	public void setCustomMasterWhereClause(String customMasterWhereClause) {
		this.customMasterWhereClause = customMasterWhereClause;
	}

	public String getPrimaryWhereCondition() {
		return primaryWhereCondition;
	}

	public void setPrimaryWhereCondition(String primaryWhereCondition) {
		this.primaryWhereCondition = primaryWhereCondition;
	}

	public String getSecondaryWhereCondition() {
		return secondaryWhereCondition;
	}

	public void setSecondaryWhereCondition(String secondaryWhereCondition) {
		this.secondaryWhereCondition = secondaryWhereCondition;
	}

	public String getCombinedWhereCondition() {
		return combinedWhereCondition;
	}

	public void setCombinedWhereCondition(String combinedWhereCondition) {
		this.combinedWhereCondition = combinedWhereCondition;
	}

	public String getTimeField() {
		return timeField;
	}

	public void setTimeField(String timeField) {
		this.timeField = timeField;
	}

	public String getGroupBasedField() {
		return groupBasedField;
	}

	public void setGroupBasedField(String groupBasedField) {
		this.groupBasedField = groupBasedField;
	}

	public String getDefaultColumns() {
		return defaultColumns;
	}

	public void setDefaultColumns(String defaultColumns) {
		this.defaultColumns = defaultColumns;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
}
