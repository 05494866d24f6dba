/*
 * Fetches one department by DepartmentID through the current Hibernate session, within the
 * read-only transaction that the class annotation opens.
 */
package com.mivivik.itsm.dao.impl;

import com.mivivik.itsm.dao.IDepartmentMasterDAO;
import com.mivivik.itsm.model.Departmentmaster;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads the departments (table departmentmaster).
 */
@Repository
@Transactional(readOnly = true)
public class DepartmentMasterDAO implements IDepartmentMasterDAO {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public Departmentmaster get(int id) {
		// Returns null when no department has the id, which may come from
		// SdServiceReqMaster.getDepartmentId.
		return sessionFactory.getCurrentSession().get(Departmentmaster.class, id);
	}
}
