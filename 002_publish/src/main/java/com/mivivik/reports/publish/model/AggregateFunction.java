/*
 * JPA entity for the tb_ar_aggregate_function table. Each row describes one aggregate function: a
 * query string, a function name, a column field type, a display name and a type. All of them are
 * exposed through plain getters and setters with no checks.
 */
package com.mivivik.reports.publish.model;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "tb_ar_aggregate_function")
public class AggregateFunction {

	/**
	 * The database's identity column fills this on insert, so a new instance has a null id until
	 * its row is written.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	@Schema(description = "Serialized auto generated id", name = "id", required = true, defaultValue = "0 - infinite")
	private Integer id;

	@Column(name = "query")
	private String query;

	@Column(name = "functionName")
	private String functionName;

	@Column(name = "columnFieldType")
	private String columnFieldType;

	/**
	 * The field name starts with a capital letter. getDisplayName and setDisplayName still read
	 * and write it, and it maps to the display_name column.
	 */
	@Column(name = "display_name")
	private String DisplayName;

	@Column(name = "type")
	private String type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getColumnFieldType() {
		return columnFieldType;
	}

	public void setColumnFieldType(String columnFieldType) {
		this.columnFieldType = columnFieldType;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		this.DisplayName = displayName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
