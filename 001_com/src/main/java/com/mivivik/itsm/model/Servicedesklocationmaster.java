/*
 * Maps servicedesklocationmaster rows, which ServicedeskLocationMasterDAO loads by LocationID, and
 * getLocationName is the one value exposed.
 */
package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A location (table servicedesklocationmaster).
 */
@Entity
@Table(name = "servicedesklocationmaster")
public class Servicedesklocationmaster {

	/**
	 * The key matched by SdServiceReqMaster.getLocationId.
	 */
	@Id
	@Column(name = "LocationID")
	private int locationId;

	@Column(name = "LocationName")
	private String locationName;

	public String getLocationName() {
		return locationName;
	}
}
