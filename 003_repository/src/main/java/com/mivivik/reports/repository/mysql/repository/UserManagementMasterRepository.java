/*
 * Repository for UserManagementMaster, looked up by access id or by user id, singly or in batches.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.user.UserManagementMaster;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserManagementMasterRepository extends JpaRepository<UserManagementMaster, Integer>{

	public List<UserManagementMaster> findAllByAccessId(Long accessId);
	
	/**
	 * The IN queries take primitive arrays, and DISTINCT drops duplicate rows.
	 */
	public List<UserManagementMaster> findDistinctByAccessIdIn(long accessIds[]);
	
	/**
	 * Returns a single result and expects at most one row per userId.
	 */
	public UserManagementMaster findByUserId(long id);
	
	public List<UserManagementMaster> findByUserIdIn(long[] orginatorId);
}
