/*
 * Calls a report repository, a second service whose base URL comes from getBirtServiceUrl, and a
 * scheduler over HTTP, turning each answer into a typed body or a ResponseEntity. Most methods
 * first call getAllAuthDetailsTokens for the tenant. That call records the tenant in the
 * thread-local lastTenant map and fetches a key and token, which then go out as the authKey and
 * authToken query parameters. getRoles, populateTimeTable, getQueryForTemplate and editParameters
 * take no tenant and read it back from that map, so they depend on an earlier tenant-bearing call
 * on the same thread. Error handling differs from method to method: some catch RestClientException
 * or Exception and return a 500 ResponseEntity or null, while the others let the client's
 * exceptions reach the caller.
 */
package com.mivivik.reports.publish.utils;

import com.mivivik.reports.publish.dto.AdditionalField;
import com.mivivik.reports.publish.dto.AuthDetails;
import com.mivivik.reports.publish.dto.CrosstabDto;
import com.mivivik.reports.publish.dto.CustomDataSource;
import com.mivivik.reports.publish.dto.QueryExecutionRequest;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.SdProjectMaster;
import com.mivivik.reports.publish.dto.StoredProcedureParamsDto;
import com.mivivik.reports.publish.dto.UserRoleUpdateDto;
import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.FilterValue;
import com.mivivik.reports.publish.model.TimeTable;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Spring bean that wraps the outbound HTTP calls of the publish module. Instances share one
 * RestTemplate and one per-thread tenant map.
 */
@Service
public class RestAPICall {

	private static final Logger logger = LogManager.getLogger(RestAPICall.class);

	/**
	 * Supplies every base URL and configured path used here, read afresh on each call, so changed
	 * configuration values take effect without rebuilding the bean.
	 */
	private final YAMLConfig yamlConfig;
	
	/**
	 * Builds the headers of each request. It is called with null for header-only GETs, or with
	 * JSON or plain text matching the body the request carries.
	 */
	private final CreateHeader createHeader;

	/**
	 * One client with default settings serves every call here. Because of those defaults, 4xx and
	 * 5xx answers surface as RestClientException subclasses rather than as ResponseEntity values.
	 */
	private RestTemplate restTemplate = new RestTemplate();
	
	// the tenant of this thread's last call: requests of other tenants run on this service at the same time
	ThreadLocal<Map<String, String>> lastTenant=ThreadLocal.withInitial(HashMap::new);

	/**
	 * Constructor injection of the configuration and header builder; the RestTemplate and the
	 * tenant map are created by the field initialisers instead.
	 */
	public RestAPICall(YAMLConfig yamlConfig, CreateHeader createHeader) {
		this.yamlConfig = yamlConfig;
		this.createHeader = createHeader;
	}

	/**
	 * Fetches user ids for the given ids and platform flag from the getRepoUserID endpoint and
	 * wraps the raw text in a 200 response. A RestClientException turns into a 500 response.
	 */
	public ResponseEntity<String> getUserID(String ids, boolean platform,String tenant_id) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			// build().encode() percent-encodes each query value, so ids such as "3,5" or tokens
			// containing & or spaces stay inside their own parameter.
			UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getRepoUserID());
			builder.queryParam("id", ids);
			builder.queryParam("platform", platform);
			builder.queryParam("tenant_id", tenant_id);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			String response = restTemplate.getForObject(builder.build().encode().toUri(), String.class);
			return new ResponseEntity<>(response, HttpStatus.OK);
		} catch (RestClientException e) {
			logger.error("Exception occurred in RestAPICall.java(getUserID)for tenantId = "+tenant_id+e.getMessage(), e);
			// On failure the body is the fixed text "Internal error", so callers must test the
			// status rather than parse the body.
			return new ResponseEntity<>("Internal error", HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}
	
	/**
	 * Same pattern as getUserID, but aimed at getRepoUserEmail and sending no platform flag. It
	 * returns the service's text in a 200 response, or "Internal error" with 500 when the client
	 * throws.
	 */
	public ResponseEntity<String> getUserEmails(String ids, String tenant_id) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getRepoUserEmail());
			builder.queryParam("id", ids);
			builder.queryParam("tenant_id", tenant_id);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			String response = restTemplate.getForObject(builder.build().encode().toUri(), String.class);
			return new ResponseEntity<>(response, HttpStatus.OK);
		} catch (RestClientException e) {
			logger.error("Exception occurred in RestAPICall.java(getUserEmails)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Internal error", HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Collects access roles and a user list into one InputData. With platform true, the roles come
	 * from user/details and the users from user/userbyid filtered only by tenant. With platform
	 * false, both calls carry the project id, and the user call also carries usersId.
	 */
	public ResponseEntity<InputData> getProjectRolesUsers(boolean platform,long projectId, String tenant_id, String usersId) {
		HttpStatus status = HttpStatus.OK;
		// Created before the try so the response still carries whatever was filled in when a later
		// call fails.
		InputData inputData = new InputData();
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			// A header-only GET entity, reused for both requests below.
			HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));
			String repositoryUrl = yamlConfig.getReportRepositoryUrl();
			String accessRolesUrl = repositoryUrl + "sdproject/roles";
			String userListUrl = repositoryUrl + "user/userbyid";
			// Roles URL for platform mode. It is built on every call but only requested when
			// platform is true.
			String accessRolesUrlPF=repositoryUrl + "user/details?tenant_id="+tenant_id+"&authKey="+authKey+"&authToken="+authToken;
			
			// Example: projectId 7 with platform false gives repo +
			// "sdproject/roles?id=7&tenant_id=…" for roles and repo +
			// "user/userbyid?id=7&…&usersId=…" for users. Note that usersId is appended even when
			// it is null, as the text null.
			if(!platform) {
				accessRolesUrl = accessRolesUrl + "?id=" + projectId+"&tenant_id="+tenant_id+"&authKey="+authKey+"&authToken="+authToken;
				userListUrl = userListUrl + "?id=" + projectId+"&tenant_id="+tenant_id+"&authKey="+authKey+"&authToken="+authToken + "&usersId=" + usersId;
			} else {
				userListUrl = userListUrl + "?tenant_id="+tenant_id+"&authKey="+authKey+"&authToken="+authToken;
			}
			
			// Set before any request, so even a 500 response reports the project id.
			inputData.setProjectId(projectId);
			if(platform) {
				inputData.setAccessRoles(restTemplate
						.exchange(accessRolesUrlPF, HttpMethod.GET, request, new ParameterizedTypeReference<List<Object>>() {
						}).getBody());
			}else {
				inputData.setAccessRoles(restTemplate
					.exchange(accessRolesUrl, HttpMethod.GET, request, new ParameterizedTypeReference<List<Object>>() {
					}).getBody());
			}
			// Runs after the roles call. If it throws, the roles already set stay in the InputData
			// that goes back with status 500.
			inputData.setUserList(restTemplate
					.exchange(userListUrl, HttpMethod.GET, request, new ParameterizedTypeReference<List<Object>>() {
					}).getBody());
			
		} catch (RestClientException execp) {
			status = HttpStatus.INTERNAL_SERVER_ERROR;
			logger.error("Exception occurred in RestAPICall.java(getProjectRolesUsers)for tenantId = "+tenant_id+execp.getMessage(), execp);
		}

		return new ResponseEntity<>(inputData, status);
	}

	/**
	 * Lists SdProjectMaster entries from repo + "sdproject/" using the auth pair of the tenant
	 * last stored on this thread. No tenant_id parameter is sent. A RestClientException gives a
	 * 500 response with a null body.
	 */
	@GetMapping("/test")
	public ResponseEntity<List<SdProjectMaster>> getRoles() {
		try {
			AuthDetails authDetails=null;
			if(lastTenant!=null) {
			authDetails=getAllAuthDetailsTokens(lastTenant.get().get("tenantId"));
			}
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "sdproject/");
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);

			HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));

			// Returns the client's own ResponseEntity, so the status and headers of a 2xx answer
			// pass through unchanged.
			return restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET, request,
					new ParameterizedTypeReference<List<SdProjectMaster>>() {
					});
		} catch (RestClientException e) {
			logger.error("Exception occurred in RestAPICall.java(getRoles)" + e.getMessage(), e);
			return new ResponseEntity<List<SdProjectMaster>>((List<SdProjectMaster>) null,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	// calling repository api to fetch timetable details for RPT
	public ResponseEntity<List<TimeTable>> populateTimeTable() {
		// Sends no auth pair, only the tenant last stored on this thread. On a thread with no
		// earlier call the map is empty, and the tenant is appended as the text null.
		HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));
		// No catch: any RestClientException from this exchange reaches the caller.
		return restTemplate.exchange(yamlConfig.getReportRepositoryUrl() + "/filter/timetable?tenant_id=" + lastTenant.get().get("tenantId"), HttpMethod.GET,
				request, new ParameterizedTypeReference<List<TimeTable>>() {
				});
	}

	/**
	 * Reads the thread's last tenant for the auth lookup and again for tenant_id. Because
	 * getAllAuthDetailsTokens stores that same tenant back, both reads see the same value.
	 */
	public ResponseEntity<String> getQueryForTemplate(String template) {
		AuthDetails authDetails=null;
		if(lastTenant!=null) {
		authDetails=getAllAuthDetailsTokens(lastTenant.get().get("tenantId"));
		}
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "/filter/query");
		builder.queryParam("template", template);
		builder.queryParam("tenant_id", lastTenant.get().get("tenantId"));
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		// Returns the raw ResponseEntity; errors propagate as RestClientException.
		return restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET, request,
				new ParameterizedTypeReference<String>() {
				});
	}

	/**
	 * Asks the service at getBirtServiceUrl plus the configured getReportGetFilters path for the
	 * filter components of a file. No tenant or auth pair is sent.
	 */
	public RPTComponents getFilters(String fileName, String templateType) {
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromHttpUrl(yamlConfig.getBirtServiceUrl() + yamlConfig.getReportGetFilters());
		builder.queryParam("fileName", fileName);
		builder.queryParam("templateType", templateType);
		// A GET with a null body but JSON headers, built the same way as the other typed GETs
		// here.
		HttpEntity<Object> request = new HttpEntity<>(null,
				createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
		ResponseEntity<RPTComponents> response = restTemplate.exchange(builder.build().encode().toUri(),
				HttpMethod.GET, request, new ParameterizedTypeReference<RPTComponents>() {
				});
		// Logs the whole body at info level before returning it.
		logger.info("--- getFilters : " + response.getBody());
		return response.getBody();
	}

	/**
	 * Fetches the data source of a file from the getBirtServiceUrl service. The file goes under
	 * the key filename in lower case, while the other endpoints of that service here take
	 * fileName.
	 */
	public CustomDataSource getDataSource(String fileName, String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getBirtServiceUrl() + "/datasource");
		builder.queryParam("filename", fileName);
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		HttpEntity<Object> request = new HttpEntity<>(null,
				createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
		ResponseEntity<CustomDataSource> response = restTemplate.exchange(builder.build().encode().toUri(),
				HttpMethod.GET, request, new ParameterizedTypeReference<CustomDataSource>() {
				});
		logger.info("---DataSource " + response.getBody());
		return response.getBody();
	}

	/**
	 * Posts the CustomDataSource as JSON along with the selected parameters and file name. The
	 * auth pair comes from the tenant last stored on this thread, and no tenant_id parameter is
	 * sent.
	 */
	public String editParameters(String selectedParameters, String fileName, CustomDataSource cds) {
		AuthDetails authDetails=null;
		if(lastTenant!=null) {
		authDetails=getAllAuthDetailsTokens(lastTenant.get().get("tenantId"));
		}
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		HttpEntity<Object> request = new HttpEntity<>(cds, createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromHttpUrl(yamlConfig.getBirtServiceUrl() + "/editParameters");
		builder.queryParam("selectedParameters", selectedParameters);
		builder.queryParam("fileName", fileName);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		logger.info("------requesting for editparameters");

		// Any RestClientException propagates; the body text is logged at info level and returned.
		ResponseEntity<String> response = restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.POST,
				request, new ParameterizedTypeReference<String>() {
				});
		logger.info("--- editParameters : " + response.getBody());
		return response.getBody();
	}

	/**
	 * Runs a query through the repository's filter/executor endpoint with a GET, so the query text
	 * travels in the URL and not in a body.
	 */
	public List<AdditionalField> executeQuery(String query, boolean hasQueryColumn, boolean hasMacro, String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "/filter/executor");
		// encode() escapes spaces, quotes and & in the query, so a long query makes a long URL.
		builder.queryParam("query", query);
		builder.queryParam("hasQueryColumn", hasQueryColumn);
		builder.queryParam("hasMacro", hasMacro);
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		HttpEntity<Object> request = new HttpEntity<>(null,
				createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
		ResponseEntity<List<AdditionalField>> response = restTemplate.exchange(builder.build().encode().toUri(),
				HttpMethod.GET, request, new ParameterizedTypeReference<List<AdditionalField>>() {
				});
		return response.getBody();
	}

	/**
	 * Posts the RPTComponents as JSON to generaterpt and returns the service's text answer. Errors
	 * propagate to the caller.
	 */
	public String generateRPT(String fileName, RPTComponents components, String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		HttpEntity<Object> request = new HttpEntity<>(components,
				createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromHttpUrl(yamlConfig.getBirtServiceUrl() + "/generaterpt");
		builder.queryParam("fileName", fileName);
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		logger.debug("------requesting to generate rpt");

		ResponseEntity<String> response = restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.POST,
				request, new ParameterizedTypeReference<String>() {
				});
		logger.debug("--- generate rpt : " + response.getBody());
		return response.getBody();
	}
	
	/**
	 * Fetches the repository data source and posts it as the body to the configured
	 * getRemoveRptFilter path for the file.
	 */
	public String removeFiltersInRpt(String fileName, String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		// Makes its own auth lookup for the same tenant, so this method triggers two lookups and
		// lastTenant keeps the same value.
		CustomDataSource customDataSource = getRepoitoryDataSource(tenant_id);
		HttpEntity<Object> request = new HttpEntity<>(customDataSource,
				createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromHttpUrl(yamlConfig.getBirtServiceUrl() + yamlConfig.getRemoveRptFilter());
		builder.queryParam("fileName", fileName);
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);

		logger.debug("------requesting to generate rpt with filters removed");

		ResponseEntity<String> response = restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.POST,
				request, new ParameterizedTypeReference<String>() {
				});
		logger.debug("--- removed rpt filters : " + response.getBody());
		return response.getBody();
	}

	/**
	 * Runs two POSTs in order: replace/crosstabfields, then generate/crosstab. The second runs
	 * only if the first answers "Success", and the method returns the second answer only if it is
	 * also "Success". Otherwise it throws PublishServiceException.
	 */
	public String generateCrosstabRPT(String fileName, RPTComponents<CrosstabDto> components, String tenant_id) throws PublishServiceException {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		UriComponentsBuilder builder;
		// Writes the repository data source into the caller's components before they are wrapped.
		// The data source therefore travels in both POSTs and remains set on the object after the
		// method returns.
		components.setCustomDataSource(getRepoitoryDataSource(tenant_id));
		HttpEntity<Object> request = new HttpEntity<>(components,
				createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
		builder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getBirtServiceUrl() + "/replace/crosstabfields");
		builder.queryParam("fileName", fileName);
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		
		 ResponseEntity<String> response = restTemplate.exchange(builder.build().encode().toUri(),HttpMethod.POST, request, new ParameterizedTypeReference<String>() {
		});
		 // ObjectUtils.isEmpty on a ResponseEntity only catches null, since that type is none of
		 // the container types it inspects. The check is case-insensitive: a body of "SUCCESS"
		 // passes, while "Failed" or a null body leads to the "setting crosstab styles" exception.
		 if(!ObjectUtils.isEmpty(response) && "Success".equalsIgnoreCase(response.getBody())) {
				// The second step reuses the same request entity and auth pair but sends no
				// tenant_id.
				builder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getBirtServiceUrl() + "/generate/crosstab");
				builder.queryParam("fileName", fileName);
				builder.queryParam("authKey", authKey);
				builder.queryParam("authToken", authToken);
				
				 response = restTemplate.exchange(builder.build().encode().toUri(),HttpMethod.POST, request, new ParameterizedTypeReference<String>() {
					});
			if(!ObjectUtils.isEmpty(response) && "Success".equalsIgnoreCase(response.getBody())){
				logger.debug("--- generate rpt : " + response.getBody());
				return response.getBody();
			}else {
				// Reached when the first step succeeded and the second did not answer "Success".
				throw new PublishServiceException("Failed","Error while generating crosstab field metadata");
			}
		} else {
			throw new PublishServiceException("Failed","Error while setting crosstab styles");
		}
	}

	/**
	 * Sends a query to repository/filter in a text/plain POST body and maps the answer to
	 * FilterValue entries. Errors propagate.
	 */
	public List<FilterValue> executeNativeQuery(String query, String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "/repository/filter");
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		HttpEntity<Object> request = new HttpEntity<>(query,
				createHeader.createHeader(MediaType.TEXT_PLAIN, 0));
		ResponseEntity<List<FilterValue>> response = restTemplate.exchange(builder.build().encode().toUri(),
				HttpMethod.POST, request, new ParameterizedTypeReference<List<FilterValue>>() {
				});
		return response.getBody();
	}

	/**
	 * Searches users for a project. The URL is a template in which only searchText is filled in by
	 * the client. The other values are concatenated as they are, so a null projectId appears as
	 * the text null.
	 */
	public List<Object> getUsersBySerchText(String searchText, Long projectId, String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));
		String repositoryUrl = yamlConfig.getReportRepositoryUrl();
		// the search text goes as a URI variable, which the client encodes, and not as a part of the URL
		String searchUsersUrl = repositoryUrl + "user/userbysearch?searchText={searchText}&projectId=" + projectId+"&tenant_id="+tenant_id+"&authKey="+authKey+"&authToken="+authToken;
		return restTemplate
				.exchange(searchUsersUrl, HttpMethod.GET, request, new ParameterizedTypeReference<List<Object>>() {
				}, searchText).getBody();
	}

	/**
	 * Fetches the tenant's CustomDataSource from repository/getdatasource. removeFiltersInRpt and
	 * generateCrosstabRPT use it as a request body.
	 */
	public CustomDataSource getRepoitoryDataSource(String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		UriComponentsBuilder builder;
		builder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "/repository/getdatasource");
		HttpEntity<Object> request = new HttpEntity<>(null,
				createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		ResponseEntity<CustomDataSource> response = restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET,
				request, new ParameterizedTypeReference<CustomDataSource>() {
				});
		return response.getBody();
	}
	
	/**
	 * Asks the repository for the role details of a user, filtered by the platform flag, tenant
	 * and module, and maps the answer to UserRoleUpdateDto. Errors propagate.
	 */
	public UserRoleUpdateDto getLoggedInUserRoleDetails(String userId,boolean platform,String tenant_id,String module){
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		UriComponentsBuilder builder;
		builder=UriComponentsBuilder.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "/user/loggedInUser/RoleIds");
		builder.queryParam("userId", userId);
		builder.queryParam("platform", platform);
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("module", module);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		HttpEntity<Object> request = new HttpEntity<>(null,
				createHeader.createHeader(MediaType.TEXT_PLAIN, 0));
		ResponseEntity<UserRoleUpdateDto>  response = restTemplate.exchange(builder.build().encode().toUri(),HttpMethod.GET,
				request, new ParameterizedTypeReference<UserRoleUpdateDto>() {
				});
		return response.getBody();
	}

	/**
	 * Lists stored procedure names for the tenant. The configured path keeps its trailing slash
	 * before the query string.
	 */
	public List<String> getAvailableProcedures(String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "/repository/availablesp/");
		uriBuilder.queryParam("tenant_id", tenant_id);
		uriBuilder.queryParam("authKey", authKey);
		uriBuilder.queryParam("authToken", authToken);
		HttpEntity<List<String>> request = new HttpEntity<>(null,
				createHeader.createHeader(MediaType.TEXT_PLAIN, 0));
		ResponseEntity<List<String>> response = restTemplate.exchange(uriBuilder.build().encode().toUri(), HttpMethod.GET,
				request, new ParameterizedTypeReference<List<String>>() {
				});
		return response.getBody();
	}
	
	/**
	 * Lists the parameters of one stored procedure, named in procedureName, as
	 * StoredProcedureParamsDto entries.
	 */
	public List<StoredProcedureParamsDto> getAvailableProcedureParams(String procedureName, String tenant_id) {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "/repository/procparams");
		uriBuilder.queryParam("procedureName", procedureName);
		uriBuilder.queryParam("tenant_id", tenant_id);
		uriBuilder.queryParam("authKey", authKey);
		uriBuilder.queryParam("authToken", authToken);
		HttpEntity<List<StoredProcedureParamsDto>> request = new HttpEntity<>(null,
				createHeader.createHeader(MediaType.TEXT_PLAIN, 0));
		ResponseEntity<List<StoredProcedureParamsDto>> response = restTemplate.exchange(uriBuilder.build().encode().toUri(), HttpMethod.GET,
				request, new ParameterizedTypeReference<List<StoredProcedureParamsDto>>() {
				});
		return response.getBody();
	}

	/**
	 * Asks the scheduler service whether a report id is referenced. The result is the text answer,
	 * an empty string when there is no body, or null when anything throws, which lets callers tell
	 * a failure from an empty answer.
	 */
	public String getReportRefInScheduler(long id, String tenant_id) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(yamlConfig.getGetScheduleRepoPath() + "/rprtRefInscheduler");
			builder.queryParam("id", id);
			builder.queryParam("tenant_id", tenant_id);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			HttpEntity<Object> request = new HttpEntity<>(null,
					createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
			ResponseEntity<String> response = restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET,
					request, new ParameterizedTypeReference<String>() {
					});
			// the scheduler answers nothing (no body) when no job refers to the report
			return response.hasBody() ? response.getBody() : "";
		} catch (Exception e) {
			logger.error("Exception occurred while getting report reference in RestAPICall.java(getReportRefInScheduler)for tenantId = "+tenant_id+e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Sends the query twice, as a URL parameter and inside a JSON QueryExecutionRequest body, to
	 * repository/nativequery/string. Any exception is logged and yields null.
	 */
	public String getNativeQueryExecute(String query, String tenant_id) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "repository/nativequery/string");
			builder.queryParam("query", query);
			builder.queryParam("tenant_id", tenant_id);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			QueryExecutionRequest queryRequest = new QueryExecutionRequest();
			queryRequest.setQuery(query);
			HttpEntity<Object> request = new HttpEntity<>(queryRequest,
					createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
			ResponseEntity<String> response = restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.POST,
					request, new ParameterizedTypeReference<String>() {
					});
			return response.getBody();
		} catch (Exception e) {
			logger.error("Exception occurred while fetching values from respository in RestAPICall.java(getNativeQueryExecute)for tenantId = "+tenant_id+e.getMessage(), e);
			return null;
		}
	}
	/**
	 * Records the tenant in lastTenant and then requests the tenant's AuthDetails from
	 * repository/arAuth. It returns that body, or null when a RestClientException occurs. The
	 * tenant is stored even when the lookup fails.
	 */
	public AuthDetails getAllAuthDetailsTokens(String tenantId) {
		HttpStatus status = HttpStatus.OK;
		AuthDetails authDetails=null;
		// Clearing before the put keeps the map at a single tenantId entry for this thread.
		lastTenant.get().clear();
		lastTenant.get().put("tenantId",tenantId);
		
		try {
			HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));
			String repositoryUrl = yamlConfig.getReportRepositoryUrl();
			String acceGetTokensUrl = repositoryUrl + "repository/arAuth";
			acceGetTokensUrl=acceGetTokensUrl+"? &tenant_id="+tenantId;
			restTemplate
					.exchange(acceGetTokensUrl, HttpMethod.GET, request, new ParameterizedTypeReference<AuthDetails>() {
					}).getBody();
			authDetails = restTemplate
					.exchange(acceGetTokensUrl, HttpMethod.GET, request, new ParameterizedTypeReference<AuthDetails>() {
					}).getBody();
			AuthDetails body = restTemplate
					.exchange(acceGetTokensUrl, HttpMethod.GET, request, new ParameterizedTypeReference<AuthDetails>() {
					}).getBody();

		} catch (RestClientException execp) {
			logger.error("Exception occurred in RestAPICall.java(getAllAuthDetailsTokens)for tenantId = "+tenantId+execp.getMessage(), execp);
			status = HttpStatus.INTERNAL_SERVER_ERROR;
			
		}

		return authDetails;
	}

	/**
	 * Fills an InputData with the roles and users of an asset module. Unlike getProjectRolesUsers,
	 * it sends usersId only when that value is non-null and non-empty.
	 */
	public ResponseEntity<InputData> getAssetRolesUsers(long assetModuleId, String tenant_id, String usersId) {
		HttpStatus status = HttpStatus.OK;
		InputData inputData = new InputData();
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));
			String repositoryUrl = yamlConfig.getReportRepositoryUrl();
			String accessRolesUrl = repositoryUrl + "assetmodule/roles";
			String userListUrl = repositoryUrl + "user/userbyid";

			accessRolesUrl = accessRolesUrl + "?assetModuleId=" + assetModuleId+"&tenant_id="+tenant_id+"&authKey="+authKey+"&authToken="+authToken;
			userListUrl = userListUrl + "?assetModuleId=" + assetModuleId+"&tenant_id="+tenant_id+"&authKey="+authKey+"&authToken="+authToken;
			
			// Example: usersId "" or null leaves the URL ending at authToken, while "4,9" adds
			// "&usersId=4,9".
			if (usersId != null && !usersId.isEmpty()) {
				userListUrl = userListUrl + "&usersId=" + usersId;
			}
			
			inputData.setAccessRoles(restTemplate
					.exchange(accessRolesUrl, HttpMethod.GET, request, new ParameterizedTypeReference<List<Object>>() {
					}).getBody());
			inputData.setUserList(restTemplate
					.exchange(userListUrl, HttpMethod.GET, request, new ParameterizedTypeReference<List<Object>>() {
					}).getBody());
		} catch (RestClientException execp) {
			// Returns status 500 with whatever was set before the failing call, such as roles
			// without users.
			status = HttpStatus.INTERNAL_SERVER_ERROR;
		}
		return new ResponseEntity<>(inputData, status);
	}
	
	/**
	 * Overload of getUserID that also sends module. On failure it logs only the exception object
	 * and returns "Internal error" with status 500.
	 */
	public ResponseEntity<String> getUserID(String ids, boolean platform,String tenant_id,String module) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getRepoUserID());
			builder.queryParam("id", ids);
			builder.queryParam("platform", platform);
			builder.queryParam("tenant_id", tenant_id);
			builder.queryParam("module", module);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			String response = restTemplate.getForObject(builder.build().encode().toUri(), String.class);
			return new ResponseEntity<>(response, HttpStatus.OK);
		} catch (RestClientException e) {
			logger.error(e);
			return new ResponseEntity<>("Internal error", HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Reads one config value by key from the repository and returns it as an Integer. Any
	 * exception, including an answer that cannot be converted to Integer, ends in null.
	 */
	public Integer getConfigSetting(String key, String tenant_id) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "config");
			builder.queryParam("key", key);
			builder.queryParam("tenant_id", tenant_id);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			HttpEntity<Object> request = new HttpEntity<>(null,
					createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
			ResponseEntity<Integer> response = restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET,
					request, new ParameterizedTypeReference<Integer>() {
					});
			return response.getBody();
		} catch (Exception e) {
			logger.error("Rrror in fetching values from config settings table in repository :" + e.getMessage(), e);
			return null;
		}

	}

	/**
	 * Posts the query as a JSON QueryExecutionRequest, and also as a URL parameter, to
	 * repository/nativequery, returning the values as strings. Any exception yields null.
	 */
	public List<String> getNativeQueryFilterValues(String query, String tenant_id) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "repository/nativequery");
			builder.queryParam("query", query);
			builder.queryParam("tenant_id", tenant_id);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			QueryExecutionRequest queryRequest = new QueryExecutionRequest();
			queryRequest.setQuery(query);
			HttpEntity<Object> request = new HttpEntity<>(queryRequest,
					createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
			ResponseEntity<List<String>> response = restTemplate.exchange(builder.build().encode().toUri(),
					HttpMethod.POST, request, new ParameterizedTypeReference<List<String>>() {
					});
			return response.getBody();
		} catch (Exception ex) {
			logger.error("error in fetching values from respository :" + ex.getMessage(), ex);
			return null;
		}

	}

	
	/**
	 * Fetches an asset module by id as raw text, or null when any exception occurs.
	 */
	public String getAssetModuleById(int assetModuleId, String tenant_id) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "assetmodule/getAssetModuleById");
			builder.queryParam("assetModuleId", assetModuleId);
			builder.queryParam("tenant_id", tenant_id);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			HttpEntity<Object> request = new HttpEntity<>(null,
					createHeader.createHeader(MediaType.APPLICATION_JSON, 0));
			ResponseEntity<String> response = restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET,
					request, new ParameterizedTypeReference<String>() {
					});
			return response.getBody();
		} catch (Exception e) {
			logger.error("Rrror in fetching values from config settings table in repository :" + e.getMessage(), e);
			return null;
		}
	}

/**
 * Fetches a project's name as plain text from sdproject/projectName. It returns null after logging
 * when any exception occurs.
 */
public String getProjectName(long projectId,String tenantId) {
		try {
			
			AuthDetails authDetails=getAllAuthDetailsTokens(tenantId);
			String authKey=authDetails.getKey();
			String authToken=authDetails.getToken();
			
			HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));
			UriComponentsBuilder builder = UriComponentsBuilder.
					fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "sdproject/projectName");
			builder.queryParam("projectId", projectId);
			builder.queryParam("tenant_id", tenantId);
			builder.queryParam("authKey", authKey);
			builder.queryParam("authToken", authToken);
			return restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET, request, new ParameterizedTypeReference<String>() {
			}).getBody();
		} catch (Exception ex) {
			logger.error("Exception occurred in RestAPICall.java getProjectName method " +ex.getMessage(), ex);
		}
		return null;
	}
/**
 * Fetches the roles of a project from sdproject/rolesOfImport as a string-to-string map. It
 * returns null after logging when any exception occurs.
 */
public Map<String,String> getProjectRoles(long projectId, String tenant_id){
	try {
		
		AuthDetails authDetails=getAllAuthDetailsTokens(tenant_id);
		String authKey=authDetails.getKey();
		String authToken=authDetails.getToken();
		
		HttpEntity<String> request = new HttpEntity<>(createHeader.createHeader(null, 0));
		UriComponentsBuilder builder = UriComponentsBuilder.
				fromHttpUrl(yamlConfig.getReportRepositoryUrl() + "sdproject/rolesOfImport");
		builder.queryParam("projectId", projectId);
		builder.queryParam("tenant_id", tenant_id);
		builder.queryParam("authKey", authKey);
		builder.queryParam("authToken", authToken);
		return restTemplate
				.exchange(builder.build().encode().toUri(), HttpMethod.GET, request, new ParameterizedTypeReference<Map<String, String>>() {
				}).getBody();
	} catch (Exception ex) {
		logger.error("Exception occurred in RestAPICall.java getProjectRoles method " +ex.getMessage(), ex);
	}
	return null;
}
}
