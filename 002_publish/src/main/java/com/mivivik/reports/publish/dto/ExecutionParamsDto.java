/*
 * Filter parameters for one report column, as a TableColumnsDto subtype that overrides the
 * superclass filter accessors with its own fields and adds value-based equality. Two instances are
 * equal only when super.equals agrees, both have exactly the same runtime class, and fieldId,
 * filterQuery, filterValues, selectedMappingParam, selectedParamType and tableType all match, with
 * null matching only null; hashCode mixes the same six fields.
 */
package com.mivivik.reports.publish.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ExecutionParamsDto extends TableColumnsDto{
	/**
	 * Kept out of equals and hashCode, so two objects that differ only in this flag compare equal
	 * and hash alike.
	 */
	private boolean filterDisplayValue;
	private static final long serialVersionUID = 1L;
	private String selectedMappingParam;
	private String selectedParamType;
	private String tableType;
	private String filterQuery;
	private Integer fieldId;
	@JsonProperty("filterValues")
	private List<FilterValueDto> filterValues;

 
	/**
	 * Named get rather than is for a primitive boolean; bean tools still read it as the property
	 * filterDisplayValue.
	 */
	public boolean getFilterDisplayValue() {
		return filterDisplayValue;
	}

	public void setFilterDisplayValue(boolean filterDisplayValue) {
		this.filterDisplayValue = filterDisplayValue;
	}

	/**
	 * Starts from super.hashCode() and, for each of the six fields in turn, multiplies by 31 and
	 * adds that field's hash, or 0 for null. Example: with a super hash of 1, fieldId 5 and the
	 * rest null, the steps give 36, then 1116, 34596, 1072476, 33246756 and 1030649436.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((fieldId == null) ? 0 : fieldId.hashCode());
		result = prime * result + ((filterQuery == null) ? 0 : filterQuery.hashCode());
		result = prime * result + ((filterValues == null) ? 0 : filterValues.hashCode());
		result = prime * result + ((selectedMappingParam == null) ? 0 : selectedMappingParam.hashCode());
		result = prime * result + ((selectedParamType == null) ? 0 : selectedParamType.hashCode());
		result = prime * result + ((tableType == null) ? 0 : tableType.hashCode());
		return result;
	}

	/**
	 * Any field added to this comparison must be added to hashCode as well, or equal objects could
	 * hash differently.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Uses an exact class match, not instanceof, so a subclass instance never equals an
		// ExecutionParamsDto.
		if (getClass() != obj.getClass())
			return false;
		ExecutionParamsDto other = (ExecutionParamsDto) obj;
		if (fieldId == null) {
			if (other.fieldId != null)
				return false;
		} else if (!fieldId.equals(other.fieldId))
			return false;
		if (filterQuery == null) {
			if (other.filterQuery != null)
				return false;
		} else if (!filterQuery.equals(other.filterQuery))
			return false;
		if (filterValues == null) {
			if (other.filterValues != null)
				return false;
		} else if (!filterValues.equals(other.filterValues))
			return false;
		if (selectedMappingParam == null) {
			if (other.selectedMappingParam != null)
				return false;
		} else if (!selectedMappingParam.equals(other.selectedMappingParam))
			return false;
		if (selectedParamType == null) {
			if (other.selectedParamType != null)
				return false;
		} else if (!selectedParamType.equals(other.selectedParamType))
			return false;
		if (tableType == null) {
			if (other.tableType != null)
				return false;
		} else if (!tableType.equals(other.tableType))
			return false;
		return true;
	}

	@Override
	public List<FilterValueDto> getFilterValues() {
		return filterValues;
	}

	@Override
	public void setFilterValues(List<FilterValueDto> filterValues) {
		this.filterValues = filterValues;
	}

	public String getSelectedMappingParam() {
		return selectedMappingParam;
	}

	public void setSelectedMappingParam(String selectedMappingParam) {
		this.selectedMappingParam = selectedMappingParam;
	}

	public String getSelectedParamType() {
		return selectedParamType;
	}

	public void setSelectedParamType(String selectedParamType) {
		this.selectedParamType = selectedParamType;
	}
	

	@Override
	public String getTableType() {
		return tableType;
	}

	@Override
	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	@Override
	public String getFilterQuery() {
		return filterQuery;
	}

	@Override
	public void setFilterQuery(String filterQuery) {
		this.filterQuery = filterQuery;
	}

	@Override
	public Integer getFieldId() {
		return fieldId;
	}

	@Override
	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}

}
