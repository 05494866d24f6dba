/*
 * Fetches one location by LocationID through the current Hibernate session, inside the read-only
 * transaction that the class annotation opens.
 */
package com.mivivik.itsm.dao.impl;

import com.mivivik.itsm.dao.IServicedeskLocationMasterDAO;
import com.mivivik.itsm.model.Servicedesklocationmaster;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads the locations (table servicedesklocationmaster).
 */
@Repository
@Transactional(readOnly = true)
public class ServicedeskLocationMasterDAO implements IServicedeskLocationMasterDAO {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public Servicedesklocationmaster get(int id) {
		// Returns null when no location has that id; an id such as
		// SdServiceReqMaster.getLocationId can be passed here.
		return sessionFactory.getCurrentSession().get(Servicedesklocationmaster.class, id);
	}
}
