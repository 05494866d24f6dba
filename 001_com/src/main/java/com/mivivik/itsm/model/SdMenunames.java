/*
 * Maps sd_menunames rows with no accessors. Hibernate reads and writes the fields directly because
 * @Id sits on a field.
 */
package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An additional service desk menu header (type 2) or sub-header (type 3).
 */
@Entity
@Table(name = "sd_menunames")
public class SdMenunames {

	@Id
	@Column(name = "MenuID")
	private int menuId;

	/**
	 * ParentID is a plain int, not an association, so the parent menu is not loaded with the row.
	 */
	@Column(name = "ParentID")
	private int parentId;

	@Column(name = "MenuName")
	private String menuName;

	@Column(name = "Link")
	private String link;

	@Column(name = "NewTab")
	private int newTab;

	@Column(name = "Type")
	private int type;

	@Column(name = "Status")
	private int status;
}
