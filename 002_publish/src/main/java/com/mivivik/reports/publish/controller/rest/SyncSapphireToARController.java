/*
 * Receives POST /sync/user/roles with a user-and-role sync request and hands it, with tenant_id,
 * to syncService. Before that it switches the tenant through tenantUtil, unless tenant_id matches
 * the configured default name ignoring case. Spring treats the mapping "sync", written without a
 * leading slash, the same as "/sync". The service's result is returned with 200; any exception is
 * logged and its message returned as the body with 500.
 */
package com.mivivik.reports.publish.controller.rest;

import com.mivivik.reports.publish.dto.UserRoleSyncRequest;
import com.mivivik.reports.publish.service.SyncSapphireUserAndRolesService;
import com.mivivik.reports.publish.utils.TenantUtil;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins = "*")
@RequestMapping("sync")
@Tag(name = "Sync Rest Controller")
public class SyncSapphireToARController {
    private static final Logger logger = LogManager.getLogger(SyncSapphireToARController.class);

    @Autowired
    TenantUtil tenantUtil;
    /**
     * A tenant_id equal to this configured name, ignoring case, skips the tenant switch.
     */
    @Value("${commonproperties.defaultTenantName}")
    private String defaultTenantName;
    @Autowired
    private SyncSapphireUserAndRolesService syncService;

    @PostMapping("/user/roles")
    public ResponseEntity<?> syncSapphireUserAndRole(@RequestBody UserRoleSyncRequest userAndRoleObj, @RequestParam String tenant_id) {
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            // The service receives tenant_id directly, in addition to the tenant switch above.
            return new ResponseEntity<>(syncService.syncSapphireUserAndRole(userAndRoleObj, tenant_id), HttpStatus.OK);
        }
        catch (Exception e){
            logger.error("Exception occurred in SyncSapphireToARController.java(syncSapphireUserAndRole)for tenantId = "+tenant_id + e.getMessage(), e);
            // The exception's message, which may be null, is sent to the client as the 500 body.
            return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
