/*
 * Repository for SiteMaster; findAllByStatus derives a query returning all sites whose status
 * equals the given value.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.user.SiteMaster;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SiteMasterRepository extends JpaRepository<SiteMaster, Integer> {
	
	List<SiteMaster> findAllByStatus(int status);

}
