/*
 * Runs report SQL against the tenant database and reshapes the results for the report layer: id
 * and name pairs for user search, FilterValue pairs for filters, row maps for grid views, string
 * lists for PDF and Excel, CSV files on disk, chart data, and span markers for merged Excel cells.
 * Most methods pass a ReturningWork callback to callQueryExecutor, inherited from QueryExecutor,
 * which supplies a JDBC Connection, and most of these callbacks close that connection in their own
 * finally block. The user-search, raw-query and tab-access methods instead open an EntityManager
 * from the shared factory and close it themselves. Tenant connection details come from a
 * multi-document YAML file under the installation path. Excel merging transposes rows into
 * columns, marks runs of equal values in each column, then transposes back.
 */
package com.mivivik.reports.repository.mysql.utils;

import com.mivivik.reports.repository.dto.ChartQueryExecutionRequest;
import com.mivivik.reports.repository.dto.ExcelMergeDto;
import com.mivivik.reports.repository.dto.FilterValue;
import com.mivivik.reports.repository.dto.QueryExecutionRequest;
import com.mivivik.reports.repository.dto.TenantInfo;
import com.mivivik.reports.repository.exception.TenantNotFoundException;
import com.mivivik.reports.repository.mysql.config.MultitenantConfig;
import com.mivivik.reports.repository.mysql.facts.CustomDataSource;
import com.mivivik.reports.repository.mysql.facts.UserRoleUpdateDto;
import com.mivivik.reports.repository.mysql.model.yamlconfig.CommonConfig;
import com.mivivik.reports.repository.mysql.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.repository.mysql.service.UserManagementService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.transaction.Transactional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.jdbc.ReturningWork;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Spring service built on QueryExecutor; each public method opens and closes its own connection or
 * session, so calls share no result state.
 */
@Service
public class NativeQueries extends QueryExecutor {


	@Value("${spring.datasource.password}")
	private String password;
	
	/**
	 * Path suffix appended to commonConfig.getArinstallationpath() to find the tenant YAML file
	 * read by getDataSource.
	 */
	@Value("${commonproperties.multitenantInfoRuntime}")
	private String tenantInfoLocRuntime;
	 
	@Value("${spring.datasource.username}")
	private String username;
	
	@Value("${spring.datasource.url}")
	private String connectionUrl;
	
	/**
	 * Supplies the user search row limit and the installation path.
	 */
	@Autowired private CommonConfig commonConfig;
	
	/**
	 * Supplies the four tab access values and the project admin and project manager parameter ids
	 * used by getUserTabAccess.
	 */
	@Autowired
	YAMLConfig yamlConfig;
	
	/**
	 * Its DataSource gives the fresh connection that the slick grid and PDF/Excel result methods
	 * run their queries on.
	 */
	@Autowired MultitenantConfig tenantConfig;
	
	@Autowired UserManagementService userMgmtService;
	
	@Autowired
    EntityManager entityManager;
    
    /**
     * The factory goes to QueryExecutor; the session-based methods below read it back as
     * entityManagerFactory.
     */
    public NativeQueries(EntityManagerFactory entityManagerFactory) {
    	super(entityManagerFactory);
    }
	
	private static final Logger logger = LogManager.getLogger(NativeQueries.class);
	
	/**
	 * Finds active users (UserStatus=0) whose full name contains searchText, sorted by name and
	 * capped at commonConfig.getUsersearchlimit(). Each element is a row array of UserID and
	 * FullName. With a project id, only users holding a role in that project are returned, and
	 * DISTINCT removes repeats for users holding several roles.
	 */
	public List<Object> getUserAccess(String id, String searchText) {
		EntityManager session =  entityManagerFactory.createEntityManager();
		try {
			// A null, empty or "0" id means no project filter. The null check comes first, so
			// equals is never called on null.
			if(id!=null && !id.equals("0") && !id.isEmpty()) {
				// The LIKE pattern relies on MySQL joining adjacent string literals: '%'
				// :searchText '%' with "ann" becomes '%ann%'.
				return session.createNativeQuery("select DISTINCT um.UserID,um.FullName from usermgmt_master um,userdetails ud,"
						+ "sd_project_roles_details rd,sd_project_roles rm where um.UserID=ud.UserID and ud.UserStatus=0 and um.UserID=rd.UserID "
						+ "and rd.ProjectRoleID = rm.ProjectRoleID and rm.ProjectID=:projectid and um.FullName LIKE '%' :searchText '%' order by um.FullName "
						+ "limit 0, :maxLimit").setParameter("projectid", id).setParameter("searchText", searchText).setParameter("maxLimit", commonConfig.getUsersearchlimit()).getResultList();
			}else{
				return session.createNativeQuery("SELECT um.UserID,um.FullName FROM usermgmt_master um,userdetails ud where um.UserID=ud.UserID and ud.UserStatus=0"
						+ " and um.FullName LIKE '%' :searchText '%' order by um.FullName limit 0,"
						+ ":maxLimit").setParameter("searchText", searchText).setParameter("maxLimit", commonConfig.getUsersearchlimit()).getResultList();
			}
		}
		catch (NoResultException e) {
			return Collections.emptyList();
		}
		finally {
			// Each call creates its own session, so it is closed here whichever branch returned.
			if(session.isOpen()) {
				session.close();
			}
		}
	}
	
	/**
	 * Runs any query text on a new EntityManager and returns its raw rows; with several columns
	 * each row is an Object array.
	 */
	public List<?> executeNativeQuery(String query) {
		EntityManager session = null;
		try {
			 session = entityManagerFactory.createEntityManager();
				return session.createNativeQuery(query).getResultList();
		}
		catch (NoResultException e) {
			return Collections.emptyList();
		}finally {
			if(session.isOpen()) {
				session.close();
			}
		}
	}
	

	/**
	 * Returns the first column of the first row as a string, "" when there are no rows, and null
	 * when any exception is thrown (the exception is logged).
	 */
	public String executeNativeQuery(QueryExecutionRequest exQuery) {
		return callQueryExecutor(new ReturningWork<String>() {
			@Override
			public String execute(Connection conn) throws SQLException {
				// The try-with-resources closes the result set and statement before the finally
				// closes the connection.
				try (Statement stmt = conn != null ? conn.createStatement() : null; 
						ResultSet rs = stmt!=null ? stmt.executeQuery(exQuery.getQuery()) : null ) {
					String result = "";
					if(rs.next()) 
					   result =  rs.getString(1);
					return result;
				}catch(Exception ex) {
					logger.error("filed to get resultset : "+ex.getMessage());
					logger.error(ex);
					return null;
				}
				finally {
					try {
						conn.close();
					}catch(Exception ex) {
						logger.error(ex);
					}
				}
			}
		});
	}
	
	/***
	 *  Execute query for fetching result for rendering in  Slick grid view
	 * @param query
	 * @return
	 */
	public List<Map<String, String>> getResultSetForSlickGrid(String query,final List<String> columns) {
		
		// Each row becomes a map from the caller's column labels to string values, plus an "id"
		// entry. A label missing from the result set makes getString throw SQLException, which is
		// logged, and the method then returns null.
		Object response = callQueryExecutor(new ReturningWork<List<Map<String, String>>>() {
			
			@Override
			public List<Map<String, String>> execute(Connection conn) throws SQLException {

				// The connection given by callQueryExecutor is closed straight away, so the query
				// runs only on the tenant data source's connection.
				if (conn != null){
					conn.close();
				}
				// conn is reassigned here, so the finally block closes this new connection.
				conn=tenantConfig.getDataSource().getConnection();
				
				try (Statement stmt = conn != null ? conn.createStatement() : null; 
						ResultSet rs = stmt!=null ? stmt.executeQuery(query) : null ){
					List<Map<String, String>> mainlist = new ArrayList<>();
					int counter = 0;
					while (rs != null && rs.next() ) {
						Map<String, String> rowValue = new HashMap<>();
						for (String column : columns) {
							rowValue.put(column, rs.getString(column));
						}
						// added for slickgrid row identifier
						rowValue.put("id", "row" + counter);
						// The counter gives ids "row0", "row1", and so on in result order.
						counter++;
						mainlist.add(rowValue);
					}
					return mainlist;
				} catch (SQLException ex) {
					logger.error("Error executing query  :" + query , ex);
					return null;
				}
				finally {
					try {
						conn.close();
					}catch(Exception ex) {
						logger.error(ex);
					}
				}
			}
		});
		// null means the query failed; otherwise the list is cast back to its declared type.
		return response == null ? null : (List<Map<String, String>>)response ;
	}
    
	@Transactional
	public ResponseEntity<?> getResultSetForProcedureSlickGrid(QueryExecutionRequest tabularExecutionReq) {
		QueryExecutionRequest request = new QueryExecutionRequest();
		List<Object> columnsSel = new ArrayList<>();
		// columns and columnsSel are filled inside the callback and read only after
		// callQueryExecutor returns; they hold the same names, typed as String and as Object.
		List<String> columns = new ArrayList<>();
		Object response = callQueryExecutor(new ReturningWork<List<Map<String, String>>>() {

			@Override
			public List<Map<String, String>> execute(Connection conn) throws SQLException {
				try (CallableStatement stmt = conn != null ? conn.prepareCall(tabularExecutionReq.getQuery()) : null;
						ResultSet rs = stmt != null ? stmt.executeQuery() : null) {
					List<Map<String, String>> mainlist = new ArrayList<>();
					ResultSetMetaData resultMetaData = rs.getMetaData();

					int numberOfColumns = resultMetaData.getColumnCount();

					// Metadata columns are 1-based, so the loop runs from 1 to numberOfColumns.
					for (int i = 1; i < numberOfColumns + 1; i++) {
						String columnName = resultMetaData.getColumnName(i);
						columns.add(columnName);
						columnsSel.add(columnName);
						System.out.println(columnName);
					}
					int counter = 0;

					while (rs != null && rs.next()) {
						Map<String, String> rowValue = new HashMap<>();
						for (String column : columns) {
							rowValue.put(column, rs.getString(column));
						}
						rowValue.put("id", "row" + counter);
						counter++;
						mainlist.add(rowValue);
					}
					return mainlist;
				} catch (SQLException ex) {
					logger.error("Error executing query  :" + tabularExecutionReq.getQuery(), ex);
					return null;
				} finally {
					try {
						conn.close();
					} catch (Exception ex) {
						logger.error(ex);
					}
				}
			}
		});
		request.setGridColumn(columnsSel);
		request.setGridData((List) response);
		request.setColumns(columns);
		// Answers 200 OK even after a failed call; the grid data is then null and the column lists
		// hold whatever was read before the failure.
		return (request == null) ? null : new ResponseEntity<Object>(request, HttpStatus.OK);
	}
	
	/***
	 *  Execute query for fetching result for PDF and Excel creation
	 * @param query
	 * @return
	 */
	public List<List<String>> getResultSetForPDFExcel(String query,final List<String> columns) {
		
		// Same flow as getResultSetForSlickGrid, but each row is a list of strings in the order of
		// the caller's columns and has no row id.
		Object response = callQueryExecutor(new ReturningWork<List<List<String>>>() {
			
			@Override
			public List<List<String>> execute(Connection conn) throws SQLException {

				if (conn != null){
					conn.close();
				}
				conn=tenantConfig.getDataSource().getConnection();

				try (Statement stmt = conn != null ? conn.createStatement() : null; 
						ResultSet rs = stmt!=null ? stmt.executeQuery(query) : null ){
					List<List<String>> mainlist = new ArrayList<>();
					while (rs != null && rs.next() ) {
						List<String> rowValue =  new ArrayList<>();
						for (String column : columns) {
							rowValue.add(rs.getString(column));
						}
						mainlist.add(rowValue);
					}
					return mainlist;
				} catch (SQLException ex) {
					logger.error("Error executing query  :" + query , ex);
					logger.error(ex.getMessage());
					logger.error(ex.getSQLState());
					return null;
				}
				finally {
					try {
						conn.close();
					}catch(Exception ex) {
						logger.error(ex);
					}
				}
			}
		});
		return response == null ? null : (List<List<String>>)response ;
	}
	
	/**
	 * Writes the whole result set to csvFile and returns "success" or "failed". The query runs
	 * before the file is opened, so a failing query creates no file.
	 */
	public String csvDownload( String query,String csvFile){
		return callQueryExecutor(new ReturningWork<String>(){
			@Override
			public String execute(Connection con) throws SQLException {
				String status="success";
				try (Statement st = con.createStatement();
						ResultSet rs = st.executeQuery(query)) 
				{
					try (OutputStream os = new FileOutputStream(csvFile))
					{
						ResultSetMetaData metaData = rs.getMetaData();
						int columnCount = metaData.getColumnCount();
						// UTF-8 byte order mark (U+FEFF)
						os.write(0xEF);
					    os.write(0xBB);
					    os.write(0xBF);
						// The writer is wrapped around the stream only after the three raw BOM
						// bytes, so they come before any text.
						try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8")))
					    {
							// The header adds a comma after every column but the last and a line
							// break after the last; for three columns a, b, c it writes
							// "a","b","c" and then a new line.
							for (int i = 1; i <= columnCount; i++)
							{
								// column names are wrapped in double quotes so commas inside them are kept
								pw.print('"'+metaData.getColumnName(i)+'"');
								if(i<columnCount)
								{
									pw.print(",");
									pw.flush();
								}
								if(i == columnCount){
									pw.println();
									pw.flush();
								}
							}
							// Data rows use the same separator rule, and each value goes through
							// csvField for quoting.
							while(rs.next())
							{
								for (int i = 1; i <= columnCount; i++)
								{
									pw.print(csvField(rs.getObject(i)));
									if(i<columnCount)
									{
										pw.print(",");
										pw.flush();
									}
									if(i == columnCount){
										pw.println();
										pw.flush();
									}
								}
							}
						}
					}
					catch(IOException ioEx) {
						logger.error("Error writing to csv : "+csvFile +" , "+ioEx.getMessage(), ioEx);
						status="failed";
					}
				}	
				catch(SQLException ex){
					logger.error("Error executing query : "+ex.getMessage()+"\n"+query,ex);
					status="failed";
					return status;
				}
				finally {
					try {
						con.close();
					}catch(Exception ex) {
						logger.error(ex);
					}
				}
				return status;
			}
		});
  }	

	/** A CSV value: empty for null, in double quotes (inner ones doubled) when it holds a comma, a quote or a line break. */
	private static String csvField(Object value) {
		String text = value == null ? "" : value.toString();
		// (?s) lets . match line breaks, so a value holding a newline is quoted too. For example,
		// say "hi", ok becomes "say ""hi"", ok", while plain stays plain.
		return text.matches("(?s).*[,\"\r\n].*") ? '"' + text.replace("\"", "\"\"") + '"' : text;
	}
	
	/**
	 * Turns each row's first two columns into a FilterValue, in query order, and gives an empty
	 * list when there are no rows. A SQLException is not caught inside the callback; the finally
	 * block still closes the connection.
	 */
	public List<FilterValue> executeFilterQuery(String query) {
		List<FilterValue> filterValue=null;
		try {
			filterValue =  callQueryExecutor(new ReturningWork<List<FilterValue>>() {
				@Override
				public List<FilterValue> execute(Connection con) throws SQLException {
					List<FilterValue> response = new ArrayList<FilterValue>();
					try(
							Statement st = con.createStatement();
							ResultSet rs = st.executeQuery(query)
						){
							while(rs != null && rs.next()) {
								response.add(new FilterValue(rs.getString(1),rs.getString(2)));
							}
			
						}
					finally{
						con.close();
					}
					return response;
				}
			});
		return filterValue;
		}
		catch (NoResultException e) {
			return Collections.emptyList();
		}
	}
	
	
	
	/**
	 * Reads every YAML document in the tenant file and maps each tenantName found under
	 * "schema_ims" to its url, username and password. It returns these details for tenant_id, or
	 * throws TenantNotFoundException when there is no match or the file can't be read.
	 */
	public CustomDataSource getDataSource(String tenant_id) {
        CustomDataSource datasource = new CustomDataSource();
        try (FileInputStream fIn=new FileInputStream(commonConfig.getArinstallationpath()+tenantInfoLocRuntime))
        {		
	    	Map<String, TenantInfo> tenantMap=new HashMap<String, TenantInfo>();
	    	// DumperOptions only shape YAML output, so they have no effect on loadAll.
	    	DumperOptions options = new DumperOptions();
	    	options.setDefaultFlowStyle(
	    	DumperOptions.FlowStyle.BLOCK);
	    	options.setExplicitStart(false);
	    	options.setPrettyFlow(true);
	    	Yaml yaml = new Yaml(options);
	        Iterable<Object> multiYamlObject = yaml.loadAll(fIn);
	        for (Object yamlCfg : multiYamlObject) {
	        	TenantInfo infoDto=new TenantInfo();
	           	// Each document must be a map of maps; any other shape throws ClassCastException,
	           	// which is not caught here.
	           	Map< String ,Map<String, String>> infoMap = (Map<String ,Map<String, String>>) yamlCfg;
				Map<String,String> data=infoMap.get("schema_ims");
				if(data!=null) {
				   infoDto.setUrl(data.get("url"));
				   infoDto.setUserName(data.get("username"));
				   infoDto.setPassword(data.get("password"));
				   // With a repeated tenantName, the later document replaces the earlier one in
				   // the map.
				   tenantMap.put(data.get("tenantName"), infoDto);
				}
	        }	  	    
	        if(tenantMap.containsKey(tenant_id)) 
	        {			
	        	TenantInfo tenantReq= tenantMap.get(tenant_id);
	        	datasource.setDataSourceName(tenantReq.getUrl());
	        	datasource.setUserPassword(tenantReq.getPassword());
	        	datasource.setUserName(tenantReq.getUserName());
	        	return datasource;
	        }

			      
        }catch(IOException e){
		   // Only IOException is caught; control then falls through to the throw below.
		   logger.error("{}{} tenantinfo.yml does not exist in atRuntime "+e);
		}
        
		
		throw new TenantNotFoundException();
	}
	
	/**
	 * When platform is false and userId is a real id, returns the user's role ids and a map from
	 * role id to display name, limited to active projects (Status=0). Otherwise it returns null
	 * without running a query.
	 */
	public UserRoleUpdateDto getRoleIds(String userId,boolean platform) {
		UserRoleUpdateDto userRoleObj=null;
		try {
			userRoleObj =  callQueryExecutor(new ReturningWork<UserRoleUpdateDto>() {
				@Override
				public UserRoleUpdateDto execute(Connection con) throws SQLException {
					UserRoleUpdateDto userRoleObject=null;
					if(!platform && userId!=null && !userId.equals("0") && !userId.isEmpty()) {
						userRoleObject=new UserRoleUpdateDto();
						List<String> roleIdList=new ArrayList<String>();
						Map<String,String> roleMap=new HashMap<String,String>();
						String query ="SELECT sdrd.ProjectRoleID,sr.RoleDisplayName FROM sd_project_roles_details sdrd,sd_project_roles sr,sd_project_master pm "
								+ "WHERE pm.Status=0 and pm.ProjectID=sr.ProjectID and sr.ProjectRoleID=sdrd.ProjectRoleID and sdrd.UserID = ?";
						try(
								PreparedStatement st = con.prepareStatement(query)
						   )
						{
								// userId is bound as a parameter instead of being joined into the
								// SQL text.
								st.setString(1, userId);
								try (ResultSet rs = st.executeQuery())
								{
									while(rs != null && rs.next()) {
										roleIdList.add(rs.getString(1));
										roleMap.put(rs.getString(1),rs.getString(2));
									}
									userRoleObject.setRoleIds(roleIdList);
									userRoleObject.setRoleDetails(roleMap);
								}
					
						}
						finally{
						// The connection is closed only in this branch; the platform or empty-id
						// path returns without closing it here.
						con.close();
						}
					}
					return userRoleObject;
				}
			});
		return userRoleObj;
		}
		catch (NoResultException e) {
			logger.error("Error executing query : "+e.getMessage()+"\n"+e);
		}
		return null;
	}
	
	/***
	 * Fetch the tab access values of a user for a project, either through the user's project roles
	 * or through being the project admin / project manager of the project.
	 * @param projectId
	 * @param userId
	 * @return
	 */
	public List<?> getUserTabAccess(int projectId,int userId) {
		EntityManager session =  entityManagerFactory.createEntityManager();
		try {
			// Named parameters used more than once are bound once for each name; the repeated
			// setParameter calls rebind the same values.
			return session.createNativeQuery("SELECT DISTINCT pra.accessvalue FROM sd_project_master pm,sd_project_roles pr,  sd_project_roles_details prd ,sd_project_roles_access pra"
					+ " where pm.Status=0 and pm.ProjectID=:projectid and pr.ProjectID=:projectid and pr.ProjectRoleID=prd.ProjectRoleID and prd.UserID=:userId"
					+ " \tand prd.ProjectRoleID=pra.ProjectRoleID and pra.accessvalue in(:inbuiltTabAccessValue,:scheduleTabAccessValue,:customTabAccessValue,:customAddTabAccessValue)"
					+ " \tUNION select distinct accessvalue from (select :inbuiltTabAccessValue as 'accessvalue' from dual UNION "
					+ "\tselect :scheduleTabAccessValue as 'accessvalue'  from dual  UNION "
					+ "\tselect :customTabAccessValue as 'accessvalue'  from dual  UNION "
					+ "\tselect :customAddTabAccessValue as 'accessvalue'  from dual) temp, "
					+ "\tsd_project_master pm,sd_project_details spd "
					+ "\twhere pm.projectid=:projectid and spd.projectid=:projectid and (spd.parameterid=:projectAdmin or spd.parameterid=:projectManager) and spd.parametervalue=:parameterValue "
					+ " and pm.status=0").setParameter("projectid", projectId).setParameter("projectid", projectId).setParameter("userId", userId)
					.setParameter("inbuiltTabAccessValue", yamlConfig.getInbuiltTabAccessValue()).setParameter("scheduleTabAccessValue", yamlConfig.getScheduleTabAccessValue())
					.setParameter("customTabAccessValue", yamlConfig.getCustomTabAccessValue()).setParameter("customAddTabAccessValue", yamlConfig.getCustomAddTabAccessValue())
					.setParameter("inbuiltTabAccessValue", yamlConfig.getInbuiltTabAccessValue()).setParameter("scheduleTabAccessValue", yamlConfig.getScheduleTabAccessValue())
					.setParameter("customTabAccessValue", yamlConfig.getCustomTabAccessValue()).setParameter("customAddTabAccessValue", yamlConfig.getCustomAddTabAccessValue())
					.setParameter("projectid", projectId).setParameter("projectid", projectId).setParameter("projectAdmin", yamlConfig.getProjectAdmin()).setParameter("projectManager", yamlConfig.getProjectManager())
					.setParameter("parameterValue", userId).getResultList();
		}
		catch (NoResultException e) {
			return Collections.emptyList();
		}
		finally {
			if(session.isOpen()) {
				session.close();
			}
		}
	}
	
	/**
	 * Each row becomes a map from column label to string, with null stored as "". "archartlabel"
	 * values build an ordered label set, and "archartvalue*" values are summed. Results and labels
	 * are set only when that sum is above zero, so values 3 and -3 give an empty, non-null object.
	 * A SQL error gives null.
	 */
	public ChartQueryExecutionRequest executeChartQuery(String query) {
		return callQueryExecutor(new ReturningWork<ChartQueryExecutionRequest>() {
			@Override
			public ChartQueryExecutionRequest execute(Connection con) throws SQLException {
				logger.info("Reporsitory CHART FINAL QUERY :: "+"\n "+query+"\n");
				try(
						Statement st = con.createStatement();
						ResultSet rs = st.executeQuery(query);
					){
						ChartQueryExecutionRequest queryObj=new ChartQueryExecutionRequest();
						// The map holds a single key, "columns", mapped to all row maps in query
						// order.
						Map<String,List<Map<String,String> >> tableMap= new LinkedHashMap<String,List<Map<String,String> >>();
						if(rs!=null) {
							ResultSetMetaData metaData = rs.getMetaData(); 
							List<Map<String,String> > list =new ArrayList<Map<String,String> >();
							LinkedHashSet<String> labelSet= new LinkedHashSet<String>();
							boolean hasData=false;
							float chartCount=0;
							while(rs.next())
							{	
							   Map<String,String> map= new HashMap<String,String>();
	                            for(int i=1;i <=(metaData != null ? metaData.getColumnCount() :0);i++)
	                            {
	                            	if(metaData != null)
	                            	{
	                            		map.put(metaData.getColumnLabel(i), rs.getObject(i) ==null?"":rs.getObject(i).toString());
	                            		// The label match ignores case, but the "archartvalue"
	                            		// prefix check below is case-sensitive and trims the label
	                            		// first.
	                            		if("archartlabel".equalsIgnoreCase(metaData.getColumnLabel(i)))
	                            			labelSet.add(rs.getObject(i)==null?"":rs.getObject(i).toString());
	                            		
	                            		// Float.valueOf needs numeric text, such as "12.5"; other
	                            		// text throws NumberFormatException, which is not caught
	                            		// here.
	                            		if(metaData.getColumnLabel(i).trim().startsWith("archartvalue") && !ObjectUtils.isEmpty(rs.getObject(i)))
	                            			chartCount +=  Float.valueOf(rs.getObject(i).toString());
	                            	}
	                            }
	                            list.add(map);
							}
							
							if(chartCount > 0)
								hasData=true;
							if(hasData) {
								tableMap.put("columns", list);
		                           queryObj.setQueryResultSet(tableMap);
		                           queryObj.setLabelSet(labelSet);
							}
						}
						return queryObj;
					}
				catch(SQLException ex){
					logger.error("Error executing query : "+ex.getMessage()+"\n"+query,ex);
					return null;
				}
				finally {
					try {
						con.close();
					}catch(Exception ex) {
						logger.error(ex);
					}
				}
			}
		});
	}
	
	/**
	 * Reads each row as ExcelMergeDto cells with spans 0 and 0, in the caller's column order. It
	 * then transposes to columns, marks runs of equal values, and transposes back, so the result
	 * is row-major again with span data on each cell.
	 */
	public List<List<ExcelMergeDto>> excelDataMerge(String query,final List<String> columns) {
		
		Object response = callQueryExecutor(new ReturningWork<List<List<ExcelMergeDto>>>() {
			
			@Override
			public List<List<ExcelMergeDto>> execute(Connection conn) throws SQLException {
				
				try (Statement stmt = conn != null ? conn.createStatement() : null; 
						ResultSet rs = stmt!=null ? stmt.executeQuery(query) : null ){
					List<List<ExcelMergeDto>> mainList = new ArrayList<>();
					while (rs != null && rs.next() ) {
						List<ExcelMergeDto> rowValue =  new ArrayList<>();
						for (String column : columns) {
							rowValue.add(new ExcelMergeDto(rs.getString(column), 0, 0));	
						}
						mainList.add(rowValue);
					}
				    
					// Here list is Transpose(converting row into column)
					mainList = columnToRowsTranspose(mainList);
					// do the duplicate checking
					mainList = getDataForRowMerge(columns, mainList);
					// Now again do the Transpose (converting column to Row)
					mainList = columnToRowsTranspose(mainList);
					return mainList;
				} catch (SQLException ex) {
					logger.error("Error executing query  :" + query , ex);
					logger.error(ex.getMessage());
					logger.error(ex.getSQLState());
					return null;
				}
				finally {
					try {
						conn.close();
					}catch(Exception ex) {
						logger.error(ex);
					}
				}
			}
		});
		return response == null ? null : (List<List<ExcelMergeDto>>)response ;
	}
	
    public static List<List<ExcelMergeDto>> columnToRowsTranspose(List<List<ExcelMergeDto>> list) {
		
		// N is the longest inner list's length, or -1 for an empty outer list, which makes the
		// range empty and the result empty.
		int N = list.stream().mapToInt(l -> l.size()).max()
				.orElse(-1);
		// The iterators are shared across steps and advance once per step n, which works because
		// IntStream.range runs in order. For [[a,b],[c,d],[e,f]] the result is [[a,c,e],[b,d,f]];
		// a shorter list is skipped once it runs out, so the cells after it move left.
		List<Iterator<ExcelMergeDto>> iterList = list.stream()
				.map(it -> it.iterator())
				.collect(Collectors.toList());
		return IntStream.range(0, N)
				.mapToObj(n -> iterList.stream()
						.filter(it -> it.hasNext())
						.map(m -> m.next())
						.collect(Collectors.toList()))
				.collect(Collectors.toList());
	}
	
	/**
	 * Builds one entry per run of equal values in each column, with 1-based start and end row
	 * positions and the column index. Empty values become "no-data" and comparison ignores case.
	 * For [x,x,y] it gives x from 1 to 2 and y from 3 to 3. An empty column throws on data.get(0).
	 */
	public List<List<ExcelMergeDto>> mergerColumnDataCheck(List<String> columns,List<List<ExcelMergeDto>> mainList) {
		 List<ExcelMergeDto> columnList =null;
		 ExcelMergeDto previous=null;
		 ExcelMergeDto current=null;
		 ExcelMergeDto currentChange=new ExcelMergeDto();
		 List<List<ExcelMergeDto>> finalMainList= new ArrayList<List<ExcelMergeDto>>();
		 int columnCount=0;
		 for(List<ExcelMergeDto> data : mainList) {
			 int stratSpan=1;
			 String currentData=null;
			 String prevData=null;
			 columnList = new ArrayList<ExcelMergeDto>();
			 current=new ExcelMergeDto(data.get(0).getActualData(), 1, 0);
			 columnList.add(current);
			 // The seed holds the first value with end 0, so the first row always matches it and
			 // sets end to 1; later matches add one to end.
			 for(ExcelMergeDto row : data) {
				 previous=current;
				 prevData = StringUtils.isEmpty(previous.getActualData()) ? "no-data" : previous.getActualData();
				 currentData = StringUtils.isEmpty(row.getActualData())? "no-data" : row.getActualData();
					if (currentData.equalsIgnoreCase(prevData)) {
						current.setStratSpan(previous.getStratSpan());
						current.setEndSpan(previous.getEndSpan() + 1);
						current.setActualData(currentData);
							        	
						current.setExcelDuplicateData("AR_DUPLICATE_ENTRY");
						current.setColumnIndex(columnCount);
					}
					else
					{
						// A new run starts just after the previous run's end, with start and end
						// both at that row.
						currentChange =new ExcelMergeDto(currentData, previous.getEndSpan()+1, previous.getEndSpan()+1,columnCount);
						columnList.add(currentChange);
						current=currentChange;
					}
			 
				 
			 }
			 columnCount++;
			 finalMainList.add(columnList);
		 }
		 
		return finalMainList;
	}
	
	/**
	 * Same run detection as mergerColumnDataCheck, but one entry is appended per row, so each
	 * output column keeps its input length. Rows in a run share one ExcelMergeDto whose end span
	 * grows as the run extends. For [x,x,y] the result is [A,A,B], with A being x from 1 to 2 and
	 * B being y from 3 to 3.
	 */
	public List<List<ExcelMergeDto>> getDataForRowMerge(List<String> columns,List<List<ExcelMergeDto>> mainList) {
		 List<ExcelMergeDto> columnList =null;
		 ExcelMergeDto previous=null;
		 ExcelMergeDto current=null;
		 ExcelMergeDto currentChange=new ExcelMergeDto();
		 List<List<ExcelMergeDto>> finalMainList= new ArrayList<List<ExcelMergeDto>>();
		 int columnCount=0;
		 for(List<ExcelMergeDto> data : mainList) {
			 int stratSpan=1;
				 columnList = new ArrayList<ExcelMergeDto>();
				 current=new ExcelMergeDto(data.get(0).getActualData(), 1, 0);
				 for(ExcelMergeDto row : data) {
				        String currentData=null;
				        String prevData=null;
				        previous=current;
				        // Empty values are stored as "Nodata". The match ignores case, and the run
				        // takes the latest row's text, so "A" followed by "a" leaves "a".
				        prevData = StringUtils.isEmpty(previous.getActualData()) ? "Nodata" : previous.getActualData();
				        currentData = StringUtils.isEmpty(row.getActualData())? "Nodata" : row.getActualData();
				        // if statement for row merge
				        if(currentData.equalsIgnoreCase(prevData)) {
				        	current.setStratSpan(previous.getStratSpan());
				        	current.setEndSpan(previous.getEndSpan()+1);
				        	current.setActualData(currentData);
				        	// The first row always matches the seed built from itself, so each
				        	// column's first run object gets this marker and the column index.
				        	current.setExcelDuplicateData("AR_DUPLICATE_ENTRY");
				        	current.setColumnIndex(columnCount);
				        }else {
				        	currentChange =new ExcelMergeDto(currentData, previous.getEndSpan()+1, previous.getEndSpan()+1,columnCount);
				        	current=currentChange;
				        }
				        columnList.add(current);
				 }
				 columnCount++;
				 finalMainList.add(columnList);
		 }
		return finalMainList;
	}
	
	/**
	 * @param tabularExecutionReq
	 * @return
	 */
	@Transactional
	public ResponseEntity<?> getResultSetForProcedurePDFExcel(QueryExecutionRequest tabularExecutionReq) {
		QueryExecutionRequest request = new QueryExecutionRequest();
		List<Object> columnsSel = new ArrayList<>();
		List<String> columns = new ArrayList<>();

		Object response = callQueryExecutor(new ReturningWork<List<List<String>>>() {

			@Override
			public List<List<String>> execute(Connection conn) throws SQLException {
				try (CallableStatement stmt = conn != null ? conn.prepareCall(tabularExecutionReq.getQuery()) : null;
						ResultSet rs = stmt != null ? stmt.executeQuery() : null) {
					List<List<String>> mainlist = new ArrayList<>();
					
					// Column names are read only when a result set exists, and rows are then read
					// by those names in metadata order.
					if (rs != null) {
						ResultSetMetaData resultMetaData = rs.getMetaData();
						int numberOfColumns = resultMetaData.getColumnCount();
						for (int i = 1; i < numberOfColumns + 1; i++) {
							String columnName = resultMetaData.getColumnName(i);
							columns.add(columnName);
							columnsSel.add(columnName);
						}
					}
					int counter = 0;
					while (rs != null && rs.next()) {
						List<String> rowValue = new ArrayList<>();
						for (String column : columns) {
							rowValue.add(rs.getString(column));
						}
						counter++;
						mainlist.add(rowValue);
					}
					return mainlist;
				} catch (SQLException ex) {
					logger.error("Error executing query  :" + tabularExecutionReq.getQuery(), ex);
					return new ArrayList<List<String>>();
				} finally {
					try {
						conn.close();
					} catch (Exception ex) {
						logger.error(ex);
					}
				}
			}
		});

		request.setGridColumn(columnsSel);
		request.setGridData((List) response);
		request.setColumns(columns);
		return new ResponseEntity<Object>(request, HttpStatus.OK);
	
	}
	
    // Writes only the given columns: header from the map keys, values read by the map values
   public String  csvDownloadwithSelectedColumns(String query,String csvFile,Map<String,String> columns){
	   // A null or empty map falls back to csvDownload, which writes every column.
	   if(!ObjectUtils.isEmpty(columns)) {
		return callQueryExecutor(new ReturningWork<String>(){
			@Override
			public String execute(Connection con) throws SQLException {
				String status="success";
				try (Statement st = con.createStatement();
						ResultSet rs = st.executeQuery(query)) 
				{
					try (OutputStream os = new FileOutputStream(csvFile))
					{
						ResultSetMetaData metaData = rs.getMetaData();
						int columnCount = metaData.getColumnCount();
						// UTF-8 byte order mark (U+FEFF)
						os.write(0xEF);
					    os.write(0xBB);
					    os.write(0xBF);
						try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8")))
					    {
							int i=1;
							// Header names are the map keys, written without quotes, in the map's
							// iteration order; a LinkedHashMap keeps the caller's order.
							for(Map.Entry< String,String> entry : columns.entrySet())
							{
								 pw.print(entry.getKey());
								if(i<columns.size())
								{
									pw.print(",");
									pw.flush();
								}
								if(i == columns.size()){
									pw.println();
									pw.flush();
								}
								i++;
							}
							while(rs.next())
							{
								int j=1;
								for(Map.Entry< String,String> entry :columns.entrySet() )
								{
									// Each value is read by the map value with commas removed, so
									// "Total,Amount" reads column "TotalAmount". A name missing
									// from the result set throws SQLException partway through the
									// file, and the outer catch then returns "failed".
									pw.print(csvField(rs.getObject(entry.getValue().replaceAll(",", ""))));
									if(j<columns.size())
									{
										pw.print(",");
										pw.flush();
									}
									if(j == columns.size()){
										pw.println();
										pw.flush();
									}
									j++;
								}
							}
						}
					}
					catch(IOException ioEx) {
						logger.error("Error writing to csv : "+csvFile +" , "+ioEx.getMessage(), ioEx);
						status="failed";
					}
				}	
				catch(SQLException ex){
					logger.error("Error executing query : "+ex.getMessage()+"\n"+query,ex);
					status="failed";
					return status;
				}
				finally {
					try {
						con.close();
					}catch(Exception ex) {
						logger.error(ex);
					}
				}
				return status;
			}
		});
	   }
		// Reached only when the map is null or empty, since the branch above always returns.
		return csvDownload(query, csvFile);
  }
}
