/*
 * Wraps one ReportDetailsDto. The no-argument constructor leaves it null so it can be filled later
 * through the setter, for example by a JSON deserializer.
 */
package com.mivivik.reports.publish.dto;

public class ProjectCopyExportResponse {
	private ReportDetailsDto projectReportDetails;

	public ProjectCopyExportResponse(ReportDetailsDto projectReportDetails) {
		this.projectReportDetails = projectReportDetails;
	}

	public ProjectCopyExportResponse() {
	}

	public ReportDetailsDto getProjectReportDetails() {
		return projectReportDetails;
	}

	public void setProjectReportDetails(ReportDetailsDto projectReportDetails) {
		this.projectReportDetails = projectReportDetails;
	}

}
