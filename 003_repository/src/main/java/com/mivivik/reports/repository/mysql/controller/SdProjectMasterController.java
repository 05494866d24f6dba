/*
 * Serves /sdproject endpoints that list a user's projects, a user's tab access within a project,
 * project roles, a project's name, and role ids by display name. Each handler first selects the
 * tenant through TenantUtil unless the tenant id equals the configured default name ignoring case.
 * Project and role data come from two repositories and tab access from NativeQueries. ModelMapper
 * converts role entities to FactsSdProjectRoles, and YAMLConfig supplies the access values that
 * the project query filters on.
 */
package com.mivivik.reports.repository.mysql.controller;

import com.mivivik.reports.repository.mysql.facts.FactsSdProjectRoles;
import com.mivivik.reports.repository.mysql.model.sd.SdProjectMaster;
import com.mivivik.reports.repository.mysql.model.sd.SdProjectRoles;
import com.mivivik.reports.repository.mysql.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.repository.mysql.repository.SdProjectMasterRepository;
import com.mivivik.reports.repository.mysql.repository.SdProjectRolesRepository;
import com.mivivik.reports.repository.mysql.utils.NativeQueries;
import com.mivivik.reports.repository.mysql.utils.TenantUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "*")
@RestController
@RequestMapping("/sdproject")
public class SdProjectMasterController {

	@Autowired
	private TenantUtil tenantUtil;
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	private Logger logger = LogManager.getLogger(SdProjectMasterController.class);
	private SdProjectMasterRepository sdProjectMasterRepository;
	private NativeQueries nativeQueries;
	private SdProjectRolesRepository sdProjectRolesRepository;
	private ModelMapper mapper;

	@Autowired
	YAMLConfig yamlConfig;

	/**
	 * Spring injects the two repositories, ModelMapper and NativeQueries here. tenantUtil,
	 * defaultTenantName and yamlConfig are field-injected.
	 */
	@Autowired
	public SdProjectMasterController(SdProjectMasterRepository sdProjectMasterRepository,
			SdProjectRolesRepository sdProjectRolesRepository, ModelMapper mapper, NativeQueries nativeQueries) {
		this.sdProjectMasterRepository = sdProjectMasterRepository;
		this.sdProjectRolesRepository = sdProjectRolesRepository;
		this.nativeQueries = nativeQueries;
		this.mapper = mapper;
	}

	@GetMapping
	public ResponseEntity<List<SdProjectMaster>> getAllProjects(@RequestParam(required = true) int userId,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// The user id is passed twice, once as an int and once as its String form, along with six
		// access values read from YAMLConfig. The repository's list is returned with 200 OK.
		return new ResponseEntity<List<SdProjectMaster>>(sdProjectMasterRepository.getUserAccessProjectList(userId,
				yamlConfig.getInbuiltTabAccessValue(), yamlConfig.getScheduleTabAccessValue(),
				yamlConfig.getCustomTabAccessValue(), yamlConfig.getCustomAddTabAccessValue(),
				yamlConfig.getProjectAdmin(), yamlConfig.getProjectManager(), String.valueOf(userId)), HttpStatus.OK);
	}

	@GetMapping("/tabs")
	public ResponseEntity<List<?>> getTabsBasedOnProjects(@RequestParam(required = true) int projectId,
			@RequestParam(required = true) int userId,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// The user's tab access in this project comes straight from NativeQueries and is returned
		// unchanged.
		List<?> accessvalue = nativeQueries.getUserTabAccess(projectId, userId);
		return new ResponseEntity<List<?>>(accessvalue, HttpStatus.OK);
	}

	@GetMapping("/roles")
	public ResponseEntity<List<FactsSdProjectRoles>> getRoles(@RequestParam(required = false) String id,@RequestParam String tenant_id) {

		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// id is optional text. A null, empty or 0 value lists the roles of every project, while 12
		// lists only project 12's roles. Non-numeric text makes Long.parseLong throw
		// NumberFormatException, and the null check runs first so that equals is never called on
		// null.
		if (id != null && !id.equals("0") && !id.isEmpty()) {
			List<FactsSdProjectRoles> roles = sdProjectRolesRepository.findByProjectId(Long.parseLong(id)).stream()
					.map(list -> mapper.map(list, FactsSdProjectRoles.class)).collect(Collectors.toList());
			// Roles are ordered by String.compareTo on display name, which is case-sensitive, so B
			// sorts before a. A null display name throws NullPointerException.
			roles.sort((r1, r2) -> {
				return r1.getRoleDisplayName().compareTo(r2.getRoleDisplayName());
			});
			return new ResponseEntity<List<FactsSdProjectRoles>>(roles, HttpStatus.OK);
		} else {
			// The same mapping and ordering as above, applied to the role rows of all projects.
			List<FactsSdProjectRoles> roles = sdProjectRolesRepository.findAll().stream()
					.map(list -> mapper.map(list, FactsSdProjectRoles.class)).collect(Collectors.toList());
			roles.sort((r1, r2) -> {
				return r1.getRoleDisplayName().compareTo(r2.getRoleDisplayName());
			});
			return new ResponseEntity<List<FactsSdProjectRoles>>(roles, HttpStatus.OK);
		}
	}

	/** The name of a project, or nothing when there is no such project. */
	@GetMapping("/projectName")
	public String getProjectName(@RequestParam int projectId, @RequestParam String tenant_id) {
		// tenant_id is required, so Spring rejects a request without it before this comparison
		// runs.
		if (!tenant_id.equalsIgnoreCase(defaultTenantName)) {
			tenantUtil.setTenant(tenant_id);
		}
		// The lookup yields an Optional, and an absent project becomes null rather than an error
		// status.
		return sdProjectMasterRepository.findById(projectId).map(SdProjectMaster::getProjectName).orElse(null);
	}

	/** The role ids of a project by role display name: imported reports find their roles' ids in the target project. */
	@GetMapping("/rolesOfImport")
	public Map<String, String> getRolesOfImport(@RequestParam long projectId, @RequestParam String tenant_id) {
		if (!tenant_id.equalsIgnoreCase(defaultTenantName)) {
			tenantUtil.setTenant(tenant_id);
		}
		// When two roles share a display name, the merge function keeps the one met first: roles
		// named Viewer with ids 5 and then 9 map Viewer to 5. A null role id makes
		// Collectors.toMap throw NullPointerException.
		return sdProjectRolesRepository.findByProjectId(projectId).stream().collect(
				Collectors.toMap(SdProjectRoles::getRoleDisplayName, SdProjectRoles::getProjectRoleID, (first, second) -> first));
	}
}
