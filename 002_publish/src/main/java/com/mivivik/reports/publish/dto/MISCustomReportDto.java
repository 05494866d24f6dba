/*
 * Serializable bean for one report inside an MIS report: its own id, the report's id and name, and
 * its filter columns.
 */
package com.mivivik.reports.publish.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A report of an MIS report with its filters; mirrors model MISCustomReport.
 */
public class MISCustomReportDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are primitive, so unset ones read 0.
	 */
	private long id;
	private long reportId;
	private String reportName;
	/**
	 * Null until set; the getter hands back the stored list itself, so changes to it show in this
	 * bean.
	 */
	private List<TableColumnsDto> filters;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getReportId() {
		return reportId;
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public List<TableColumnsDto> getFilters() {
		return filters;
	}

	public void setFilters(List<TableColumnsDto> filters) {
		this.filters = filters;
	}
}
