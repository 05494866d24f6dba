/*
 * Describes one report column or filter as a flat bean: numeric ids, flags, a nested styling
 * object, lists of filter values and bucket ranges, and many strings holding query text, display
 * choices and chart settings. The class has no logic; each setter assigns its argument directly
 * and each getter returns it, so nested objects and lists are shared with the caller, not copied.
 * Whether an instance is used as a column or a filter is recorded only in filterColumn.
 */
package com.mivivik.reports.publish.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A selected column or filter of a report; mirrors model TableColumns.
 */
public class TableColumnsDto implements Serializable {

	/**
	 * Fixed at 1; Java serialization also writes styling and both lists, so their runtime classes
	 * and elements must be serializable for writing to succeed.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive, so an unset id reads 0, while fieldId is a boxed Integer that stays null;
	 * unboxing a null fieldId into an int throws NullPointerException.
	 */
	private long columnId;
	/**
	 * Defaults to false; its getter uses the get prefix, which JavaBeans naming accepts for a
	 * boolean, so the property is still "filterColumn".
	 */
	private boolean filterColumn;
	private Integer fieldId;
	/**
	 * A primitive long, unlike the Integer project id in SdProjectMaster, so a null project id
	 * cannot be stored here.
	 */
	private long projectId;
	/**
	 * Boxed Boolean with three states: null, true and false. Test it with Boolean.TRUE.equals(...)
	 * so null counts as false instead of throwing on unboxing.
	 */
	private Boolean overrideKPILabel;
	/**
	 * The accessors getIsPaddZeroToData and setIsPaddZeroToData give the bean property
	 * "isPaddZeroToData": stripping get leaves IsPaddZeroToData, which decapitalizes to the same
	 * name as the field.
	 */
	private Boolean isPaddZeroToData;
	/**
	 * Stored and returned by reference; a caller that adds to the list it passed in changes this
	 * column's filter values too.
	 */
	private List<FilterValueDto> filterValues;
	/**
	 * Null until set; code reading font or colors must check for a missing styling object first.
	 */
	private StylingDto styling;
	private List<BucketDto> bucketRanges;
	/**
	 * The string fields from here on hold text exactly as given; nothing in this class trims,
	 * parses or validates them, and each is null until set.
	 */
	private String tableName;
	private String columnName;
	private String columnIdName;
	private String columnDisplayName;
	private String filterType;
	private String visibilityType;
	private String mandatory;
	private String htmlType;
	/**
	 * filterQuery, joinQuery, whereClause, valueQuery and rangeQuery are independent texts;
	 * setting one never fills or clears another.
	 */
	private String filterQuery;
	private String joinQuery;
	private String columnType;
	/**
	 * columnDatatype and columnType are separate fields; the class does not derive one from the
	 * other.
	 */
	private String columnDatatype;
	private String template;
	private String tableType;
	private String whereClause;
	private String queryForDisplayName;
	private String valueQuery;
	private String columnDisplaySelection;
	private String fieldGroupType;
	private String filterDisplaySelection;
	private String aliasName;
	private String measureFunction;
	private String fieldType;
	private String sortDirection;
	private String axisLocation;
	private String chartDisplayType;
	private String parentYAxis;
	private String chartColor;
	/**
	 * tenantId is text here; it is not checked against the projectId above.
	 */
	private String tenantId;
	private String secondaryYaxisName;
	/**
	 * The band bounds are strings, so comparing them as numbers needs parsing; as text "10" sorts
	 * before "9".
	 */
	private String arBandLowerValue;
	private String arBandUpperValue;
	private String rangeQuery;
	/**
	 * The field and accessors spell it preShippedFiled; a bean property of that exact name is what
	 * readers and writers see.
	 */
	private String preShippedFiled;
	private String procedureName;
	private String paramMapping;
	/**
	 * archiveFilterQuery and archiveJoinQuery are kept apart from filterQuery and joinQuery;
	 * setting the plain ones leaves the archive ones null.
	 */
	private String archiveFilterQuery;
	private String archiveJoinQuery;
	/**
	 * A separate stored string; it is not built from columnDisplayName and fieldId, so keeping
	 * them in step is up to the caller.
	 */
	private String columnDisplayNameWithFieldId;

	public long getColumnId() {
		return columnId;
	}

	public void setColumnId(long columnId) {
		this.columnId = columnId;
	}

	public boolean getFilterColumn() {
		return filterColumn;
	}

	public void setFilterColumn(boolean filterColumn) {
		this.filterColumn = filterColumn;
	}

	public Integer getFieldId() {
		return fieldId;
	}

	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public Boolean getOverrideKPILabel() {
		return overrideKPILabel;
	}

	public void setOverrideKPILabel(Boolean overrideKPILabel) {
		this.overrideKPILabel = overrideKPILabel;
	}

	public Boolean getIsPaddZeroToData() {
		return isPaddZeroToData;
	}

	public void setIsPaddZeroToData(Boolean isPaddZeroToData) {
		this.isPaddZeroToData = isPaddZeroToData;
	}

	/**
	 * Returns the stored list itself, or null when it was never set.
	 */
	public List<FilterValueDto> getFilterValues() {
		return filterValues;
	}

	public void setFilterValues(List<FilterValueDto> filterValues) {
		this.filterValues = filterValues;
	}

	public StylingDto getStyling() {
		return styling;
	}

	public void setStyling(StylingDto styling) {
		this.styling = styling;
	}

	/**
	 * Like getFilterValues, returns the shared list or null; bucket ranges are never computed
	 * here.
	 */
	public List<BucketDto> getBucketRanges() {
		return bucketRanges;
	}

	public void setBucketRanges(List<BucketDto> bucketRanges) {
		this.bucketRanges = bucketRanges;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnIdName() {
		return columnIdName;
	}

	public void setColumnIdName(String columnIdName) {
		this.columnIdName = columnIdName;
	}

	public String getColumnDisplayName() {
		return columnDisplayName;
	}

	public void setColumnDisplayName(String columnDisplayName) {
		this.columnDisplayName = columnDisplayName;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public String getVisibilityType() {
		return visibilityType;
	}

	public void setVisibilityType(String visibilityType) {
		this.visibilityType = visibilityType;
	}

	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getHtmlType() {
		return htmlType;
	}

	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
	}

	public String getFilterQuery() {
		return filterQuery;
	}

	public void setFilterQuery(String filterQuery) {
		this.filterQuery = filterQuery;
	}

	public String getJoinQuery() {
		return joinQuery;
	}

	public void setJoinQuery(String joinQuery) {
		this.joinQuery = joinQuery;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getColumnDatatype() {
		return columnDatatype;
	}

	public void setColumnDatatype(String columnDatatype) {
		this.columnDatatype = columnDatatype;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public String getQueryForDisplayName() {
		return queryForDisplayName;
	}

	public void setQueryForDisplayName(String queryForDisplayName) {
		this.queryForDisplayName = queryForDisplayName;
	}

	public String getValueQuery() {
		return valueQuery;
	}

	public void setValueQuery(String valueQuery) {
		this.valueQuery = valueQuery;
	}

	public String getColumnDisplaySelection() {
		return columnDisplaySelection;
	}

	public void setColumnDisplaySelection(String columnDisplaySelection) {
		this.columnDisplaySelection = columnDisplaySelection;
	}

	public String getFieldGroupType() {
		return fieldGroupType;
	}

	public void setFieldGroupType(String fieldGroupType) {
		this.fieldGroupType = fieldGroupType;
	}

	public String getFilterDisplaySelection() {
		return filterDisplaySelection;
	}

	public void setFilterDisplaySelection(String filterDisplaySelection) {
		this.filterDisplaySelection = filterDisplaySelection;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getMeasureFunction() {
		return measureFunction;
	}

	public void setMeasureFunction(String measureFunction) {
		this.measureFunction = measureFunction;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

	public String getAxisLocation() {
		return axisLocation;
	}

	public void setAxisLocation(String axisLocation) {
		this.axisLocation = axisLocation;
	}

	public String getChartDisplayType() {
		return chartDisplayType;
	}

	public void setChartDisplayType(String chartDisplayType) {
		this.chartDisplayType = chartDisplayType;
	}

	public String getParentYAxis() {
		return parentYAxis;
	}

	public void setParentYAxis(String parentYAxis) {
		this.parentYAxis = parentYAxis;
	}

	public String getChartColor() {
		return chartColor;
	}

	public void setChartColor(String chartColor) {
		this.chartColor = chartColor;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSecondaryYaxisName() {
		return secondaryYaxisName;
	}

	public void setSecondaryYaxisName(String secondaryYaxisName) {
		this.secondaryYaxisName = secondaryYaxisName;
	}

	public String getArBandLowerValue() {
		return arBandLowerValue;
	}

	public void setArBandLowerValue(String arBandLowerValue) {
		this.arBandLowerValue = arBandLowerValue;
	}

	public String getArBandUpperValue() {
		return arBandUpperValue;
	}

	public void setArBandUpperValue(String arBandUpperValue) {
		this.arBandUpperValue = arBandUpperValue;
	}

	public String getRangeQuery() {
		return rangeQuery;
	}

	public void setRangeQuery(String rangeQuery) {
		this.rangeQuery = rangeQuery;
	}

	public String getPreShippedFiled() {
		return preShippedFiled;
	}

	public void setPreShippedFiled(String preShippedFiled) {
		this.preShippedFiled = preShippedFiled;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public String getParamMapping() {
		return paramMapping;
	}

	public void setParamMapping(String paramMapping) {
		this.paramMapping = paramMapping;
	}

	public String getArchiveFilterQuery() {
		return archiveFilterQuery;
	}

	public void setArchiveFilterQuery(String archiveFilterQuery) {
		this.archiveFilterQuery = archiveFilterQuery;
	}

	public String getArchiveJoinQuery() {
		return archiveJoinQuery;
	}

	public void setArchiveJoinQuery(String archiveJoinQuery) {
		this.archiveJoinQuery = archiveJoinQuery;
	}

	public String getColumnDisplayNameWithFieldId() {
		return columnDisplayNameWithFieldId;
	}

	/**
	 * Last setter; like all the others it accepts null, which simply clears the value.
	 */
	public void setColumnDisplayNameWithFieldId(String columnDisplayNameWithFieldId) {
		this.columnDisplayNameWithFieldId = columnDisplayNameWithFieldId;
	}
}
