/*
 * Carries a project's numeric id and name as a plain bean; the id is a boxed Integer, so it stays
 * null until it is set.
 */
package com.mivivik.reports.publish.dto;

/**
 * A project of the ITSM application.
 */
public class SdProjectMaster {

	private Integer projectID;
	private String projectName;

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}
