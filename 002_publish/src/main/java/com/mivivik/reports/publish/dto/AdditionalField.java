/*
 * Mutable bean of nine string properties with no defaults, checks or derived values: each getter
 * returns what its setter last stored, or null. Unlike BucketDto, FilterValueDto and the other
 * dtos here, it does not implement Serializable.
 */
package com.mivivik.reports.publish.dto;

/**
 * A field read through the repository service's filter executor.
 */
public class AdditionalField {

	private String id;
	private String value;
	/**
	 * Held as plain text; this class neither checks nor runs it.
	 */
	private String query;
	/**
	 * Stored as text like value, so parsing value by its data type is left to the code that reads
	 * the bean.
	 */
	private String dataType;
	private String fieldType;
	private String macroId;
	private String columnName;
	private String tableName;
	private String assetType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getMacroId() {
		return macroId;
	}

	public void setMacroId(String macroId) {
		this.macroId = macroId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
}
