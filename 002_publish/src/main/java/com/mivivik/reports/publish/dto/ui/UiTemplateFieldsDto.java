/*
 * Carries a template's fields to the UI already sorted: the general fields grouped under string
 * keys, three separate lists for aggregation, time and contextual-filter fields, and chart series
 * grouped by key. It stores the collections it is given and its getters return those same
 * instances, so a change made through a getter is seen by everyone holding the reference.
 */
package com.mivivik.reports.publish.dto.ui;

import com.mivivik.reports.publish.dto.ReportChartSeriesDto;
import com.mivivik.reports.publish.dto.ReportTemplateFieldsDto;

import java.util.List;
import java.util.Map;

/**
 * The fields of a report template by field group, with its aggregation, time and contextual fields and chart series.
 */
public class UiTemplateFieldsDto {

	/**
	 * Each key is a field group name, and its value lists the fields of that group.
	 */
	private Map<String, List<ReportTemplateFieldsDto>> templateFields;
	private List<ReportTemplateFieldsDto> templateAggregationFields;
	private List<ReportTemplateFieldsDto> templateTimeFields;
	private List<ReportTemplateFieldsDto> contextualFilters;
	/**
	 * Chart series grouped under a string key; what the key names is decided by the code that
	 * fills this map.
	 */
	private Map<String, List<ReportChartSeriesDto>> reportChartSeriesMap;

	public Map<String, List<ReportTemplateFieldsDto>> getTemplateFields() {
		return templateFields;
	}

	public void setTemplateFields(Map<String, List<ReportTemplateFieldsDto>> templateFields) {
		this.templateFields = templateFields;
	}

	public List<ReportTemplateFieldsDto> getTemplateAggregationFields() {
		return templateAggregationFields;
	}

	public void setTemplateAggregationFields(List<ReportTemplateFieldsDto> templateAggregationFields) {
		this.templateAggregationFields = templateAggregationFields;
	}

	public List<ReportTemplateFieldsDto> getTemplateTimeFields() {
		return templateTimeFields;
	}

	public void setTemplateTimeFields(List<ReportTemplateFieldsDto> templateTimeFields) {
		this.templateTimeFields = templateTimeFields;
	}

	public List<ReportTemplateFieldsDto> getContextualFilters() {
		return contextualFilters;
	}

	public void setContextualFilters(List<ReportTemplateFieldsDto> contextualFilters) {
		this.contextualFilters = contextualFilters;
	}

	public Map<String, List<ReportChartSeriesDto>> getReportChartSeriesMap() {
		return reportChartSeriesMap;
	}

	public void setReportChartSeriesMap(Map<String, List<ReportChartSeriesDto>> reportChartSeriesMap) {
		this.reportChartSeriesMap = reportChartSeriesMap;
	}
}
