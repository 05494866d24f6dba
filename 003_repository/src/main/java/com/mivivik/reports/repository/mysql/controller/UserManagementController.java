/*
 * Serves read-only user, role and access lookups under /user for a multi-tenant setup. Every
 * handler first checks `tenant_id` and, unless it is null or matches the configured default name,
 * calls `TenantUtil.setTenant` so the query that follows runs against that tenant's database. Only
 * after that step does it query a Spring Data repository or `NativeQueries`. The switch must come
 * before the query, so new endpoints should keep that order. Id and e-mail lookups return a list's
 * `toString()` form such as "[3, 7]". The other endpoints return lists or a DTO that Spring
 * serialises.
 */
package com.mivivik.reports.repository.mysql.controller;

import com.mivivik.reports.repository.mysql.facts.UserRoleUpdateDto;
import com.mivivik.reports.repository.mysql.model.user.ProjectRoleDetailsSd;
import com.mivivik.reports.repository.mysql.model.user.UserManagementDetails;
import com.mivivik.reports.repository.mysql.model.user.UserManagementMaster;
import com.mivivik.reports.repository.mysql.repository.ProjectRoleDetailsSdRepository;
import com.mivivik.reports.repository.mysql.repository.UserManagementDetailsRepository;
import com.mivivik.reports.repository.mysql.repository.UserManagementMasterRepository;
import com.mivivik.reports.repository.mysql.utils.NativeQueries;
import com.mivivik.reports.repository.mysql.utils.TenantUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/user")
@SuppressWarnings("unused")
public class UserManagementController{
	/**
	 * Compared case-insensitively with the incoming `tenant_id`, so any casing of the default name
	 * leaves the tenant unchanged.
	 */
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	/**
	 * Field-injected, unlike the repositories below, which arrive through the constructor.
	 */
	@Autowired
	private TenantUtil tenantUtil;

	private static final Logger logger = LogManager.getLogger(UserManagementController.class);
	/** This is linked to UserManagementMaster table */
	private UserManagementMasterRepository userManagementMasterRepository;
	/** This is linked to UserManagementDetails table */
	private UserManagementDetailsRepository userManagementDetailsRepository;

	/**
	 * Backs the userbyid, userbysearch and loggedInUser/RoleIds endpoints, which return raw rows
	 * or a DTO rather than entities.
	 */
	private NativeQueries nativeQueries;

	/**
	 * Used only by the non-platform branch of `getUserId`.
	 */
	private ProjectRoleDetailsSdRepository projectRoleDetailsSdRepository;

	public UserManagementController (
	    UserManagementMasterRepository userManagementMasterRepository,
	    UserManagementDetailsRepository userManagementDetailsRepository, NativeQueries nativeQueries,
	    ProjectRoleDetailsSdRepository projectRoleDetailsSdRepository){
		this.userManagementMasterRepository = userManagementMasterRepository;
		this.userManagementDetailsRepository = userManagementDetailsRepository;
		this.nativeQueries = nativeQueries;
		this.projectRoleDetailsSdRepository = projectRoleDetailsSdRepository;
	}

	/**
	 * Looks up the user ids belonging to the given project role ids, or to the
	 * given access ids when platform is set.
	 * 
	 * @param id role or access ids
	 * @return the distinct user ids as a string
	 */
	@GetMapping("/getid")
	public ResponseEntity<String> getUserId(
	    @RequestParam long[] id, boolean platform, @RequestParam String tenant_id){
		logger.info("Setting current Tenant{}{} " + tenant_id);
		// If `tenant_id` equals `defaultTenantName` ignoring case, `setTenant` is not called. For
		// example, with a default of "main", both "main" and "MAIN" skip the call.
		if(
		    tenant_id != null && !tenant_id
		        .equalsIgnoreCase(defaultTenantName)){
			/*
			 * setting datasource to given tenant database
			 */
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		// `platform` has no `@RequestParam`, but Spring still binds it from the query string, and
		// an absent primitive boolean becomes false. So by default the role-id branch runs.
		if(!platform){
			// `distinct()` runs after mapping because one user can hold several of the requested
			// roles. For example, roles 1 and 2 both held by user 7 give "[7]", not "[7, 7]".
			return new ResponseEntity<>(
			    projectRoleDetailsSdRepository.findDistinctByprojectRoleIDIn(id)
			        .stream().map(ProjectRoleDetailsSd::getUserID).distinct().collect(Collectors.toList())
			        .toString(),
			    HttpStatus.OK);
		}else{
			// No `distinct()` step here, so the string lists user ids exactly as the repository
			// returns them.
			return new ResponseEntity<>(
			    userManagementMasterRepository.findDistinctByAccessIdIn(id)
			        .stream().map(UserManagementMaster::getUserId).collect(Collectors.toList())
			        .toString(),
			    HttpStatus.OK);
		}
	}

	/**
	 * Returns the non-empty e-mail addresses of the given users.
	 * 
	 * @param id user ids
	 * @return the e-mail addresses as a string
	 */
	@GetMapping("/email")
	public ResponseEntity<String> getUserEmails(
	    @RequestParam long[] id, @RequestParam String tenant_id){
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(
		    tenant_id != null && !tenant_id
		        .equalsIgnoreCase(defaultTenantName)){
			/*
			 * setting datasource to given tenant database
			 */
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		logger.info(id);
		// Blank addresses are dropped before mapping. For example, users with addresses "a" and ""
		// yield "[a]". An empty id array yields "[]".
		return new ResponseEntity<>(
		    userManagementMasterRepository.findByUserIdIn(id).stream().filter(list -> !list.getEmailAddress().isEmpty())
		        .map(UserManagementMaster::getEmailAddress).collect(Collectors.toList())
		        .toString(),
		    HttpStatus.OK);
	}

	/**
	 * Returns every `UserManagementDetails` row of the selected tenant, with no filtering or
	 * paging.
	 */
	@GetMapping("/details")
	public ResponseEntity<List<UserManagementDetails>> getUserDetails(
	    @RequestParam String tenant_id){
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(
		    tenant_id != null && !tenant_id
		        .equalsIgnoreCase(defaultTenantName)){
			/*
			 * setting datasource to given tenant database
			 */
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		return new ResponseEntity<>(userManagementDetailsRepository.findAll(), HttpStatus.OK);
	}

	/**
	 * `id` is optional and arrives as null when omitted. It is passed with an empty search text,
	 * so this is the userbysearch query without a text filter.
	 */
	@GetMapping("/userbyid")
	public ResponseEntity<List<Object>> getUserByProjectId(
	    @RequestParam(required = false) String id, @RequestParam String tenant_id){
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(
		    tenant_id != null && !tenant_id
		        .equalsIgnoreCase(defaultTenantName)){
			/*
			 * setting datasource to given tenant database
			 */
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		return new ResponseEntity<>(nativeQueries.getUserAccess(id, ""), HttpStatus.OK);
	}

	/**
	 * Same `getUserAccess` query as userbyid, but with the caller's search text. Both parameters
	 * are required here.
	 */
	@GetMapping("/userbysearch")
	public ResponseEntity<List<Object>> getUsersBySearchText(
	    @RequestParam String projectId, @RequestParam String searchText,
	    @RequestParam String tenant_id){
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(
		    tenant_id != null && !tenant_id
		        .equalsIgnoreCase(defaultTenantName)){
			/*
			 * setting datasource to given tenant database
			 */
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		return new ResponseEntity<>(nativeQueries.getUserAccess(projectId, searchText), HttpStatus.OK);
	}
	/**
	 * `userId` and `platform` are unannotated and optional: a missing `userId` is null and a
	 * missing `platform` is false. The DTO is returned directly, so Spring sends it with status
	 * 200.
	 */
	@GetMapping("/loggedInUser/RoleIds")
	public UserRoleUpdateDto getLoggedInUserRoleIds(
		String userId, boolean platform, @RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
			/*
			 * setting datasource to given tenant database
			 */
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		return nativeQueries.getRoleIds(userId, platform);
	}
}
