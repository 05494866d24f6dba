package com.pririnia.itsm.mailrouting.model;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Membership of a user in a group (access profile), table groupdetail.
 */
@Entity
@Table(name = "groupdetail")
public class Groupdetail {

	@EmbeddedId
	private GroupdetailId id;

	public GroupdetailId getId() {
		return id;
	}
}
