/*
 * Serves HTTP endpoints under /reptemplate that create, delete and update report template records
 * through the repository. It also builds a select statement text from columns picked in a
 * document, and fetches a template's fields through templateService. Every handler first switches
 * the tenant with tenantUtil, unless tenant_id equals the configured default tenant name ignoring
 * case, and only then touches the repository or service. Failures are logged with the tenant id:
 * addTemplate rethrows, getFieldsByTemplate answers 500 with a configured message, and the other
 * handlers return null.
 */
package com.mivivik.reports.publish.controller.rest;

import com.mivivik.reports.publish.dto.ReportTemplateFieldsDto;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.ReportTemplateFields;
import com.mivivik.reports.publish.model.TableColumns;
import com.mivivik.reports.publish.model.yamlconfig.MessagesError;
import com.mivivik.reports.publish.model.yamlconfig.MessagesInfo;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.publish.repository.ReportTemplateFieldsRepository;
import com.mivivik.reports.publish.service.ReportTemplateService;
import com.mivivik.reports.publish.utils.TenantUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/reptemplate")
@CrossOrigin(origins = "*")
public class ReportTemplateController {

    /**
     * Template records are read and written through this repository directly by the add, delete
     * and update handlers, not through templateService.
     */
    @Autowired
    ReportTemplateFieldsRepository templateRepository;
    /**
     * Compared with tenant_id ignoring case; a match means the handlers skip tenantUtil entirely
     * for that request.
     */
    @Value("${commonproperties.defaultTenantName}")
    private String defaultTenantName;
    @Autowired
    ReportTemplateService templateService;

    @Autowired
    TenantUtil tenantUtil;

    /**
     * The message and config beans come through the constructor and are picked by qualifier name,
     * while the repository, service and tenant helper are field-injected.
     */
    public ReportTemplateController(@Qualifier("messagesInfo") MessagesInfo msgInfo, @Qualifier("messagesError") MessagesError msgError, YAMLConfig yamlConfig) {
        this.msgError = msgError;
        this.msgInfo = msgInfo;
        this.yamlConfig = yamlConfig;
    }
    private final MessagesInfo msgInfo;
    private final MessagesError msgError;
    private final YAMLConfig yamlConfig;
    List<ReportTemplateFields> templateList = null;
    private static final Logger logger = LogManager.getLogger(ReportTemplateController.class.getName());

    /* Function : addTemplate
       Request Type : POST
       Description: Method to Insert new Template
    */
    @PostMapping("/addtemplate")
    public ReportTemplateFields addTemplate(@RequestBody ReportTemplateFieldsDto templateDto, @RequestParam String tenant_id){
        logger.info("Setting current Tenant{}{} "+tenant_id);
        // tenant_id is a required request parameter, so Spring rejects a request lacking it before
        // this point; the null check only guards direct calls.
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            // A new ModelMapper is built on each call and maps DTO properties onto the entity by
            // matching names.
            ModelMapper mapper = new ModelMapper();
            //mapping DTO to Model
            ReportTemplateFields reportTemplate = mapper.map(templateDto, ReportTemplateFields.class);
            //saving model
            templateRepository.save(reportTemplate);
            // Returns the mapped object that was handed to save, not the value that save returns.
            return reportTemplate;
        }
        catch (Exception e){
            logger.error("Exception occurred in ReportTemplateController.java(addTemplate)for tenantId = "+tenant_id + e.getMessage(), e);
            // Rethrowing leaves the HTTP response to Spring's error handling, unlike the other
            // handlers in this class, which catch the exception.
            throw e;
        }
    }

    /* Function : removeTemplate
       Request Type : POST
       Description: Method to Delete template
    */
    @PostMapping("/deletetemplate")
    public String removeTemplate(@RequestParam("templateid") Integer templateId, @RequestParam String tenant_id){
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            // The template is looked up by id within the tenant selected above; "Failed To Delete
            // Template" is returned only if that lookup yields null.
            ReportTemplateFields template = templateRepository.getById(templateId);
            if (template == null) {
                return "Failed To Delete Template";
            }
            //deleting model
            templateRepository.delete(template);
            return "Success";
        }
        catch (Exception e){
            logger.error("Exception occurred in ReportTemplateController.java(removeTemplate)for tenantId = "+tenant_id + e.getMessage(), e);
            // A null String from a REST handler gives an empty response body, so the client sees
            // neither "Success" nor the failure text.
            return null;
        }
    }

    /* Function : updateTemplate
       Request Type : POST
       Description: Method to Update template
    */
    @PostMapping("/updateTemplate")
    public ReportTemplateFields updateTemplate(@RequestBody ReportTemplateFieldsDto reportTemplateDto, @RequestParam String tenant_id){
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            //taking id of template
            Integer templateId = reportTemplateDto.getId();
            ReportTemplateFields template = templateRepository.getById(templateId);
            ModelMapper mapper = new ModelMapper();
            //converting fields of DTO to model
            template = mapper.map(reportTemplateDto, ReportTemplateFields.class);
            //saving this updated model
            return templateRepository.save(template);
        }
        catch (Exception e){
            logger.error("Exception occurred in ReportTemplateController.java(updateTemplate)for tenantId = "+tenant_id + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Builds a select statement text from the selected table columns of the document.
     * @param documentForQuery document holding the selected columns
     * @return the select statement, or null on failure
     */
    @PostMapping("/buildquery")
    public String queryBuilder(@RequestBody Document documentForQuery, @RequestParam String tenant_id){
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            // Example: selected columns (orders, id) and (orders, name) give the list text
            // "[orders.id, orders.name]", so the result is "select  orders.id, orders.name  from
            // sd_servicereqmaster;".
            StringBuilder finalQuery = new StringBuilder("select ");
            List<String> columnsList = new ArrayList<>();
            // A document without metadata throws here and ends in the catch with a null return; an
            // empty column list leaves only spaces between select and from.
            List<TableColumns> selectedColumns = documentForQuery.getMetaData().getSelectedTableColumns();
            for (TableColumns t : selectedColumns) {
                String tableName = t.getTableName();
                String columnName = t.getColumnName();
                String fullyQualifiedColumnName = tableName + "." + columnName;
                columnsList.add(fullyQualifiedColumnName);
            }
            // The from clause is always sd_servicereqmaster, whatever tables the selected columns
            // name.
            finalQuery.append(columnsList.toString()).append(" from ").append("sd_servicereqmaster;");
            // List.toString wraps the items in brackets and joins them with ", ", so turning both
            // brackets into spaces leaves a plain comma-separated column list; a bracket inside a
            // table or column name is replaced too.
            return finalQuery.toString().replace('[', ' ').replace(']', ' ');
        }
        catch (Exception e){
            logger.error("Exception occurred in ReportTemplateController.java(queryBuilder)for tenantId = "+tenant_id + e.getMessage(), e);
            return null;
        }
    }

    /* Function : getFieldsByTemplate
       Request Type : GET
       Description: Method to get all fields of template
    */
    @RequestMapping(method = RequestMethod.GET, value = "/fields/template")
    public ResponseEntity<?> getFieldsByTemplate(@RequestParam long templateId, @RequestParam int projectId,
                                                 @RequestParam String templateType, @RequestParam String tenant_id,
                                                 @RequestParam(required = false, defaultValue="0")int assetModuleId)
            throws PublishServiceException {
        logger.info("Setting current Tenant{}{} "+tenant_id);
        if(tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)){
            tenantUtil.setTenant(tenant_id);
        }
        logger.info("Current Tenant Updated to {}{}"+tenant_id);
        try {
            // assetModuleId is 0 when the request omits it, and the service receives tenant_id
            // itself as well as running after the tenant switch.
            return new ResponseEntity<>(templateService.getFieldsByTemplate(templateId, projectId, templateType, tenant_id, assetModuleId), HttpStatus.OK);
        }
        catch (Exception e){
            logger.error("Exception occurred in ReportTemplateController.java(getFieldsByTemplate)for tenantId = "+tenant_id + e.getMessage(), e);
            // Any failure from the service becomes a 500 whose body is the configured
            // failed-to-get-fields message, so the declared PublishServiceException never leaves
            // this method.
            return new ResponseEntity<>(msgError.getFailedToGetTempFields(),HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
