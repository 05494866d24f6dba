package com.mivivik.itsm.dao;

import com.mivivik.itsm.model.Servicedesklocationmaster;

/**
 * The locations of the organisation.
 */
public interface IServicedeskLocationMasterDAO {

	/** @return the location, null when there is none with the id */
	Servicedesklocationmaster get(int id);
}
