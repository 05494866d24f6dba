package com.mivivik.itsm.dao;

import com.mivivik.itsm.model.Departmentmaster;

/**
 * The departments of the organisation.
 */
public interface IDepartmentMasterDAO {

	/** @return the department, null when there is none with the id */
	Departmentmaster get(int id);
}
