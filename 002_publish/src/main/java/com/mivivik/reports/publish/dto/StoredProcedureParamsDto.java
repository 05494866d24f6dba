/*
 * Holds one parameter of a stored procedure as four plain bean values, each set and read on its
 * own with no checks.
 */
package com.mivivik.reports.publish.dto;

/**
 * A parameter of a stored procedure, as the repository service reads it from information_schema.
 */
public class StoredProcedureParamsDto {

	/**
	 * Primitive int, so an unset position reads as 0; nothing here checks the value or orders
	 * parameters by it.
	 */
	private int position;
	private String parameterMode;
	private String parameterName;
	private String dataType;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getParameterMode() {
		return parameterMode;
	}

	public void setParameterMode(String parameterMode) {
		this.parameterMode = parameterMode;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
