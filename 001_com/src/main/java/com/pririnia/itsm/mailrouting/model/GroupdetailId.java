/*
 * Embedded composite key of a Groupdetail row, pairing a group id with a user id so one user can
 * hold many groups.
 */
package com.pririnia.itsm.mailrouting.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of {@link Groupdetail}: the group and the user.
 */
@Embeddable
public class GroupdetailId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "groupid")
	private int groupId;

	@Column(name = "UserID")
	private int userId;

	public int getGroupId() {
		return groupId;
	}

	/**
	 * Two keys are equal only when both ids match, and hashCode hashes the same pair, so equal
	 * keys always hash alike in sets and caches.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof GroupdetailId && ((GroupdetailId) o).groupId == groupId && ((GroupdetailId) o).userId == userId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(groupId, userId);
	}
}
