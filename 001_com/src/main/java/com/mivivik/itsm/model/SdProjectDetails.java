package com.mivivik.itsm.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A parameter value of a project, e.g. the user id of its manager (parameter 1) or admin (parameter 5).
 */
@Entity
@Table(name = "sd_project_details")
public class SdProjectDetails implements Serializable {

	/**
	 * Serializable because the entity serves as its own composite key.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@ManyToOne
	@JoinColumn(name = "ProjectID")
	private SdProjectMaster sdProjectMaster;

	@Id
	@ManyToOne
	@JoinColumn(name = "ParameterID")
	private SdProjectParametersMaster sdProjectParametersMaster;

	@Id
	@Column(name = "ParameterValue")
	private String parameterValue;
}
