/*
 * Mutable request object describing a query to run: the query text or a procedure name, its type,
 * the tenant, selected filter values per key, column lists and mappings, and slots for grid
 * columns and grid data. Two convenience constructors cover the column-list form and the
 * filter-and-procedure form; every other field is set through setters.
 */
package com.mivivik.reports.repository.dto;

import java.util.List;
import java.util.Map;

public class QueryExecutionRequest {
	private String query;
	private List<String> columns;
	private String type;
	private String tenant_id;
	private Map<String, List<FilterValueDto>> selectedFilterValues;
	/**
	 * Package-private, unlike the other fields, so classes in the same package can read and write
	 * it without the accessors.
	 */
	Map<String, String> columnsMap;

	private List<Object> gridColumn;

	/**
	 * Wildcard element type: the getter hands back whatever list was set, and callers can read its
	 * elements only as Object.
	 */
	private List<?> gridData;

	private String procedureName;

	public List<Object> getGridColumn() {
		return gridColumn;
	}

	public void setGridColumn(List<Object> gridColumn) {
		this.gridColumn = gridColumn;
	}

	public List<?> getGridData() {
		return gridData;
	}

	public void setGridData(List<?> gridData) {
		this.gridData = gridData;
	}

	public QueryExecutionRequest() {
		super();
	}

	public QueryExecutionRequest(String query, List<String> columns, String type) {
		super();
		this.query = query;
		this.columns = columns;
		this.type = type;
	}

	/**
	 * Leaves columns, columnsMap, tenant_id and both grid fields null; callers must set them
	 * separately if they need them.
	 */
	public QueryExecutionRequest(String query, Map<String, List<FilterValueDto>> selectedFilterValues, String type,
			String procedureName) {
		super();
		this.query = query;
		this.selectedFilterValues = selectedFilterValues;
		this.type = type;
		this.procedureName = procedureName;
	}

	public String getQuery() {
		return query;
	}

	public List<String> getColumns() {
		return columns;
	}

	public String getType() {
		return type;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, List<FilterValueDto>> getSelectedFilterValues() {
		return selectedFilterValues;
	}

	public void setSelectedFilterValues(Map<String, List<FilterValueDto>> selectedFilterValues) {
		this.selectedFilterValues = selectedFilterValues;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public Map<String, String> getColumnsMap() {
		return columnsMap;
	}

	public void setColumnsMap(Map<String, String> columnsMap) {
		this.columnsMap = columnsMap;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}
}
