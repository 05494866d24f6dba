/*
 * Runs tenant database work through connections taken from the multitenant configuration's data
 * source. One method calls a stored procedure for a project id; the other reads a publish_metadata
 * row by report name and project id into a UI metadata object. Each method opens its own
 * connection and statement in try-with-resources, so both are closed before returning. Every
 * exception is caught and logged, and callers see failure only through the return value: "Failed"
 * or null.
 */
package com.mivivik.reports.publish.repository.impl;

import com.mivivik.reports.publish.config.MultitenantConfig;
import com.mivivik.reports.publish.dto.CrosstabDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.repository.InbuiltScriptQueryExecutorRepo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class InbuiltScriptQueryExecutorRepoImpl implements InbuiltScriptQueryExecutorRepo{
	
	@Autowired
	private MultitenantConfig multitenatconfig;
	
	private Logger logger = LogManager.getLogger(InbuiltScriptQueryExecutorRepoImpl.class);
	
	
	/**
	 * Returns "Success" once the procedure runs and any needed commit succeeds, and "Failed" if
	 * anything throws.
	 */
	@Override
	public String callInbuiltScriptforNewProject(int maxProjectID,String tenant_id){
		String message = "Failed";
		try(Connection connection = multitenatconfig.getDataSource().getConnection();
				CallableStatement cstmt = connection.prepareCall("call ARinbuilpreshippedStored(?)");){
			cstmt.setInt(1, maxProjectID);
			cstmt.execute();
			// With auto-commit on, the procedure's changes are already committed, so an explicit
			// commit is needed only when a transaction is open; without it those changes stay
			// uncommitted.
			if (!connection.getAutoCommit())
				connection.commit();
			message = "Success";
		} catch(Exception ex){
			logger.error("Exception caught in InbuiltScriptQueryExecutorRepoImpl (callInbuiltScriptforNewProject)" + ex.getMessage(),ex);
		}		
		return message;
	}
	
	/**
	 * Returns null both when no row matches and when the query fails, so callers cannot tell the
	 * two apart.
	 */
	@Override
	public UiPublishMetadata<CrosstabDto> getByReportLabelAndPI(String reportName, int projectId) {
		UiPublishMetadata<CrosstabDto> ui = null;
		final String SQL_SELECT = "select * from publish_metadata pm where pm.reportName=? and pm.projectId=?";
		try(Connection connection = multitenatconfig.getDataSource().getConnection();
				PreparedStatement pstmt = connection.prepareStatement(SQL_SELECT);){
			pstmt.setString(1, reportName);
			pstmt.setInt(2, projectId);
			ResultSet rs = pstmt.executeQuery();
			 
			// Only the first matching row is mapped; any further rows for the same name and
			// project are ignored.
			if(rs.next()) {
				// the row's columns fill the properties of the same name
				BeanPropertyRowMapper<UiPublishMetadata> rowMapper = new BeanPropertyRowMapper<>(UiPublishMetadata.class);
				// Null columns bound to primitive properties get the primitive default, such as 0
				// or false, instead of failing the mapping.
				rowMapper.setPrimitivesDefaultedForNullValue(true);
				ui = rowMapper.mapRow(rs, 1);
			}
			
		} catch(Exception ex) {
			logger.error("Exception caught in InbuiltScriptQueryExecutorRepoImpl(getByReportLabelAndPI) "+ ex.getMessage(),ex);
		} 
		return ui;
	}

}
