/*
 * Maps a user's service desk preferences, keyed by the same UserID that links the row to its
 * UserDetails.
 */
package com.mivivik.itsm.model;

import com.pririnia.itsm.mailrouting.model.UserDetails;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Service desk preferences of a user: default home pages and language.
 */
@Entity
@Table(name = "servicereqmaster_lookup")
public class ServiceReqMasterLookup {

	@Id
	@Column(name = "UserID")
	private int userId;

	/**
	 * insertable and updatable are false because userId already writes UserID, so the association
	 * is only read.
	 */
	@OneToOne
	@JoinColumn(name = "UserID", insertable = false, updatable = false)
	private UserDetails userDetails;

	@Column(name = "DefaultSDHomePage")
	private Integer defaultSdhomePage;

	@Column(name = "Language")
	private String language;
}
