/*
 * Maps the parameter ids of sd_project_parameters_master, and the entity holds just that key, with
 * no accessor.
 */
package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A project parameter (1 project manager, 5 project admin, ...).
 */
@Entity
@Table(name = "sd_project_parameters_master")
public class SdProjectParametersMaster {

	@Id
	@Column(name = "ParameterID")
	private int parameterId;
}
