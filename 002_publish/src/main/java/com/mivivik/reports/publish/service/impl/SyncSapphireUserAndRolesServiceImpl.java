/*
 * Brings the permission rows up to date for one user. The sync request is copied into a
 * UserRoleUpdateDto and passed to updateUserAndRoles, which scans every permission row. On role
 * rows it rewrites the pipe-delimited user list so the user appears only under roles they hold,
 * and on rows that list only this user it refreshes the accessor name. Only rows that actually
 * change are collected and then written in a single saveAll call.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.UserRoleSyncRequest;
import com.mivivik.reports.publish.dto.UserRoleUpdateDto;
import com.mivivik.reports.publish.model.ReportPermission;
import com.mivivik.reports.publish.repository.ReportPermissionReporsitory;
import com.mivivik.reports.publish.service.SyncSapphireUserAndRolesService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Keeps the report permissions in step with the users and roles of the ITSM application: a user is listed
 * ("|id|id|") in the role permissions of exactly the roles it has, and user permissions carry its current name.
 */
@Service
public class SyncSapphireUserAndRolesServiceImpl implements SyncSapphireUserAndRolesService {

	private static final Logger logger = LogManager.getLogger(SyncSapphireUserAndRolesServiceImpl.class);

	private final ReportPermissionReporsitory permissionRepository;

	public SyncSapphireUserAndRolesServiceImpl(ReportPermissionReporsitory permissionRepository) {
		this.permissionRepository = permissionRepository;
	}

	@Override
	public String syncSapphireUserAndRole(UserRoleSyncRequest request, String tenantId) {
		UserRoleUpdateDto userRoles = new UserRoleUpdateDto();
		userRoles.setUserId(request.getUserId());
		userRoles.setUserName(request.getUserName());
		userRoles.setRoleIds(request.getRoleIds());
		updateUserAndRoles(userRoles, tenantId, request.getModule());
		return "Users and roles synced for user " + request.getUserId();
	}

	/**
	 * The role ids are those of the module: role permissions hold them plain, or as module_id in MIS reports.
	 */
	@Override
	public void updateUserAndRoles(UserRoleUpdateDto userRoles, String tenantId, String module) {
		String userId = userRoles.getUserId();
		String prefix = module + "_";
		Set<String> roleIds = new HashSet<>(userRoles.getRoleIds() == null ? Collections.emptyList() : userRoles.getRoleIds());
		List<ReportPermission> changed = new ArrayList<>();
		for (ReportPermission permission : permissionRepository.findAll()) {
			if ("role".equalsIgnoreCase(permission.getAccessType())) {
				String roleId = String.valueOf(permission.getRoleId());
				// A role id containing an underscore belongs to a module, and ids from any other
				// module are skipped. Plain ids are checked against the request's role list
				// whatever the module.
				if (roleId.contains("_") && !roleId.startsWith(prefix)) {
					continue;
				}
				Set<String> users = new LinkedHashSet<>();
				// The pieces left empty by the leading and trailing pipes are dropped, as is the
				// text null that String.valueOf yields for a null column. The LinkedHashSet keeps
				// the original order and removes duplicates.
				for (String id : String.valueOf(permission.getUserId()).split("\\|")) {
					if (!id.isEmpty() && !"null".equals(id)) {
						users.add(id);
					}
				}
				// For example, module ITSM, row role ITSM_7 and request roles {7} give held as
				// true. add returns true only if the user was absent and remove only if present,
				// so unchanged rows are never saved.
				boolean held = roleIds.contains(roleId.startsWith(prefix) ? roleId.substring(prefix.length()) : roleId);
				if (held ? users.add(userId) : users.remove(userId)) {
					// Rebuilds the list so that users 3 and 9 give |3|9|. An empty set is stored
					// as an empty string rather than as ||.
					permission.setUserId(users.isEmpty() ? "" : "|" + String.join("|", users) + "|");
					changed.add(permission);
				}
			} else if (("|" + userId + "|").equals(permission.getUserId()) && !ObjectUtils.isEmpty(userRoles.getUserName())
					&& !userRoles.getUserName().equals(permission.getAccessorName())) {
				permission.setAccessorName(userRoles.getUserName());
				changed.add(permission);
			}
		}
		permissionRepository.saveAll(changed);
		logger.info("{} report permissions brought up to date for user {} of tenant {}", changed.size(),
				userRoles.getUserId(), tenantId);
	}
}
