/*
 * Maps a row of tablecolumns, the per-column settings of a report. These cover the source table
 * and column with display and alias names, filter behaviour and filter SQL, chart settings such as
 * axis, display type, color and sort direction, and tenant, site and project scoping. Besides its
 * own columns, the entity owns three kinds of dependent data. An embedded Styling keeps its fields
 * in this row, FilterValue elements sit in a separate collection table, and BucketRange rows are
 * linked back by a foreign key and saved and removed with this entity. Many fields share names
 * with ReportTemplateFields, though several differ in type or length.
 */
package com.mivivik.reports.publish.model;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/* This table contains actual information about the columns */
@Entity
@Table(name = "tablecolumns")
public class TableColumns {

	/**
	 * A primitive id that reads 0 until the database assigns a value on insert. Only this field
	 * names its column explicitly; the others take default column names derived from the field
	 * names.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "column_id")
	private long columnId;

	/**
	 * A primitive boolean, so it is always true or false and starts as false; its getter is
	 * getFilterColumn rather than isFilterColumn.
	 */
	@Column
	private boolean filterColumn;

	@Column
	private String tableName;

	@Column
	private String columnName;

	@Column
	private String columnIdName;
	
	@Column
	private String columnDisplayName;

	@Column
	private String filterType;

	@Column
	private String visibilityType;

	/**
	 * Stored as text, not a boolean, so readers compare its values as strings.
	 */
	@Column
	private String mandatory;

	@Column
	private String htmlType;

	@Lob
	@Column
	private String filterQuery;

	@Lob
	@Column
	private String joinQuery;

	@Column
	private String columnType;

	@Column
	private String columnDatatype;

	@Column
	private Integer fieldId;

	/**
	 * An element collection: each FilterValue has no identity of its own and is stored in a
	 * separate table keyed by this entity's id. The list is therefore loaded and deleted together
	 * with its owning row.
	 */
	@Embedded
	@ElementCollection
	private List<FilterValue> filterValues;

	@Column
	private String template;

	@Column
	private String tableType;

	@Column
	private String whereClause;

	/**
	 * A primitive long, so a missing project is stored as 0. report_template_fields keeps its
	 * project id as a nullable Integer, so a null there has no direct counterpart here.
	 */
	@Column
	private long projectId;

	@Lob
	@Column
	private String queryForDisplayName;

	/**
	 * A large object here, whereas the same-named field in report_template_fields is limited to
	 * 500 characters. A 600-character value query therefore fits in this table but not in that
	 * one.
	 */
	@Lob
	@Column
	private String valueQuery;

	@Column
	private String columnDisplaySelection;

	@Column
	private String fieldGroupType;

	/**
	 * A nullable Integer, so a column can have no position at all, which is distinct from position
	 * 0.
	 */
	@Column
	private Integer columnPosition;

	@Column
	private String filterDisplaySelection;

	@Column
	private String aliasName;

	/**
	 * Styling's fields are stored as extra columns of this same row rather than in a table of
	 * their own; when styling is null, those columns hold null.
	 */
	@Embedded
	private Styling styling;

	@Column
	private String measureFunction;

	/**
	 * One-to-many, owned from this side: the tablecolumns_id foreign key lives in the BucketRange
	 * table. Cascade ALL means persisting, merging or removing this entity does the same to every
	 * range in the list.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "tablecolumns_id")
	private List<BucketRange> bucketRanges;

	@Column
	private String fieldType;

	@Column
	private String sortDirection;

	@Column
	private String axisLocation;

	@Column
	private String chartDisplayType;

	@Column
	private String parentYAxis;

	@Column
	private String chartColor;

	@Column
	private String tenantId;

	@Column
	private String secondaryYaxisName;

	@Column
	private String arBandLowerValue;

	@Column
	private String arBandUpperValue;

	/**
	 * This field and isPaddZeroToData are Boolean wrappers, so they can be null as well as true or
	 * false. Unboxing a null into a boolean throws NullPointerException, so callers must handle
	 * that third state first.
	 */
	@Column
	private Boolean overrideKPILabel;

	/**
	 * nullable=false and the default of 1 only shape generated DDL. siteId is a primitive that
	 * starts at 0 and is written on every insert, so an entity saved without setSiteId stores 0,
	 * not 1.
	 */
	@Column(nullable = false, columnDefinition="bigint(20) default '1' ")
	private long siteId;

	@Column
	private String rangeQuery;

	@Column
	private Boolean isPaddZeroToData;
	
	@Column
	private  String preShippedFiled;
	
	

	public String getPreShippedFiled() {
		return preShippedFiled;
	}

	public void setPreShippedFiled(String preShippedFiled) {
		this.preShippedFiled = preShippedFiled;
	}

	public String getRangeQuery() {
		return rangeQuery;
	}

	public void setRangeQuery(String rangeQuery) {
		this.rangeQuery = rangeQuery;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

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

	/**
	 * Lower-case c after get and set: this pair still reads and writes columnDisplayName, and
	 * since the mapping uses fields, these accessor names do not change the column.
	 */
	public String getcolumnDisplayName() {
		return columnDisplayName;
	}

	public void setcolumnDisplayName(String displayName) {
		this.columnDisplayName = displayName;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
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

	public String getColumnDatatype() {
		return columnDatatype;
	}

	public void setColumnDatatype(String columnDataType) {
		this.columnDatatype = columnDataType;
	}

	public List<FilterValue> getFilterValues() {
		return filterValues;
	}

	public void setFilterValues(List<FilterValue> filterValues) {
		this.filterValues = filterValues;
	}

	public String getJoinQuery() {
		return joinQuery;
	}

	public void setJoinQuery(String joinQuery) {
		this.joinQuery = joinQuery;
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

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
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

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public Integer getFieldId() {
		return fieldId;
	}

	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public Integer getColumnPosition() {
		return columnPosition;
	}

	public void setColumnPosition(Integer columnPosition) {
		this.columnPosition = columnPosition;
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

	public Styling getStyling() {
		return styling;
	}

	public void setStyling(Styling styling) {
		this.styling = styling;
	}

	public String getMeasureFunction() {
		return measureFunction;
	}

	public void setMeasureFunction(String measureFunction) {
		this.measureFunction = measureFunction;
	}

	public List<BucketRange> getBucketRanges() {
		return bucketRanges;
	}

	public void setBucketRanges(List<BucketRange> bucketRanges) {
		this.bucketRanges = bucketRanges;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getColumnIdName() {
		return columnIdName;
	}

	public void setColumnIdName(String columnIdName) {
		this.columnIdName = columnIdName;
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

	public Boolean getOverrideKPILabel() {
		return overrideKPILabel;
	}

	public void setOverrideKPILabel(Boolean overrideKPILabel) {
		this.overrideKPILabel = overrideKPILabel;
	}

	public long getSiteId() {
		return siteId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public Boolean getIsPaddZeroToData() {
		return isPaddZeroToData;
	}

	public void setIsPaddZeroToData(Boolean isPaddZeroToData) {
		this.isPaddZeroToData = isPaddZeroToData;
	}

}
