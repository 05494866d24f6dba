/*
 * Plain mutable bean describing one chart series: an int id, several display and grouping strings,
 * a byte ordering value and an icon name, each with a getter and setter, plus a one-line text
 * form.
 */
package com.mivivik.reports.publish.dto;

public class ReportChartSeriesDto {

	private int id;
	private String chartSeries;
	private String chartSeriesDisplayName;
	private String chartDisplayName;
	private String chartType;
	private String chartGroup;
	/**
	 * Held as a byte, so the order ranges from -128 to 127; callers passing an int need a cast, as
	 * in setChartOrder((byte) 3).
	 */
	private byte chartOrder;
	private String chartIconName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChartSeries() {
		return chartSeries;
	}

	public void setChartSeries(String chartSeries) {
		this.chartSeries = chartSeries;
	}


	public String getChartSeriesDisplayName() {
		return chartSeriesDisplayName;
	}

	public void setChartSeriesDisplayName(String chartSeriesDisplayName) {
		this.chartSeriesDisplayName = chartSeriesDisplayName;
	}

	public String getChartDisplayName() {
		return chartDisplayName;
	}

	public void setChartDisplayName(String chartDisplayName) {
		this.chartDisplayName = chartDisplayName;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}


	public String getChartGroup() {
		return chartGroup;
	}

	public void setChartGroup(String chartGroup) {
		this.chartGroup = chartGroup;
	}

	public byte getChartOrder() {
		return chartOrder;
	}

	public void setChartOrder(byte chartOrder) {
		this.chartOrder = chartOrder;
	}

	public String getChartIconName() {
		return chartIconName;
	}

	public void setChartIconName(String chartIconName) {
		this.chartIconName = chartIconName;
	}


	/**
	 * Concatenates the fields into one bracketed line, for example id=4 and chartOrder=2 appear as
	 * "id=4" and "chartOrder=2"; null strings print as the word null.
	 */
	@Override
	public String toString() {
		return "ReportChartSeriesDto [id=" + id + ", chartSeries=" + chartSeries + ", chartDisplayName="
				+ chartDisplayName + ", chartType=" + chartType + ", chartGroup=" + chartGroup
				+ ", chartOrder=" + chartOrder + ", chartIconName=" + chartIconName + "]";
	}

}
