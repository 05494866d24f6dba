/*
 * Read-only JPA entity of sd_project_master: one row per project, with its name, description,
 * status, short name, image and color. JPA fills the fields, and they are exposed only by getters.
 */
package com.mivivik.reports.repository.mysql.model.sd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sd_project_master")
public class SdProjectMaster {

	@Id
	@Column(name = "ProjectID")
	private Integer projectID;

	@Column(name = "ProjectName")
	private String projectName;

	@Column(name = "ProjectDescription")
	private String projectDescription;

	/**
	 * An Integer, so a NULL status reads as null rather than 0.
	 */
	@Column(name = "Status")
	private Integer status;

	@Column(name = "ShortName")
	private String shortName;

	@Column(name = "Image")
	private String image;

	@Column(name = "Color")
	private String color;

	public Integer getProjectID() {
		return projectID;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public Integer getStatus() {
		return status;
	}

	public String getShortName() {
		return shortName;
	}

	public String getImage() {
		return image;
	}

	public String getColor() {
		return color;
	}
}
