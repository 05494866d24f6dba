/*
 * Exposes /reporttype endpoints that save one report type or a list of them, and that read report
 * types by platform or through a filtered custom view. Each endpoint delegates to
 * ReportTypeService. Each handler first switches the tenant through tenantUtil, unless tenant_id
 * equals the configured default name ignoring case, so the service call runs after that switch.
 * Errors are logged with the tenant id: saveReport, getByType and getCustomView answer 500, while
 * putList rethrows.
 */
package com.mivivik.reports.publish.controller.rest;

import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.ReportTypes;
import com.mivivik.reports.publish.model.yamlconfig.MessagesError;
import com.mivivik.reports.publish.model.yamlconfig.MessagesInfo;
import com.mivivik.reports.publish.service.ReportTypeService;
import com.mivivik.reports.publish.utils.TenantUtil;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller class to save report types of combinations
 */
@CrossOrigin(origins = "*")
@RestController
@RequestMapping("/reporttype")
public class ReportTypeController {

    /**
     * Set once by the constructor, through which Spring injects the service.
     */
    private ReportTypeService reportTypeService;

    @Autowired
    TenantUtil tenantUtil;
    @Value("${commonproperties.defaultTenantName}")
    private String defaultTenantName;
    /**
     * The message beans are field-injected and chosen by qualifier name; msgInfo supplies the
     * saved and required-fields texts, and msgError supplies the custom-view failure text.
     */
    @Autowired
    @Qualifier("messagesInfo")
    private MessagesInfo msgInfo;
    @Autowired
    @Qualifier("messagesError")
    private MessagesError msgError;
    private static final Logger logger = LogManager.getLogger(ReportTypeController.class);

    public ReportTypeController(ReportTypeService reportTypeService){
        this.reportTypeService = reportTypeService;
    }

    /* Function : saveReport
       Request Type : Post
       Description : reference to service, save types of the combinations of the publish mode
    */
    @PostMapping
    public ResponseEntity<String> saveReport(@RequestBody ReportTypes reportTypes, @RequestParam String tenant_id){
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            // Name and type must both be non-null and non-empty; for example, name "Monthly" with
            // type "" skips the save.
            if(reportTypes.getName() != null && !reportTypes.getName().isEmpty() &&
                    reportTypes.getType() != null && !reportTypes.getType().isEmpty()){
                reportTypeService.save(reportTypes);
                // A successful save answers 201 with the report-type-saved message.
                return new ResponseEntity<>(msgInfo.getReportTypeSaved(),HttpStatus.CREATED);
            }
            // Missing fields still answer 200, not an error status, so callers must read the
            // message body to tell this case apart from a save.
            return new ResponseEntity<>(msgInfo.getRequiredFields(),HttpStatus.OK);
        }
        catch (Exception e) {
            logger.error("Exception occurred in ReportTypeController.java(saveReport)for tenantId = "+tenant_id + e.getMessage(), e);
            // The 500 response here and in getByType carries no body.
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /** Function : getByType
    * Request Type : GET
    * Description : reference to service method to get report types by platform
    */
    @GetMapping
    public  ResponseEntity<List<ReportTypes>> getByType(@RequestParam(required = true) boolean platform, @RequestParam String tenant_id){
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            // platform is a required boolean, so Spring rejects requests that lack it or carry a
            // value it cannot convert; the service's list is returned with 200.
            return new ResponseEntity<>(reportTypeService.findByPlatform(platform), HttpStatus.OK);
        }
        catch (Exception e){
            logger.error("Exception occurred in ReportTypeController.java(getByType)for tenantId = "+tenant_id + e.getMessage(), e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /** Function : getCustomView
    * Request Type : GET
    * Description : Method responsible for fetching template based on filter provided
    */
    @RequestMapping(method = RequestMethod.GET, value = "/custom")
    public ResponseEntity<?> getCustomView(@RequestParam boolean platform, @RequestParam(required = false, defaultValue = "0") long id,
                                           @RequestParam(required = false) String templateTypeVal, @RequestParam(required = false) String fileName,
                                           @RequestParam(required = false) String usersId, @RequestParam String module,
                                           @RequestParam String tenant_id,
                                           @RequestParam(required = false, defaultValue="0")long assetModuleId)
            throws PublishServiceException {
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            // id and assetModuleId default to 0 when omitted, and templateTypeVal, fileName and
            // usersId may be null; usersId is passed last to the service, after assetModuleId, not
            // in its request-parameter position.
            return new ResponseEntity<> (reportTypeService.getPublishView(platform, id, templateTypeVal, fileName, module, tenant_id,
                    assetModuleId, usersId), HttpStatus.OK);
        }
        catch (Exception e){
            logger.error("Exception occurred in ReportTypeController.java(getCustomView)for tenantId = "+tenant_id + e.getMessage(), e);
            // Any failure answers 500 with the configured init-data-failed message as the body.
            return new ResponseEntity<>(msgError.getInitDataFailed(),HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /* Function : putList
       Request Type : POST
       Description : Passing list of report types to service
    */
    @PostMapping("/all")
    public void putList(@RequestBody List<ReportTypes> reportTypes, @RequestParam String tenant_id){
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try{
            // Each item is saved by its own service call, without the name and type check that
            // saveReport applies. A failure stops the loop, and items saved before it are not
            // undone here.
            for (ReportTypes r : reportTypes) {
                reportTypeService.save(r);
            }
        }
        catch (Exception e){
            logger.error("Exception occurred in ReportTypeController.java(putList)for tenantId = "+tenant_id + e.getMessage(), e);
            // the caller learns that the list is not (wholly) saved
            throw e;
        }
    }
}
