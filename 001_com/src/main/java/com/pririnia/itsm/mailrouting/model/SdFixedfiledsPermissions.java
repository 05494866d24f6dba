/*
 * Maps one fixed-field permission row, identified by project, project role and field together; the
 * three flags are ints. LoginDAO loads these rows for a set of roles, keeping those whose
 * isVisible or isVisibleInChildCall equals 1.
 */
package com.pririnia.itsm.mailrouting.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Visibility and mandatory flags of a service desk fixed field for a project role (table sd_fixedfields_permissions).
 */
@Entity
@Table(name = "sd_fixedfields_permissions")
public class SdFixedfiledsPermissions implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ProjectID")
	private int projectId;

	@Id
	@Column(name = "ProjectRoleID")
	private int projectRoleId;

	@Id
	@Column(name = "FieldID")
	private int fieldId;

	@Column(name = "IsVisible")
	private int isVisible;

	@Column(name = "IsVisibleInChildCall")
	private int isVisibleInChildCall;

	@Column(name = "IsMandatory")
	private int isMandatory;

	public int getFieldId() {
		return fieldId;
	}

	public int getIsVisible() {
		return isVisible;
	}

	public int getIsVisibleInChildCall() {
		return isVisibleInChildCall;
	}

	public int getIsMandatory() {
		return isMandatory;
	}
}
