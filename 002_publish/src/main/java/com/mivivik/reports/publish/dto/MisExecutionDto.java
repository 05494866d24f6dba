/*
 * Serializable holder of settings: lists of time-filter and report selections, a text/value pair,
 * a first-page title, an introduction, a summary, a report name and label, and a list of
 * MISCustomReportDto entries. No accessor checks, copies or defaults anything, so unset fields and
 * lists stay null.
 */
package com.mivivik.reports.publish.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class MisExecutionDto  implements Serializable {

	/**
	 * Fixed at 1, so a serialized form stays readable only while the field layout stays
	 * compatible; change it when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	private List<String> timeFilterInclusionList;
	private List<String> reportSelectionList;
	/**
	 * The JSON names given here match the field names, so renaming the field or its accessors
	 * leaves the JSON keys text and value unchanged.
	 */
	@JsonProperty("text")
	private String text;
	@JsonProperty("value")
	private String value;
	
	private String firstPageTitle;
	
	private String introduction;
	
	private String summary;
	
	private String reportName;

	/**
	 * Stored and returned by reference, so the caller and this object share the same list.
	 */
	private List<MISCustomReportDto> misCustomReport;
	
	private String reportLabel;
	
	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getFirstPageTitle() {
		return firstPageTitle;
	}

	public void setFirstPageTitle(String firstPageTitle) {
		this.firstPageTitle = firstPageTitle;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}


	public List<String> getTimeFilterInclusionList() {
		return timeFilterInclusionList;
	}

	public void setTimeFilterInclusionList(List<String> timeFilterInclusionList) {
		this.timeFilterInclusionList = timeFilterInclusionList;
	}

	public List<String> getReportSelectionList() {
		return reportSelectionList;
	}

	public void setReportSelectionList(List<String> reportSelectionList) {
		this.reportSelectionList = reportSelectionList;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<MISCustomReportDto> getMisCustomReport() {
		return misCustomReport;
	}

	public void setMisCustomReport(List<MISCustomReportDto> misCustomReport) {
		this.misCustomReport = misCustomReport;
	}

	public String getReportLabel() {
		return reportLabel;
	}

	public void setReportLabel(String reportLabel) {
		this.reportLabel = reportLabel;
	}

}
