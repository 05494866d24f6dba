/*
 * Holds the stored settings of one report template: its id, name, type, module, version and
 * engine, the master table and key, default column lists, a set of query-format and
 * where-condition strings, and project and tenant ids. Every member is a plain getter or setter,
 * and nothing here validates, combines or formats the strings. Because equals and hashCode are not
 * overridden, two instances are equal only when they are the same object.
 */
package com.mivivik.reports.publish.dto;

public class ReportTemplateMetaDto {
	
	/**
	 * A primitive long, so an unset template id reads as 0 rather than null.
	 */
	private long templateId;
	private String template;
	private String templateType;
	private String module;
	private String templateVersion;
	private String runtimeEngine;
	private String masterTable;
	private String masterTablePrimaryKey;
	/**
	 * The default column fields are single strings, not lists, so any separator inside them is
	 * left for the caller to split.
	 */
	private String defaultMasterColumns;
	private String defaultCustomColumns;
	/**
	 * The query-format, where-condition and subquery-format strings are stored exactly as given;
	 * none is built from another here.
	 */
	private String queryFormat;
	private String customMasterWhereClause;
	private String primaryWhereCondition;
	private String secondaryWhereCondition;
	/**
	 * Setting the primary or secondary condition does not update this combined one; callers must
	 * set it themselves.
	 */
	private String combinedWhereCondition;
	private String fixedFieldSubqueryFormat;
	private String customFieldSubqueryFormat;
	private String timeField;
	/**
	 * templateType and templateBaseRpt share their names with fields on RPTComponents, but nothing
	 * in this class copies values between the two.
	 */
	private String templateBaseRpt;
	private String defaultColumns;
	/**
	 * A boxed Long, unlike templateId, so a missing project reads as null, and unboxing that null
	 * into a long throws NullPointerException.
	 */
	private Long projectId;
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
	public void setTemplate(String userTemplateName) {
		this.template = userTemplateName;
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

	public String getTimeField() {
		return timeField;
	}

	public void setTimeField(String timeField) {
		this.timeField = timeField;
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
