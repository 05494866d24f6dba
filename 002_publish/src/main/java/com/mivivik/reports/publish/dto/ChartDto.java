/*
 * Holds chart settings for one column as a TableColumnsDto subtype. Every accessor here carries
 * @Override, so it replaces the same-named superclass accessor and reads or writes only the
 * private field in this class, even when the object is reached through a TableColumnsDto
 * reference.
 */
package com.mivivik.reports.publish.dto;

public class ChartDto extends TableColumnsDto{
	
	private static final long serialVersionUID = 1L;
	private String fieldType;
	private String measureFunction;
	private String axisLocation;
	private String chartDisplayType;
	private String parentYAxis;
	private String chartColor;
	private String secondaryYaxisName;
	/**
	 * Boolean wrappers rather than boolean, so each of these two flags can be null as well as true
	 * or false; callers that unbox them must handle null first.
	 */
	private Boolean overrideKPILabel;
	private Boolean isPaddZeroToData;
	/**
	 * Returns this class's own field; the superclass implementation of this getter is not called.
	 */
	@Override
	public String getFieldType() {
		return fieldType;
	}

	@Override
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	@Override
	public String getMeasureFunction() {
		return measureFunction;
	}

	@Override
	public void setMeasureFunction(String measureFunction) {
		this.measureFunction = measureFunction;
	}

	@Override
	public String getAxisLocation() {
		return axisLocation;
	}

	@Override
	public void setAxisLocation(String axisLocation) {
		this.axisLocation = axisLocation;
	}

	@Override
	public String getChartDisplayType() {
		return chartDisplayType;
	}

	@Override
	public void setChartDisplayType(String chartDisplayType) {
		this.chartDisplayType = chartDisplayType;
	}

	@Override
	public String getParentYAxis() {
		return parentYAxis;
	}

	@Override
	public void setParentYAxis(String parentYAxis) {
		this.parentYAxis = parentYAxis;
	}

	@Override
	public String getChartColor() {
		return chartColor;
	}

	@Override
	public void setChartColor(String chartColor) {
		this.chartColor = chartColor;
	}

	@Override
	public String getSecondaryYaxisName() {
		return secondaryYaxisName;
	}

	@Override
	public void setSecondaryYaxisName(String secondaryYaxisName) {
		this.secondaryYaxisName = secondaryYaxisName;
	}

	@Override
	public Boolean getOverrideKPILabel() {
		return overrideKPILabel;
	}

	@Override
	public void setOverrideKPILabel(Boolean overrideKPILabel) {
		this.overrideKPILabel = overrideKPILabel;
	}

	@Override
	public Boolean getIsPaddZeroToData() {
		return isPaddZeroToData;
	}

	@Override
	public void setIsPaddZeroToData(Boolean isPaddZeroToData) {
		this.isPaddZeroToData = isPaddZeroToData;
	}

}
