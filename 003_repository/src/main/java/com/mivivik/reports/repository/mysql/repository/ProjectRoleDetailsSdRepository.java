/*
 * Spring Data JPA repository for ProjectRoleDetailsSd rows keyed by Integer.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.user.ProjectRoleDetailsSd;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface  ProjectRoleDetailsSdRepository extends JpaRepository<ProjectRoleDetailsSd, Integer>{
	
	/**
	 * Derived query returning distinct rows whose projectRoleID equals any element of the array.
	 */
	public List<ProjectRoleDetailsSd> findDistinctByprojectRoleIDIn(long projectRoleIDs[]);
	
}
