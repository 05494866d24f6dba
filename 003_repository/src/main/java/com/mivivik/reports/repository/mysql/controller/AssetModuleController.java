/*
 * Serves asset module roles and module names for a tenant. Each handler switches TenantUtil to
 * tenant_id only when it differs from the default tenant name, ignoring case. Otherwise it keeps
 * the default that the interceptor in RepositoryApplication set at the start of the request.
 */
package com.mivivik.reports.repository.mysql.controller;

import com.mivivik.reports.repository.mysql.model.asset.AssetModuleRoles;
import com.mivivik.reports.repository.mysql.repository.AssetModuleRolesRepository;
import com.mivivik.reports.repository.mysql.utils.TenantUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/** The asset modules (CMDB) and their roles, asked by the publish service for CMDB reports. */
@CrossOrigin
@RestController
@RequestMapping("/assetmodule")
public class AssetModuleController {
	@Autowired
	private TenantUtil tenantUtil;
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	private AssetModuleRolesRepository repository;

	public AssetModuleController(AssetModuleRolesRepository repository) {
		this.repository = repository;
	}

	/** The roles of an asset module; of every module when assetModuleId is 0. */
	@GetMapping("/roles")
	public List<AssetModuleRoles> getRoles(@RequestParam int assetModuleId, @RequestParam String tenant_id) {
		// The check ignores case, so a tenant_id that differs from the default name only in letter
		// case causes no switch.
		if (!tenant_id.equalsIgnoreCase(defaultTenantName)) {
			tenantUtil.setTenant(tenant_id);
		}
		// 0 stands for all modules: assetModuleId 0 returns every row, while 5 returns only roles
		// with AssetModuleID 5.
		return assetModuleId == 0 ? repository.findAll() : repository.findByAssetModuleId(assetModuleId);
	}

	/** The name of an asset module. */
	@GetMapping("/getAssetModuleById")
	public String getAssetModuleById(@RequestParam int assetModuleId, @RequestParam String tenant_id) {
		if (!tenant_id.equalsIgnoreCase(defaultTenantName)) {
			tenantUtil.setTenant(tenant_id);
		}
		// The name comes from a native query on asset_module, not from the roles entity.
		return repository.getModuleName(assetModuleId);
	}
}
