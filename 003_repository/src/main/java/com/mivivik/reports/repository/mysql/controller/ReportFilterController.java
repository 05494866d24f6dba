/*
 * Exposes GET endpoints under /filter that supply report filters: the timetable rows of type 0,
 * the query text for a named template, the field metadata of a query, and the rows a query
 * returns. Each handler first hands tenant_id to TenantUtil unless it equals the configured
 * default tenant name ignoring case. It then delegates to TimeTableRepository, ReportFilterService
 * or TableMetaDataGenerator, which all arrive through the constructor.
 */
package com.mivivik.reports.repository.mysql.controller;

import com.mivivik.reports.repository.mysql.model.filter.TimeTable;
import com.mivivik.reports.repository.mysql.repository.TimeTableRepository;
import com.mivivik.reports.repository.mysql.service.ReportFilterService;
import com.mivivik.reports.repository.mysql.utils.TableMetaDataGenerator;
import com.mivivik.reports.repository.mysql.utils.TenantUtil;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/filter")
public class ReportFilterController {
	@Autowired
	private TenantUtil tenantUtil;
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	private final Logger logger = LogManager.getLogger(ReportFilterController.class);
	private TimeTableRepository repository;
	private ReportFilterService service;
	private TableMetaDataGenerator tableMetaDataGenerator;
	/**
	 * Spring supplies all three collaborators through this constructor, while tenantUtil and
	 * defaultTenantName are injected into fields.
	 */
	public ReportFilterController(TimeTableRepository repository,ReportFilterService service,TableMetaDataGenerator tableMetaDataGenerator) {
		this.repository = repository;
		this.service = service;
		this.tableMetaDataGenerator = tableMetaDataGenerator;
	}

	@GetMapping("/timetable")
	public ResponseEntity<List<TimeTable>> getTimeTable(@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		// Setting the tenant first puts it in place before the repository read below. A tenant
		// equal to the default name skips the call.
		if(tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		// Only rows of type 0L are returned, and the list is wrapped as it is, so an empty result
		// still answers 200 OK.
		List<TimeTable> records = repository.findAllByType(0L);
		return new ResponseEntity<List<TimeTable>>(records, HttpStatus.OK);
	}

	@GetMapping("/query")
	public ResponseEntity<String> getQueryForTemplate(@RequestParam String template,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		// The template string goes straight to ReportFilterService, and the query text it returns
		// becomes the 200 response body.
		return new ResponseEntity<String>(service.getQueryForTemplate(template), HttpStatus.OK);
	}

	@GetMapping
	public Map<String, List<Map<String, Object>>> getTableFields(@RequestParam String query,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		// The map from TableMetaDataGenerator, with a list of row maps under each string key, is
		// serialized as the response body unchanged.
		return tableMetaDataGenerator.getTableFields(query);
	}
	
	@GetMapping("/executor")
	public List<Map<String, Object>> executeQuery(String query,boolean hasQueryColumn,@RequestParam(required = false) boolean hasMacro,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if(tenant_id != null && !(tenant_id.equalsIgnoreCase(defaultTenantName))) {
			tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		return tableMetaDataGenerator.executeQuery(query,hasQueryColumn,hasMacro);
	}
}
