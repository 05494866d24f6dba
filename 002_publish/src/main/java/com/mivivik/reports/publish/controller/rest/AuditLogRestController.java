/*
 * Exposes HTTP endpoints under /auditlog to save an audit record, list all records and fetch one
 * by id, each backed by AuditLogService. Every handler first switches TenantUtil to the tenant
 * named by the required tenant_id query parameter, skipping the switch when it equals
 * defaultTenantName ignoring case, and only then calls the service. Failures inside the service
 * call are logged and turned into a 500 response, or a null body for the lookup by id.
 */
package com.mivivik.reports.publish.controller.rest;

import com.mivivik.reports.publish.model.AuditLog;
import com.mivivik.reports.publish.service.AuditLogService;
import com.mivivik.reports.publish.utils.TenantUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auditlog")
@Tag(name = "Audit log Rest Controller")
public class AuditLogRestController {
    private static final Logger logger = LogManager.getLogger(AuditLogRestController.class);

    private final AuditLogService auditLogService;

    @Value("${commonproperties.defaultTenantName}")
    private String defaultTenantName;

    @Autowired
    TenantUtil tenantUtil;

    public AuditLogRestController(AuditLogService auditLogService) {
        this.auditLogService = auditLogService;

    }
    @Operation(summary = "Create a Audit log record ", tags = {"createAuditlog" })
    @RequestMapping(method = RequestMethod.POST)

    public ResponseEntity<AuditLog> createAuditLog(@RequestBody AuditLog auditLog,@RequestParam String tenant_id) {
        logger.info("Setting current Tenant{}{} " +tenant_id);
        // tenant_id is a required @RequestParam, so a request without it gets 400 before this
        // runs; for the default tenant no tenant is set, and the service runs with whatever tenant
        // context is otherwise current.
        if(tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
            //Set a current tenant name
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}" +tenant_id);
        try {
            // All four of classMethod, dateTime, operation and user must be non-null and
            // non-empty; for example a record with user set to "" is not saved and comes back with
            // 406.
            if(((auditLog.getClassMethod() != null && !auditLog.getClassMethod().isEmpty())&&(auditLog.getDateTime() != null && !auditLog.getDateTime().isEmpty())) && ((auditLog.getOperation() != null && !auditLog.getOperation().isEmpty())&&(auditLog.getUser() != null && !auditLog.getUser().isEmpty()))) {
                auditLogService.save(auditLog);
                logger.info("Added::  " +auditLog);
                return new ResponseEntity<AuditLog>(auditLog, HttpStatus.CREATED);
            }
            return new ResponseEntity<AuditLog>(auditLog, HttpStatus.NOT_ACCEPTABLE );
        } catch (Exception e) {
            logger.error("Exception occurred in AuditLogRestController.java(createAuditLog)for tenantId = "+tenant_id +e.getMessage(),e);
        }
        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Operation(summary = "Get list of AuditLogs in the System", tags = {"getAuditLog" })
    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<AuditLog>> getAuditLog(@RequestParam String tenant_id) {
        logger.info("Setting current Tenant{}{} " +tenant_id);
        if(tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}" +tenant_id);
        try {
            List<AuditLog> list = auditLogService.getAll();
            // An empty list is answered with 404 and no body rather than 200 with an empty array.
            if (list.isEmpty()) {
                logger.info("logs does not exists");
                return new ResponseEntity<List<AuditLog>>(HttpStatus.NOT_FOUND);
            }
            logger.info("Found " + list.size() + " logs");
            // The full list is written only at debug level; info gets just the count.
            logger.debug(Arrays.toString(list.toArray()));
            return new ResponseEntity<>(list, HttpStatus.OK);
        } catch (Exception e) {
            logger.error("Exception occurred in AuditLogRestController.java(getAuditLog)for tenantId = "+tenant_id +e.getMessage(),e);
        }
        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
    }
    @RequestMapping(method = RequestMethod.GET, value = "/id/{id}/key/{key}")
    private AuditLog getById(@PathVariable("id") Integer id, @PathVariable String key, @RequestParam String tenant_id ) {
        logger.info("Setting current Tenant{}{} " +tenant_id);
        if(tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}" +tenant_id);
        try {
            // key from the path is only logged and plays no part in the lookup.
            logger.info(key);
            return auditLogService.getById(id);
        } catch (Exception e) {
            logger.error("Exception occurred in AuditLogRestController.java(getById)for tenantId = "+tenant_id +e.getMessage(),e);
        }
        // On an exception the handler returns null, which Spring writes as a 200 response with an
        // empty body.
        return null;
    }
}
