/*
 * Spring Boot binds this class to properties under the commonproperties prefix of the application
 * configuration; each field receives the property with the matching name through its setter, using
 * relaxed name matching.
 */
package com.mivivik.reports.publish.model.yamlconfig;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "commonproperties")
public class CommonConfig {

	private String arinstallationpath;
	/**
	 * The two int fields default to 0 when their properties are absent, instead of failing.
	 */
	private int usersearchlimit;
	/**
	 * The queries and series settings are held as raw strings; nothing here parses or checks them.
	 */
	private String assetTypeDisplayQuery;
	private String chartSeries;
	private String assetChartSeries;
	private String timeScaleQuery;
	private int minsToDay;

	public String getArinstallationpath() {
		return arinstallationpath;
	}

	public void setArinstallationpath(String arinstallationpath) {
		this.arinstallationpath = arinstallationpath;
	}

	public int getUsersearchlimit() {
		return usersearchlimit;
	}

	public void setUsersearchlimit(int usersearchlimit) {
		this.usersearchlimit = usersearchlimit;
	}

	public String getAssetTypeDisplayQuery() {
		return assetTypeDisplayQuery;
	}

	public void setAssetTypeDisplayQuery(String assetTypeDisplayQuery) {
		this.assetTypeDisplayQuery = assetTypeDisplayQuery;
	}

	public String getChartSeries() {
		return chartSeries;
	}

	public void setChartSeries(String chartSeries) {
		this.chartSeries = chartSeries;
	}

	public String getAssetChartSeries() {
		return assetChartSeries;
	}

	public void setAssetChartSeries(String assetChartSeries) {
		this.assetChartSeries = assetChartSeries;
	}

	public String getTimeScaleQuery() {
		return timeScaleQuery;
	}

	public void setTimeScaleQuery(String timeScaleQuery) {
		this.timeScaleQuery = timeScaleQuery;
	}

	public int getMinsToDay() {
		return minsToDay;
	}

	public void setMinsToDay(int minsToDay) {
		this.minsToDay = minsToDay;
	}
}
