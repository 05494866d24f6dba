/*
 * Plain holder for one column's description. Every attribute is kept as a string exactly as read,
 * including the nullable flag, the key kind, the default and the extra text. TableMetaData keeps a
 * list of these per table.
 */
package com.mivivik.reports.repository.mongodb.model.tablemetadata;

/** One field of a table, as MySQL describes it. */
public class Columns {
	private String columnName;
	private String columnType;
	/**
	 * Kept as text rather than a boolean, so the value read passes through unchanged.
	 */
	private String isNullable;
	private String columnKey;
	private String columnDefault;
	private String extra;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getColumnDefault() {
		return columnDefault;
	}

	public void setColumnDefault(String columnDefault) {
		this.columnDefault = columnDefault;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
