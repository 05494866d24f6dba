/*
 * Spring Data repository over AssetModuleRoles keyed by Integer role id, adding a derived query by
 * module and a native name lookup.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.asset.AssetModuleRoles;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AssetModuleRolesRepository extends JpaRepository<AssetModuleRoles, Integer> {

	List<AssetModuleRoles> findByAssetModuleId(int assetModuleId);

	/**
	 * Native SQL on asset_module, a table with no entity here, returning its single ModuleName
	 * column; the module id is bound as a named parameter.
	 */
	@Query(value = "select ModuleName from asset_module where AssetModuleID = :assetModuleId", nativeQuery = true)
	String getModuleName(@Param("assetModuleId") int assetModuleId);
}
