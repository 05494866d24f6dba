/*
 * Repository for SdProjectRoles; findByProjectId derives a query returning every role row whose
 * projectId matches.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.sd.SdProjectRoles;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SdProjectRolesRepository extends JpaRepository<SdProjectRoles, Integer> {
	
	List<SdProjectRoles> findByProjectId(long projectId);

}
