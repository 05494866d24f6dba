/*
 * Immutable record of one stored-procedure parameter, set once through the constructor.
 */
package com.mivivik.reports.repository.mysql.model.sd;

/** One parameter of a stored procedure, as the spParamsQuery reads it. */
public class StoredProcedureParamsDto {
	private int ordinalPosition;
	private String parameterMode;
	private String parameterName;
	private String dataType;

	/**
	 * Arguments go in position, mode, name, type order; callers mapping query rows must pass the
	 * columns in that order.
	 */
	public StoredProcedureParamsDto(int ordinalPosition, String parameterMode, String parameterName, String dataType) {
		this.ordinalPosition = ordinalPosition;
		this.parameterMode = parameterMode;
		this.parameterName = parameterName;
		this.dataType = dataType;
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public String getParameterMode() {
		return parameterMode;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getDataType() {
		return dataType;
	}
}
