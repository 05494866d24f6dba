package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A CMDB home page option and whether it is offered.
 */
@Entity
@Table(name = "default_homepage_options")
public class DefaultHomepageOptions {

	@Id
	@Column(name = "SNo")
	private int sno;

	@Column(name = "IsVisible")
	private Integer isVisible;

	@Column(name = "Type")
	private int type;
}
