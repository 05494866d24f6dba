/*
 * Describes one selectable report field: the table and column it comes from, how it is labelled
 * and ordered, the SQL fragments for filtering, joining, fetching values and restricting rows, and
 * project, role and grouping identifiers. It is a mutable Serializable bean. Its equality rests on
 * three fields only (id, display name ignoring case, and display order), so instances collapse
 * together in sets or maps even when their other fields differ.
 */
package com.mivivik.reports.publish.dto;

import java.io.Serializable;
import java.util.Objects;

public class ReportTemplateFieldsDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String tableName;
	private String columnName;
	private String columnIdName;
	/**
	 * A string, so equals compares it as text: "1" and "01" count as different orders.
	 */
	private String displayOrder;
	private String columnDisplayName;
	/**
	 * Starts as "normal" on every new instance; setColumnType can replace it, including with null.
	 */
	private String columnType = "normal";
	private String columnDatatype;
	private String columnDisplaySelection; // Field selection to display query result
	private String filterQuery;
	private String tableType;
	private String joinQuery;
	private String valueQuery;
	private String filterDisplaySelection; // Field selection to display filters
	private String whereClause;
	private String fieldGroupType;
	private String version;
	private Integer projectId;
	private Integer fieldId;
	private Integer accessRoleId;
	private String queryForDisplayName;
	private String masterTable;
	/**
	 * Held as a string rather than a boolean, and nothing in this class interprets its value.
	 */
	private String isAggregationAllowed;
	private String module;
	private String assetType;
	private String columnDisplayNameWithFieldId;

	public String getAssetType() {
		return assetType;
	}
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}


	public String getFilterDisplaySelection() {
		return filterDisplaySelection;
	}

	public void setFilterDisplaySelection(String filterDisplaySelection) {
		this.filterDisplaySelection = filterDisplaySelection;
	}
	public String getValueQuery() {
		return valueQuery;
	}

	public void setValueQuery(String valueQuery) {
		this.valueQuery = valueQuery;
	}
	public Integer getProjectId() {
		return projectId;
	}


	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}


	public Integer getFieldId() {
		return fieldId;
	}


	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}


	public Integer getAccessRoleId() {
		return accessRoleId;
	}


	public void setAccessRoleId(Integer accessRoleId) {
		this.accessRoleId = accessRoleId;
	}


	public String getQueryForDisplayName() {
		return queryForDisplayName;
	}

	public void setQueryForDisplayName(String queryForDisplayName) {
		this.queryForDisplayName = queryForDisplayName;
	}

	public String getIsAggregationAllowed() {
		return isAggregationAllowed;
	}

	public void setIsAggregationAllowed(String isAggregationAllowed) {
		this.isAggregationAllowed = isAggregationAllowed;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getColumnDisplayName() {
		return columnDisplayName;
	}

	public void setColumnDisplayName(String columnDisplayName) {
		this.columnDisplayName = columnDisplayName;
	}

	public String getColumnDatatype() {
		return columnDatatype;
	}

	public void setColumnDatatype(String columnDatatype) {
		this.columnDatatype = columnDatatype;
	}

	public String getColumnDisplaySelection() {
		return columnDisplaySelection;
	}

	public void setColumnDisplaySelection(String columnDisplaySelection) {
		this.columnDisplaySelection = columnDisplaySelection;
	}

	public String getFilterQuery() {
		return filterQuery;
	}

	public void setFilterQuery(String filterQuery) {
		this.filterQuery = filterQuery;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getJoinQuery() {
		return joinQuery;
	}

	public void setJoinQuery(String joinQuery) {
		this.joinQuery = joinQuery;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public String getColumnType() {
		return columnType;
	}

	/**
	 * Overwrites the "normal" default; no check is made on the new value.
	 */
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getMasterTable() {
		return masterTable;
	}

	public void setMasterTable(String masterTable) {
		this.masterTable = masterTable;
	}

	public String getFieldGroupType() {
		return fieldGroupType;
	}

	public void setFieldGroupType(String fieldGroupType) {
		this.fieldGroupType = fieldGroupType;
	}

	public String getColumnIdName() {
		return columnIdName;
	}

	public void setColumnIdName(String columnIdName) {
		this.columnIdName = columnIdName;
	}

	public String getColumnDisplayNameWithFieldId() {
		return columnDisplayNameWithFieldId;
	}

	public void setColumnDisplayNameWithFieldId(String columnDisplayNameWithFieldId) {
		this.columnDisplayNameWithFieldId = columnDisplayNameWithFieldId;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	
	/**
	 * Two instances are equal when their ids match (both null counts as a match), their display
	 * names match ignoring case or are both null, and their display orders are equal strings;
	 * every other field is ignored. Example: id 3, "Status", "1" equals id 3, "STATUS", "1" even
	 * if the table names differ. Because the check uses instanceof, a subclass instance can
	 * compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof ReportTemplateFieldsDto) {
			ReportTemplateFieldsDto dto = (ReportTemplateFieldsDto) obj;
			boolean result = Objects.equals(dto.getId(), this.getId())
					&& (dto.getColumnDisplayName() == null ? this.getColumnDisplayName() == null
							: dto.getColumnDisplayName().equalsIgnoreCase(this.getColumnDisplayName()))
					&& Objects.equals(dto.displayOrder, this.displayOrder);
			return result;
		}
		return false;
	}
	
	/**
	 * Mixes the same three fields with the multiplier 31 and lowercases the display name, so names
	 * that differ only in case hash alike, as equals requires. With all three null the result is
	 * 31*(31*(31*7)) = 208537.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		// Changing id, columnDisplayName or displayOrder after an instance is placed in a
		// hash-based set or map moves its hash, so lookups will no longer find it.
		hash=31*hash+(id==null?0:id.hashCode());
		hash=31*hash+(columnDisplayName==null?0:columnDisplayName.toLowerCase().hashCode());
		hash=31*hash+(displayOrder==null?0:displayOrder.hashCode());
		return hash;
	}
}
