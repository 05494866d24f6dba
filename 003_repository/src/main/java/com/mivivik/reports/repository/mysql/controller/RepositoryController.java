/*
 * Exposes /repository endpoints that run report queries and stored procedures through
 * NativeQueries and read tenant data through UserManagementService and ConfigSettingRepository.
 * Each handler first selects the tenant: it passes the tenant id to TenantUtil unless the id
 * equals the configured default name ignoring case, and only then runs its lookup. Most handlers
 * take tenant_id as a request parameter, but csvDownload reads it from the request body. Tabular
 * and procedure results branch on the request's type: html chooses a grid-shaped result and any
 * other value the PDF/Excel shape.
 */
package com.mivivik.reports.repository.mysql.controller;

import com.mivivik.reports.repository.dto.ChartQueryExecutionRequest;
import com.mivivik.reports.repository.dto.FilterValue;
import com.mivivik.reports.repository.dto.QueryExecutionRequest;
import com.mivivik.reports.repository.mysql.model.sd.StoredProcedureParamsDto;
import com.mivivik.reports.repository.mysql.repository.ConfigSettingRepository;
import com.mivivik.reports.repository.mysql.service.UserManagementService;
import com.mivivik.reports.repository.mysql.utils.NativeQueries;
import com.mivivik.reports.repository.mysql.utils.TenantUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/repository")
public class RepositoryController {
	@Autowired
	private TenantUtil tenantUtil;
	/**
	 * Injected through the only constructor. ums and configSettingRepository below are
	 * field-injected instead.
	 */
	private NativeQueries nativeQuery;
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;
	private Logger logger = LogManager.getLogger(RepositoryController.class);
	@Autowired
	UserManagementService ums;
	@Autowired
	ConfigSettingRepository configSettingRepository;

	public RepositoryController(NativeQueries nativeQuery) {
		this.nativeQuery = nativeQuery;

	}

	@PostMapping("/query/resultset")
	public List<?> getResultSetForFields(@RequestBody QueryExecutionRequest tabularExecutionReq,
			@RequestParam String tenant_id) {

		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// The comparison ignores case and puts the literal first. So a type of HTML takes the grid
		// path, and a null type falls through to the PDF/Excel path without throwing.
		if ("html".equalsIgnoreCase(tabularExecutionReq.getType())) {
			return nativeQuery.getResultSetForSlickGrid(tabularExecutionReq.getQuery(),
					tabularExecutionReq.getColumns());
		} else {
			return nativeQuery.getResultSetForPDFExcel(tabularExecutionReq.getQuery(),
					tabularExecutionReq.getColumns());
		}
	}

	@PostMapping("/procedure/resultset")
	public ResponseEntity<?> getResultSetForProcedure(@RequestBody QueryExecutionRequest tabularExecutionReq,
			@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// This uses the same split as the query endpoint, but the whole request goes to
		// NativeQueries. The ResponseEntity it returns is passed back directly, so its status and
		// body reach the caller as they are.
		if ("html".equalsIgnoreCase(tabularExecutionReq.getType())) {
			return nativeQuery.getResultSetForProcedureSlickGrid(tabularExecutionReq);
		} else {
			return nativeQuery.getResultSetForProcedurePDFExcel(tabularExecutionReq);
		}
	}

	@PostMapping("/nativequery")
	public List<?> executeNativeQuery(@RequestParam String query, @RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// The query text arrives as a request parameter and goes directly to NativeQueries.
		return nativeQuery.executeNativeQuery(query);
	}

	@GetMapping("/availablesp")
	public ResponseEntity<List<String>> getAvailableStoredProcedures(@RequestParam String tenant_id) {
		logger.info(" availablesp Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("availablesp Current Tenant Updated to {}{}" + tenant_id);
		// tenant_id goes to the service as an argument as well as to TenantUtil.
		return new ResponseEntity<List<String>>(ums.getAvailableSp(tenant_id), HttpStatus.OK);
	}

	@GetMapping("/procparams")
	public ResponseEntity<?> getSelectedSpParams(@RequestParam String procedureName, @RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		List<StoredProcedureParamsDto> response = ums.getSelectedStoredProcedureParams(procedureName, tenant_id);
		// An empty parameter list is answered as an unknown procedure, with 404 and a plain text
		// message. The ResponseEntity<?> return type lets either body through.
		if (response.isEmpty()) {
			logger.error("Exception while getting params of " + procedureName);
			return new ResponseEntity<String>("Not a valid procedure!!", HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<List<StoredProcedureParamsDto>>(response, HttpStatus.OK);
	}

	@PostMapping("/filter")
	public List<FilterValue> executeFilterQuery(@RequestBody String query, @RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// Here the query is the raw request body string rather than a request parameter.
		return nativeQuery.executeFilterQuery(query);
	}

	@GetMapping("/getdatasource")
	public ResponseEntity<?> getDataSource(@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// The tenant id also goes to NativeQueries, and the result is wrapped with 200 OK.
		return new ResponseEntity<>(nativeQuery.getDataSource(tenant_id), HttpStatus.OK);
	}

	@PostMapping("/nativequery/string")
	public ResponseEntity<String> getSingleStringFromQuery(@RequestBody QueryExecutionRequest exQuery,
			@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);

		// This calls the executeNativeQuery overload that takes the whole QueryExecutionRequest
		// and returns a single String. It is not the List-returning overload used by /nativequery.
		return new ResponseEntity<String>(nativeQuery.executeNativeQuery(exQuery), HttpStatus.OK);
	}

	@PostMapping("/chartQuery/resultset")
	public ChartQueryExecutionRequest executeChartQuery(@RequestBody String query, @RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		// The raw body string is the query, and the ChartQueryExecutionRequest that NativeQueries
		// returns is sent back as the response.
		return nativeQuery.executeChartQuery(query);
	}

	@PostMapping("/rowmerge/resultset")
	public List<?> getResultSetForExcelMerge(@RequestBody QueryExecutionRequest tabularExecutionReq,@RequestParam String tenant_id){
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		// Only the query and columns of the request are used here; its type plays no part.
		return nativeQuery.excelDataMerge(tabularExecutionReq.getQuery(), tabularExecutionReq.getColumns());
	}


	@PostMapping("/downloadcsv")
	public String csvDownload(@RequestBody QueryExecutionRequest tabularExecutionReq) {
		// This endpoint takes only a body, so the tenant comes from the body's tenant_id field
		// rather than from a request parameter.
		logger.info("Setting current Tenant{}{} " + tabularExecutionReq.getTenant_id());
		if (tabularExecutionReq.getTenant_id() != null && !(tabularExecutionReq.getTenant_id().equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tabularExecutionReq.getTenant_id());
		}
		logger.info("Current Tenant Updated to {}{}" + tabularExecutionReq.getTenant_id());
		// The type and the columns map are passed on with the query, and the String that
		// NativeQueries returns becomes the response body.
		return nativeQuery.csvDownloadwithSelectedColumns(tabularExecutionReq.getQuery(), tabularExecutionReq.getType(), tabularExecutionReq.getColumnsMap());
	}

	/** The tenant's key and token (configSettings AR_AUTH_KEY, AR_AUTH_TOKEN) that the publish service checks its callers against. */
	@GetMapping("/arAuth")
	public Map<String, String> getAuthDetails(@RequestParam String tenant_id) {
		// tenant_id is a required parameter, so Spring rejects a request without it before this
		// comparison runs.
		if (!tenant_id.equalsIgnoreCase(defaultTenantName)) {
			tenantUtil.setTenant(tenant_id);
		}
		// The map holds exactly two entries, key and token, and each is read from its setting row
		// after the tenant is chosen.
		Map<String, String> authDetails = new HashMap<>();
		authDetails.put("key", configSettingRepository.findBySettingKey("AR_AUTH_KEY").getSettingValue());
		authDetails.put("token", configSettingRepository.findBySettingKey("AR_AUTH_TOKEN").getSettingValue());
		return authDetails;
	}
}
