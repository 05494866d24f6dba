/*
 * Contract for user lookups by access id and for listing a tenant's stored procedures and their
 * parameters.
 */
package com.mivivik.reports.repository.mysql.service;

import com.mivivik.reports.repository.mysql.model.sd.StoredProcedureParamsDto;
import com.mivivik.reports.repository.mysql.model.user.UserManagementMaster;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface UserManagementService {

	public List<UserManagementMaster> getId(Long id);
	
	List<String> getAvailableSp(String tenantId); 
	
	/**
	 * Describes the parameters of one named procedure within the given tenant's database.
	 */
	List<StoredProcedureParamsDto> getSelectedStoredProcedureParams(String name, String tenantId);

}
