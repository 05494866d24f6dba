/*
 * JPA entity for a row of report_types: a name, a type string and a flag.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A report type offered for publishing, for the platform or for projects.
 */
@Entity
@Table(name = "report_types")
public class ReportTypes {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String name;
	private String type;
	/**
	 * A primitive boolean, so a type saved without setting it counts as not for the platform; its
	 * getter uses the get prefix rather than is.
	 */
	private boolean platform;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean getPlatform() {
		return platform;
	}

	public void setPlatform(boolean platform) {
		this.platform = platform;
	}
}
