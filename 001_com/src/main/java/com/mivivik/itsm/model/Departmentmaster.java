/*
 * Maps departmentmaster rows, and only the name has a getter, read by whoever loads a row through
 * DepartmentMasterDAO.
 */
package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A department (table departmentmaster).
 */
@Entity
@Table(name = "departmentmaster")
public class Departmentmaster {

	/**
	 * The primary key that DepartmentMasterDAO.get looks up.
	 */
	@Id
	@Column(name = "DepartmentID")
	private int departmentId;

	@Column(name = "DepartmentName")
	private String departmentName;

	public String getDepartmentName() {
		return departmentName;
	}
}
