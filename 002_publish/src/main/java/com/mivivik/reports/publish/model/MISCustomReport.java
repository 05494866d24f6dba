/*
 * JPA entity for one entry of mis_custom_report; it names a report by id and name and owns that
 * report's filter rows.
 */
package com.mivivik.reports.publish.model;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A report included in an MIS report, with the filters it runs with.
 */
@Entity
@Table(name = "mis_custom_report")
public class MISCustomReport {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;
	/**
	 * A plain number rather than a JPA relation, so nothing checks that the report exists or keeps
	 * reportName in step with it.
	 */
	private long reportId;
	private String reportName;
	/**
	 * The filters belong to this entry: cascade ALL saves and deletes them with it, and
	 * orphanRemoval deletes any TableColumns row taken out of this list. The link is the
	 * misCustomReportFilters column in the TableColumns table.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "misCustomReportFilters")
	private List<TableColumns> filters;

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

	public List<TableColumns> getFilters() {
		return filters;
	}

	public void setFilters(List<TableColumns> filters) {
		this.filters = filters;
	}
}
