/*
 * Finds the report permissions granted to any role id in a set or to any user id in a list.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.ReportPermission;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReportPermissionReporsitory extends JpaRepository<ReportPermission, Integer> {
	List<ReportPermission> findByRoleIdIn(Set<String> roleIdsFromToken);

	/**
	 * Returns each matching row, and ids that have no permission row add nothing.
	 */
	List<ReportPermission> findByUserIdIn(List<String> userIdsFromToken);
}
