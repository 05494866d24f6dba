/*
 * Lists a tenant's stored procedures and their parameters with plain JDBC, besides one user lookup
 * through the JPA repository. Each public JDBC method takes the tenant's DataSource from
 * MultitenantConfig, opens one Connection in try-with-resources and passes it to helpers that
 * never close it. SQL comes from CommonConfig, and a replace_schema placeholder is swapped for the
 * tenant id only after that id is found among the database's catalogs or schemas. Connection
 * failures raise IllegalStateException, while later failures are logged and give an empty or
 * partial list.
 */
package com.mivivik.reports.repository.mysql.service;

import com.mivivik.reports.repository.mysql.config.MultitenantConfig;
import com.mivivik.reports.repository.mysql.model.sd.StoredProcedureParamsDto;
import com.mivivik.reports.repository.mysql.model.user.UserManagementMaster;
import com.mivivik.reports.repository.mysql.model.yamlconfig.CommonConfig;
import com.mivivik.reports.repository.mysql.repository.UserManagementMasterRepository;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserManagementServiceImpl implements UserManagementService {

	/**
	 * Constructor-injected; the two config fields below are field-injected, so they stay null
	 * outside Spring.
	 */
	private UserManagementMasterRepository repository;
	private static final Logger logger = LogManager.getLogger(UserManagementServiceImpl.class);

	@Autowired
	CommonConfig commonComfig;

	@Autowired
	MultitenantConfig multiConfig;

	public UserManagementServiceImpl(UserManagementMasterRepository repository) {
		this.repository = repository;
	}

	@Override
	public List<UserManagementMaster> getId(Long id) {
		return repository.findAllByAccessId(id);
	}
	
	@Override
	public List<String> getAvailableSp(String tenantId) {
		List<String> procedureList = new ArrayList<String>();
		DataSource dataSource = multiConfig.getCurrentDataSource(tenantId);
		// The connection is closed here on exit; prepareStmt only borrows it.
		try (Connection con = dataSource.getConnection()) {
			procedureList = prepareStmt(con,tenantId);
		} catch (SQLException e) {
			logger.error("Error while getting connection "+e);
			throw new IllegalStateException("No connection to the database of tenant " + tenantId, e);
		}
		return procedureList;
	}

	/**
	 * The caller owns the connection. Returns an empty list for an unknown schema or a failed
	 * statement.
	 */
	public List<String> prepareStmt(Connection con, String tenantId) {
		String query;
		List<String> procedureList = new ArrayList<>();
		query = commonComfig.getAvailableStoredProceduresQuery();
		if(null != query && query.contains("replace_schema"))
        {
            if (!isExistingSchema(con, tenantId)) {
                logger.error("Unknown schema " + tenantId);
                return procedureList;
            }
            // Replaces every occurrence: for tenant acme, "from replace_schema.routines" becomes
            // "from acme.routines".
            query = query.replace("replace_schema",tenantId);
        }
		// Errors from preparing or running the query are logged, and the empty list is returned.
		try (PreparedStatement stmt = con.prepareStatement(query))
		{
			procedureList = getResultSet(stmt);
		} catch (Exception e) {
			logger.error("Exception while preparing statement!! {} "+e.getMessage(),e);
		}
		return procedureList;
	}

	/**
	 * Checks, ignoring case, that the name appears among the connection's catalogs or, failing
	 * that, its schemas. A null name or a metadata error gives false.
	 */
	private boolean isExistingSchema(Connection con, String name) {
		if (name == null) {
			return false;
		}
		try {
			DatabaseMetaData meta = con.getMetaData();
			try (ResultSet catalogs = meta.getCatalogs()) {
				if (containsName(catalogs, name)) {
					return true;
				}
			}
			try (ResultSet schemas = meta.getSchemas()) {
				return containsName(schemas, name);
			}
		} catch (SQLException e) {
			logger.error("Error while reading schemas "+e);
			return false;
		}
	}

	/**
	 * Scans column 1 of the metadata result from its current position, consuming rows until one
	 * matches; a null entry never matches.
	 */
	private static boolean containsName(ResultSet names, String name) throws SQLException {
		while (names.next()) {
			if (name.equalsIgnoreCase(names.getString(1))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects column 1 of every row as a String; on an error it returns the rows read before it.
	 */
	private List<String> getResultSet(PreparedStatement stmt)
	{
		List<String> procedureList = new ArrayList<>();
		try (ResultSet result = stmt.executeQuery()) {
			while (result.next()) 
			{
				procedureList.add(result.getString(1));
			}
		}catch (Exception e) {
			logger.error("Exception in result set "+e);
		}
		return procedureList;
	}

	@Override
	public List<StoredProcedureParamsDto> getSelectedStoredProcedureParams(String procedureName, String tenantId) {
		
		List<StoredProcedureParamsDto> procedure = new ArrayList<>();
		DataSource dataSource = multiConfig.getCurrentDataSource(tenantId);
		 try (Connection con = dataSource.getConnection())
		 { 
			 getStatement(con,procedureName,procedure,tenantId);
		} catch (SQLException e) {
			logger.error("Error while getting connection "+e);
			throw new IllegalStateException("No connection to the database of tenant " + tenantId, e);
		}
		return procedure;
	}

	/**
	 * Fills the caller's list in place, and returns early, leaving it empty, for an unknown
	 * schema.
	 */
	private void getStatement(Connection con, String procedureName, List<StoredProcedureParamsDto> procedure, String tenantId)
 {
		String query;
		query = commonComfig.getSpParamsQuery();
		  if(null != query && query.contains("replace_schema"))
	        {
	            if (!isExistingSchema(con, tenantId)) {
	                logger.error("Unknown schema " + tenantId);
	                return;
	            }
	            query = query.replace("replace_schema",tenantId);
	        }
		try (PreparedStatement stmt = con.prepareStatement(query))
		{
			// The configured query must use its first placeholder for the procedure name.
			stmt.setString(1, procedureName);
			getResult(stmt,procedureName,procedure);
		} catch (Exception e) {
			logger.error("Exception preparing statement "+e);
		} 
	}

	/**
	 * Each row becomes one StoredProcedureParamsDto built from its first four columns, an int then
	 * three Strings. A row with fewer columns throws; this is logged, reading stops, and rows
	 * already added are kept.
	 */
	private void getResult(PreparedStatement stmt, String procedureName, List<StoredProcedureParamsDto> procedure)
	{
		StoredProcedureParamsDto paramsDto = null;
		try (ResultSet result = stmt.executeQuery()) 
		{
			ResultSetMetaData metaData = result.getMetaData();
			int numColumns = metaData.getColumnCount();
			while (result.next()) 
			{
				for (int i = 1; i <= numColumns; i++)
				{
					paramsDto = new StoredProcedureParamsDto(result.getInt(1),result.getString(2),
							result.getString(3), result.getString(4));
				}
				procedure.add(paramsDto);
			}
		} catch (Exception e) {
			logger.error("Exception in resultset "+e);
		}
	}
	
}
