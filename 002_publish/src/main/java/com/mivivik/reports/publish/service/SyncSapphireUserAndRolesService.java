/*
 * Contract for syncing users and roles from a sync request for a tenant, returning a String, and
 * for updating users and roles for a tenant and module.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.UserRoleSyncRequest;
import com.mivivik.reports.publish.dto.UserRoleUpdateDto;

public interface SyncSapphireUserAndRolesService {

	String syncSapphireUserAndRole(UserRoleSyncRequest userRoleSyncRequest, String tenantId);

	void updateUserAndRoles(UserRoleUpdateDto userRoleUpdateDto, String tenantId, String module);

}
