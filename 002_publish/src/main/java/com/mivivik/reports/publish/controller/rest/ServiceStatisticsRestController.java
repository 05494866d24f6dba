/*
 * Answers GET /servicestatistics with every ServiceStatistics record from
 * ServiceStatisticsService. It first switches the tenant through tenantUtil, unless tenant_id
 * matches the configured default name ignoring case. An empty result gives 404, a non-empty one
 * gives 200 with the list, and any exception gives 500 with no body.
 */
package com.mivivik.reports.publish.controller.rest;

import com.mivivik.reports.publish.model.ServiceStatistics;
import com.mivivik.reports.publish.service.ServiceStatisticsService;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/servicestatistics")
@Tag(name = "Service Statistics Rest Controller")
public class ServiceStatisticsRestController {

    private static final Logger logger = LogManager.getLogger(ServiceStatisticsRestController.class);
    private final ServiceStatisticsService serviceStatisticsService;
    @Autowired
    TenantUtil tenantUtil;
    /**
     * A tenant_id equal to this configured name, ignoring case, leaves tenantUtil uncalled.
     */
    @Value("${commonproperties.defaultTenantName}")
    private String defaultTenantName;

    public ServiceStatisticsRestController(ServiceStatisticsService serviceStatisticsService) {
        this.serviceStatisticsService = serviceStatisticsService;
    }

    @Operation(summary = "Get List of Service Statistics", tags = "getServiceStatistics")
    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<ServiceStatistics>> getServiceStatistics(@RequestParam String tenant_id) {
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            List<ServiceStatistics> list = serviceStatisticsService.getAll();
            // An empty list is reported as 404 rather than as 200 with an empty array, so clients
            // must read 404 as meaning there are no statistics.
            if(list.isEmpty()) {
                logger.info("Statistics does not exists");
                return new ResponseEntity<>(HttpStatus.NOT_FOUND);
            }
            logger.info("Found " + list.size() + " stats");
            // Every element's toString goes into a single debug-level log line, which grows with
            // the size of the list.
            logger.debug(Arrays.toString(list.toArray()));
            return new ResponseEntity<>(list, HttpStatus.OK);
        }
        catch (Exception e){
            logger.error("Exception occurred in ServiceStatisticsRestController.java(getServiceStatistics)for tenantId = "+tenant_id + e.getMessage(), e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
