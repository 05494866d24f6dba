/*
 * Repository for SdProjectMaster that answers which active projects a user may open.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.sd.SdProjectMaster;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SdProjectMasterRepository extends JpaRepository<SdProjectMaster, Integer> {
	
	 /**
	  * Native UNION of two sets, both limited to Status 0. The first holds projects where the user
	  * has a role whose access rows contain any of the four tab access values. The second holds
	  * projects whose sd_project_details row has parameterid equal to projectAdmin or
	  * projectManager, with parametervalue equal to parameterValue. UNION drops rows found by both
	  * halves, so each project appears once. The seven selected columns are what gets mapped onto
	  * SdProjectMaster, so they must stay in step with that entity. The second half does not use
	  * userId.
	  */
	 @Query(value= "SELECT DISTINCT pm.ProjectID,pm.ProjectName,pm.ProjectDescription,pm.Status,pm.ShortName,pm.Image,pm.Color FROM sd_project_master pm,\n" + 
				 		"sd_project_roles pr,sd_project_roles_details prd ,sd_project_roles_access pra  \n"+   
				 		"where pm.Status=0 and pm.ProjectID=pr.ProjectID and pr.ProjectRoleID=prd.ProjectRoleID and "
				 		+ "prd.UserID=:userId and prd.ProjectRoleID=pra.ProjectRoleID  "+ 
				 		"and pra.accessvalue in (:inbuiltTabAccessValue,:scheduleTabAccessValue,:customTabAccessValue,:customAddTabAccessValue) "+ 
				 		"UNION select distinct pm.projectId,pm.ProjectName,pm.ProjectDescription,pm.Status,pm.ShortName,pm.Image,pm.Color from sd_project_master pm,"+ 
				 		" sd_project_details spd where pm.projectid=spd.projectid and (spd.parameterid=:projectAdmin or spd.parameterid=:projectManager) and "+ 
				 		"spd.parametervalue=:parameterValue and pm.status=0",nativeQuery = true)
     List<SdProjectMaster> getUserAccessProjectList(@Param("userId")int userId,
     												@Param("inbuiltTabAccessValue")int inbuiltTabAccessValue,
     												@Param("scheduleTabAccessValue")int scheduleTabAccessValue,
     												@Param("customTabAccessValue")int customTabAccessValue,
     												@Param("customAddTabAccessValue")int customAddTabAccessValue,
     												@Param("projectAdmin")int projectAdmin,
     												@Param("projectManager")int projectManager,
     												@Param("parameterValue")String parameterValue);
}
