/*
 * Maps one chart series option to a row of report_chart_series, with each field bound to an
 * explicit snake_case column name. It is a plain data holder with accessors only and no logic.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "report_chart_series")
public class ReportChartSeries {

	/**
	 * An int identity that the database assigns on insert; it reads 0 before that.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", nullable = false)
	private int id;

	/**
	 * The column names are given explicitly, so renaming a field here does not rename its column.
	 */
	@Column(name = "chart_series_display_name")
	private String chartSeriesDisplayName;

	@Column(name = "chart_series")
	private String chartSeries;
	
	@Column(name = "chart_display_name")
	private String chartDisplayName;
	
	@Column(name = "chart_type")
	private String chartType;
	
	@Column(name = "chart_group")
	private String chartGroup;
	
	/**
	 * A byte limits the stored order to -128..127. A larger int can only be passed through a
	 * narrowing cast, which wraps; for example, (byte) 130 becomes -126.
	 */
	@Column(name = "chart_order")
	private byte chartOrder;
	
	@Column(name = "chart_icon_name")
	private String chartIconName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChartSeriesDisplayName() {
		return chartSeriesDisplayName;
	}

	public void setChartSeriesDisplayName(String chartSeriesDisplayName) {
		this.chartSeriesDisplayName = chartSeriesDisplayName;
	}

	public String getChartSeries() {
		return chartSeries;
	}

	public void setChartSeries(String chartSeries) {
		this.chartSeries = chartSeries;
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
}
