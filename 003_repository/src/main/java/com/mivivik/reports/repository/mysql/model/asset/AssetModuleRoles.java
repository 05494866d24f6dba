/*
 * Read-only JPA mapping of asset_module_roles, filled by JPA and exposed only through getters.
 */
package com.mivivik.reports.repository.mysql.model.asset;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A role of an asset module (CMDB). */
@Entity
@Table(name = "asset_module_roles")
public class AssetModuleRoles {

	@Id
	@Column(name = "RoleID")
	private Integer roleId;

	/**
	 * The derived query findByAssetModuleId is built from this property name, so renaming the
	 * field breaks that repository method.
	 */
	@Column(name = "AssetModuleID")
	private Integer assetModuleId;

	@Column(name = "RoleName")
	private String roleName;

	public Integer getRoleId() {
		return roleId;
	}

	public Integer getAssetModuleId() {
		return assetModuleId;
	}

	public String getRoleName() {
		return roleName;
	}
}
