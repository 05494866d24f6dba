/*
 * Exposes the `/publish` REST endpoints that create, edit, list, delete, export and import report
 * definitions (crosstab, drilldown chart, tabular, stored procedure, uploaded RPT and asset
 * analytical) and the separate MIS reports. Every handler first switches the tenant through
 * tenantUtil unless `tenant_id` matches the configured default name, and only then calls the
 * services, so the tenant switch must come before any data access. The publish handlers share one
 * path: check for a duplicate name, build a label from name, module and the next max id, build the
 * query, map the UI object to PublishMetadataDto with ModelMapper, attach roles and users, then
 * save through birtService. Most failures are caught and turned into a response with a text body,
 * usually with status 500.
 */
package com.mivivik.reports.publish.controller.rest;

import com.mivivik.reports.publish.dto.ChartDto;
import com.mivivik.reports.publish.dto.CrosstabDto;
import com.mivivik.reports.publish.dto.ExecutionParamsDto;
import com.mivivik.reports.publish.dto.PublishMetadataDto;
import com.mivivik.reports.publish.dto.PublishMisMetadataDto;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.ReportPermissionDto;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.PageableDocument;
import com.mivivik.reports.publish.dto.ui.UiChartDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetaEditDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.dto.ui.UiPublishMisMetaEditDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMisMetadataDto;
import com.mivivik.reports.publish.dto.ui.UiReportPermissionsDto;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.PublishMetadata;
import com.mivivik.reports.publish.model.TableColumns;
import com.mivivik.reports.publish.model.UserAccessibleReport;
import com.mivivik.reports.publish.model.yamlconfig.MessagesError;
import com.mivivik.reports.publish.model.yamlconfig.MessagesInfo;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.publish.repository.PublishMetadataRepository;
import com.mivivik.reports.publish.repository.ReportTemplateFieldsRepository;
import com.mivivik.reports.publish.service.AggregateFunctionService;
import com.mivivik.reports.publish.service.BirtService;
import com.mivivik.reports.publish.service.DocumentService;
import com.mivivik.reports.publish.service.PublishService;
import com.mivivik.reports.publish.service.QueryBuilder;
import com.mivivik.reports.publish.service.ReportTemplateService;
import com.mivivik.reports.publish.service.impl.StoredProcedureServiceImpl;
import com.mivivik.reports.publish.utils.SaveFile;
import com.mivivik.reports.publish.utils.TenantUtil;
import com.mivivik.reports.publish.utils.TimeElapseCounter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@CrossOrigin(value = "*")
@RequestMapping("/publish")
@Tag(name = "Publish Rest Controller")
public class PublishController {
	/**
	 * One log4j logger for all handlers; the tenant lines concatenate the id onto the message text
	 * rather than passing it as a placeholder argument.
	 */
	private static final Logger logger = LogManager.getLogger(PublishController.class);

	/**
	 * Field-injected; only the aggregate-function lookup endpoint reads it.
	 */
	@Autowired
	AggregateFunctionService aggregateFunction;
	
	/**
	 * Holds the per-request tenant switch; every handler calls `setTenant` before touching
	 * services, except when the id is null or equals the default tenant name.
	 */
	@Autowired
	TenantUtil tenantUtil;
	
	/**
	 * Read from `commonproperties.defaultTenantName`; handlers compare it case-insensitively, so
	 * "Default" and "default" both skip the tenant switch.
	 */
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;
	
	/**
	 * Set once by the constructor; supplies the next report id through `getMaxId()` and persists,
	 * deletes and reference-checks reports.
	 */
	private BirtService birtService;
	/**
	 * Copies matching properties from the UI request objects into the DTOs that birtService
	 * persists, and from permission UI objects into ReportPermissionDto.
	 */
	private ModelMapper modelMapper;
	/**
	 * Resolved through the `messagesInfo` qualifier; supplies the success texts returned with
	 * status 200.
	 */
	private final MessagesInfo msgInfo;
	/**
	 * Resolved through the `messagesError` qualifier; supplies the error texts used when a delete
	 * or template-field lookup fails.
	 */
	private final MessagesError msgError;
	private final YAMLConfig yamlConfig;

	/**
	 * Read directly by the RPT handlers, by id to recover a stored main query and by report label
	 * to find the record an uploaded or regenerated file belongs to.
	 */
	@Autowired
	private PublishMetadataRepository repo;

	@Autowired
	ReportTemplateFieldsRepository templateRepository;


	/**
	 * Field-injected even though the constructor also takes a ReportTemplateService; only
	 * `getColumnNameById` uses it.
	 */
	@Autowired
	ReportTemplateService templateService;

	/**
	 * Injected as the concrete implementation class; `publishStoredProcedure` uses it to build the
	 * procedure call from the UI object and the mapped DTO.
	 */
	@Autowired
	StoredProcedureServiceImpl spService;

	/**
	 * Spring picks this QueryBuilder bean by its generic type argument; it is the only builder
	 * that receives a non-null RPTComponents argument.
	 */
	@Autowired
	private QueryBuilder<CrosstabDto> crosstabService;

	/**
	 * Chart QueryBuilder shared by the drilldown and asset analytical handlers, always called with
	 * a null second argument.
	 */
	@Autowired
	private QueryBuilder<ChartDto> chartService;

	/**
	 * Tabular QueryBuilder, also called with a null second argument.
	 */
	@Autowired
	private QueryBuilder<TableColumnsDto> tabularService;


	/**
	 * Main service behind almost every endpoint: duplicate checks, role assignment, listings, edit
	 * metadata, filters, import and export.
	 */
	@Autowired
	private PublishService publishService;

	public PublishController(BirtService birtService, DocumentService documentService, ModelMapper modelMapper,
			SaveFile saveFile, @Qualifier("messagesInfo") MessagesInfo msgInfo,
			ReportTemplateService templateService, YAMLConfig yamlConfig,
			@Qualifier("messagesError") MessagesError msgError) {
		this.birtService = birtService;

		this.modelMapper = modelMapper;
		this.msgInfo = msgInfo;
		this.msgError = msgError;
		this.yamlConfig = yamlConfig;
	}

	/**
	 * Creates or updates a crosstab report. The next id is read before the try block, so a failure
	 * in `getMaxId` is not turned into the 500 response below. In edit mode nothing is saved
	 * unless the id is non-zero, yet the update-success message is still returned; edits keep the
	 * stored template name and refresh the last-modified time.
	 */
	@Operation(summary = "Publish Crosstab Report", tags = { "publishCrosstabReports" })
	@PostMapping("/crosstab")
	public ResponseEntity<String> publishCrosstab(@RequestParam(value = "platform") boolean platform,
			@RequestBody UiPublishMetadata<CrosstabDto> uiPublishMetadata,@RequestParam(value = "tenant_id") String tenant_id,@RequestParam boolean editMode) {
		// Every handler opens with this three-step tenant block; it must run before any service or
		// repository call so they act on the caller's tenant.
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		// A null tenant id and the default tenant name both skip the switch; the comparison
		// ignores case.
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		
		// The label suffix is one above the current max id; for example, max id 41 gives 42. Only
		// the create branch uses it here.
		Long maxId = this.birtService.getMaxId() + 1;
		try {
			// Runs before either branch, so new and edited crosstabs both pass through it before
			// the query is built and the object is mapped.
			publishService.setColumnDisplayNameWithFieldId(uiPublishMetadata,tenant_id);
			if(!editMode) {
				// The service returns the names that already match; any non-empty list means the
				// name is taken, and the reply uses status 500 rather than a conflict status.
				List<String> duplicates = duplicateReportName(uiPublishMetadata.getReportName());
				if(duplicates.size()!=0) {
					return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
				}
				// Label format is name_module_id; name "Sales", module "HR" and max id 41 give
				// "Sales_HR_42". Edits keep whatever label the request carries.
				uiPublishMetadata.setReportLabel(uiPublishMetadata.getReportName() + "_" + uiPublishMetadata.getModule() + "_"
					+ maxId);
				// The crosstab builder gets a component holder with a null first argument, the
				// chosen columns, the chosen filter columns and the report name, along with the UI
				// object itself.
				RPTComponents<CrosstabDto> rptDto = new RPTComponents<>(null, uiPublishMetadata.getSelectedTableColumns(), uiPublishMetadata.getSelctedFilterColumns(), uiPublishMetadata.getReportName());
				crosstabService.buildReportQuery(uiPublishMetadata, rptDto,tenant_id);
				
				// Mapping comes after the query build so that whatever the builder set on the UI
				// object is copied into the DTO that gets saved.
				PublishMetadataDto publishMetadata = this.modelMapper.map(uiPublishMetadata, PublishMetadataDto.class);
				// Roles and users must be attached to the DTO before it is saved; the platform
				// flag is passed through unchanged.
				publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
				birtService.savePublishReport(publishMetadata);
				
			}else {
				// An id of 0 means the request names no stored report, so the whole edit is
				// skipped.
				if(uiPublishMetadata.getId()!=0) {
					// `get(0)` needs at least one stored name; an empty list raises
					// IndexOutOfBoundsException, which the PublishServiceException handler below
					// does not catch.
					List<String> reportNames = publishService.getReportName(uiPublishMetadata.getId());
					// An unchanged name needs no duplicate check, because the only match would be
					// the report being edited.
					if(reportNames.get(0).equals(uiPublishMetadata.getReportName())) {
						RPTComponents<CrosstabDto> rptDto = new RPTComponents<>(null, uiPublishMetadata.getSelectedTableColumns(), uiPublishMetadata.getSelctedFilterColumns(), uiPublishMetadata.getReportName());
						crosstabService.buildReportQuery(uiPublishMetadata, rptDto,tenant_id);
						// Set on the UI object before mapping so the new timestamp reaches the
						// saved DTO.
						uiPublishMetadata.setLastModified(TimeElapseCounter.getDateTimeNow());
						PublishMetadataDto publishMetadata = this.modelMapper.map(uiPublishMetadata, PublishMetadataDto.class);
						// The template name is taken from the stored report, overriding what the
						// mapping copied from the request.
						publishMetadata.setTemplateName(publishService.getTemplateName(uiPublishMetadata.getId()).getTemplateName());
						publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
						
						birtService.savePublishReport(publishMetadata);
					}else {
						// The report is being renamed, so the new name must not belong to any
						// other report.
						List<String> duplicates = duplicateReportName(uiPublishMetadata.getReportName());
						if(duplicates.size()!=0) {
							return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
						}
						RPTComponents<CrosstabDto> rptDto = new RPTComponents<>(null, uiPublishMetadata.getSelectedTableColumns(), uiPublishMetadata.getSelctedFilterColumns(), uiPublishMetadata.getReportName());
						crosstabService.buildReportQuery(uiPublishMetadata, rptDto,tenant_id);
						uiPublishMetadata.setLastModified(TimeElapseCounter.getDateTimeNow());
						PublishMetadataDto publishMetadata = this.modelMapper.map(uiPublishMetadata, PublishMetadataDto.class);
						publishMetadata.setTemplateName(publishService.getTemplateName(uiPublishMetadata.getId()).getTemplateName());
						publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
						birtService.savePublishReport(publishMetadata);
					}
				}
			}			
		} catch (PublishServiceException e) {
			// Only PublishServiceException is handled here; runtime exceptions from the services
			// escape the method and are left to Spring.
			logger.error("Error While Publishing Report" + e ,e.getMessage());
			return new ResponseEntity<>("Error while publishing report!", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// The success text depends only on editMode, so a skipped edit (id 0) still reports
		// success.
		if(!editMode)
		return new ResponseEntity<>(msgInfo.getReportPublished(), HttpStatus.OK);
		else
		return new ResponseEntity<>(msgInfo.getReportUpdateSuccess(), HttpStatus.OK);
	}
	
	/**
	 * Returns one stored report as JSON. `ObjectUtils.isEmpty` on a plain DTO is true only for
	 * null, so a missing report gives 500 with "Report does not exist". A null id skips the lookup
	 * and reaches the generic 500 at the end.
	 */
	@Operation(summary = "getReportById", tags = { "getReportById" })
	@GetMapping(value = { "/getreport/id" }, produces = "application/json")
	public ResponseEntity<?> getReportById(@RequestParam("id") Long id,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		try {
			if (id != null) {
				PublishMetadataDto report = this.publishService.getPublishReportById(id);
				if(!ObjectUtils.isEmpty(report)) {
					// Three-argument constructor with null headers; the DTO becomes the response
					// body.
					return new ResponseEntity<>(report, null, HttpStatus.OK);
				}else {
					return new ResponseEntity<>("Report does not exist",HttpStatus.INTERNAL_SERVER_ERROR);
				}
				
			} 
		}catch (Exception e) {
			logger.error("Exception occurred while getting document by Id in PublishController.java(getReportById) for tenantId = "+tenant_id+e.getMessage(),e);
			return new ResponseEntity<>("Error occurred while getting document by Id", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<>("Error occurred while getting document by Id", HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Returns one page of reports the user can access. The page number arrives 1-based and is
	 * turned 0-based; `typeFilter` must be an integer string. With `platform` true no query runs
	 * and an empty page with status 500 is returned.
	 */
	@Operation(summary = "Get list of documents in the System", tags = { "getAllPageableDoc" })
	@RequestMapping(value = "/page", method = RequestMethod.GET)
	public ResponseEntity<PageableDocument<UserAccessibleReport>> getAllPageableDocuments(
			@RequestParam(name = "page") int pageNum,
			@RequestParam(name = "size") int limit, 
			@RequestParam(value = "platform") boolean platform,
			@RequestParam(value = "typeFilter") String typeFilter,
			@RequestParam boolean inbuilt,@RequestParam String userId,@RequestParam String userName,
			@RequestParam String module,@RequestParam String searchtxt,@RequestParam(value = "tenant_id") String tenant_id,
			@RequestParam(required = false,defaultValue = "") String templateName,@RequestParam(required = false,defaultValue = "0") int assetModuleId) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		
		try {
			// Page 1 becomes 0 and page 3 becomes 2; page 0 or a negative value is left unchanged.
			if (pageNum > 0)
				pageNum = pageNum - 1;
			if(!platform) {
			// Refreshes the caller's role details before listing, so the access checks in the
			// listing calls see current roles.
			publishService.getLoggedInUserRoleDetailsAndUpdate(userId, userName, platform,tenant_id,module);
			if(inbuilt) {
			// The result of this first call is discarded; the same call runs again on the next
			// line to build the response body.
			publishService.getInbuiltReportsByUserAccessbyTemplatename(pageNum, limit,Integer.parseInt(typeFilter),inbuilt, userId,module,searchtxt,templateName);
			return new ResponseEntity<>(publishService.getInbuiltReportsByUserAccessbyTemplatename(pageNum, limit,Integer.parseInt(typeFilter),inbuilt, userId,module,searchtxt,templateName), HttpStatus.OK);}
			else {
				// Non-inbuilt listings filter by `assetModuleId` instead of `templateName`; a
				// non-numeric `typeFilter` throws NumberFormatException and lands in the catch
				// below.
				return new ResponseEntity<>(publishService.getUserAccessibleReports(pageNum, limit,Integer.parseInt(typeFilter),inbuilt, userId,module,searchtxt,assetModuleId), HttpStatus.OK);}
			}
		} catch (Exception e) {
			logger.error("Exception occured while getting Pageable Document in PublishController.java(getAllPageableDocuments) for tenantId = "+tenant_id+e.getMessage(), e);
			// The failure body is a PageableDocument built from false, the requested limit, the
			// adjusted page number, 0L and a null content argument.
			return new ResponseEntity<>(new PageableDocument<>(false, limit, pageNum, 0L, null),
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// Reached only when `platform` is true, because both non-platform branches return.
		return new ResponseEntity<>(new PageableDocument<>(false, limit, pageNum, 0L, null),
				HttpStatus.INTERNAL_SERVER_ERROR);
	}
	
	/**
	 * Returns the full, unpaged list of accessible reports, used for spreadsheet export. A
	 * non-empty `template` selects the template-based query and skips the role refresh; otherwise
	 * roles are refreshed with platform false first. `assetModuleId` has no default here, so the
	 * caller must send it.
	 */
	@Operation(summary = "Get list of documents in the System", tags = { "getAllPageableDocs" })
	@RequestMapping(value = "/page/allrecords", method = RequestMethod.GET)
	public ResponseEntity<?> getAllPageableRecords(@RequestParam String typeFilter,@RequestParam String userId,
			@RequestParam String userName,@RequestParam String searchtxt,@RequestParam String type,@RequestParam(value = "tenant_id") String tenant_id,
			@RequestParam String module,@RequestParam(required = false,defaultValue = "") String template,@RequestParam int assetModuleId) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		try {
			// `template` defaults to an empty string, so the null test only matters if binding
			// ever gives null.
			if(template!=null && !template.isEmpty()) {
				return new ResponseEntity<>(publishService.getUserAccessibleReportsToExportExcelInbuiltBasedOntemplate(Integer.parseInt(typeFilter),userId,searchtxt,type,module,template), HttpStatus.OK);
			}else {
			publishService.getLoggedInUserRoleDetailsAndUpdate(userId, userName, false,tenant_id,module);
			
			return new ResponseEntity<>(publishService.getUserAccessibleReportsToExportExcel(Integer.parseInt(typeFilter),userId,searchtxt,type,module,assetModuleId), HttpStatus.OK);
			

			}
		} catch (Exception e) {
			logger.error("Exception occured while getting Pageable Records in PublishController.java(getAllPageableRecords) for tenantId = "+tenant_id+e.getMessage(), e);
			// Failure returns an empty body with status 500; the cause is only logged.
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	

	  /**
	   * Loads the data the edit screen needs for one report; `isCopy` and `assetModuleId` are
	   * passed to the service unchanged. Only PublishServiceException becomes a 500; other
	   * exceptions escape to Spring.
	   */
	  @Operation(summary = "get edit information", tags = { "getReportById" })
	  
	  @GetMapping("/getEdit/id")
	  public ResponseEntity<?> getEditdata(@RequestParam("id") Long id,@RequestParam boolean isCopy,@RequestParam(value = "tenant_id") String tenant_id,@RequestParam(required = false,defaultValue = "0") int assetModuleId)
	  {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
	
			// Declared outside the try so the value is still in scope for the success response
			// after it.
			UiPublishMetaEditDto uiPublishMetaEditDto;
			try {

				uiPublishMetaEditDto = this.publishService.getPublishEditMeta(id,isCopy,tenant_id,assetModuleId);
			} catch (PublishServiceException e) {
				logger.error("Exception occurred While getting data Report in PublishController.java(getEditdata)for tenantId = "+tenant_id+e.getMessage(), e);
				return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
			}

		return new ResponseEntity<>(uiPublishMetaEditDto, HttpStatus.OK);
	}

	/**
	 * POST to `/publish` itself, with no sub-path, deletes reports listed as comma-separated ids.
	 * The first pass checks every id for MIS and scheduler references, and any reference stops the
	 * whole request with 406 before anything is deleted. The second pass deletes, and each id
	 * overwrites the response text, so only the last id's outcome is returned.
	 */
	@PostMapping
	public ResponseEntity<String> deleteReport(@RequestParam String ids,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		// Spaces are removed before splitting, so "3, 7,9" gives ["3","7","9"]; an empty `ids`
		// gives [""], which fails in `parseInt` and returns 500 with the exception message.
		String id[]=ids.replaceAll(" ","").split(",");
		String delResponse = "";
		String misRef = "";
		String scheduleRef = "";
		try {
			for(String i: id) {
				int docId = Integer.parseInt(i);
				misRef = this.birtService.getReportRefInMis(docId,tenant_id);
				scheduleRef = this.birtService.getReportRefInScheduler(docId,tenant_id);
				// A reference is recognised only by the case-sensitive substring "Reference" in
				// the returned text, which is also sent to the client as the 406 body.
				if (misRef.contains("Reference")) {
					logger.error("Reports Cannot be deleted " + misRef);
					return new ResponseEntity<>(misRef, HttpStatus.NOT_ACCEPTABLE);
				}else if(scheduleRef.contains("Reference")) {
					logger.error("Reports Cannot be deleted " + scheduleRef);
					return new ResponseEntity<>(scheduleRef, HttpStatus.NOT_ACCEPTABLE);
				}
			}
			// Runs only after no id was found to be referenced; a failure part-way through leaves
			// the earlier ids already deleted.
			for(String i: id) {
				int docId = Integer.parseInt(i);
				
	
				// Success is recognised by comparing the returned text to "Document Deleted",
				// ignoring case.
				if (this.birtService.deleteReport(docId).equalsIgnoreCase("Document Deleted")) {
					logger.info("Document Deleted, Id = " + i);
					delResponse = msgInfo.getDocDeleteSuccess();
				} else {
					logger.info("Document Id = " + docId + " not found ");
					// The failure text combines the configured delete error, the whole `ids`
					// string and a fresh MIS reference lookup for this id.
					delResponse = msgError.getReportDeleteError() + ids +" Or "+this.birtService.getReportRefInMis(docId, tenant_id);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occurred while deleting Report in PublishController.java(deleteReport)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<>(delResponse, HttpStatus.OK);
	}

	/**
	 * Creates or updates a drilldown chart report. Unlike the crosstab handler, the next id is
	 * read inside the branches after the query is built. Editing under the same name regenerates
	 * the label and resets the creation date, while a rename keeps the request's label. Both edit
	 * paths copy the preshipped flag from the stored columns.
	 */
	@Operation(summary = "Publish drilldown Report", tags = { "publishDrilldownReports" })
	@PostMapping("/drilldown")
	public ResponseEntity<?> publishDrillDown(@RequestBody UiChartDto publishReport, @RequestParam(value = "platform") boolean platform,@RequestParam(value = "tenant_id") String tenant_id, @RequestParam boolean editMode) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		try {
			if(!editMode) {
				
				List<String> duplicates = duplicateReportName(publishReport.getReportName());
				if(duplicates.size()!=0) {
					return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
				}
				// Chart queries are built before the label and dates are set, with a null
				// component holder.
				chartService.buildReportQuery(publishReport, null,tenant_id);
				Long maxId = this.birtService.getMaxId() + 1;
				publishReport.setReportLabel(publishReport.getReportName() + "_" + publishReport.getModule() + "_" + maxId);
				publishReport.setCreationDate(TimeElapseCounter.getDateTimeNow());
				publishReport.setLastModified(TimeElapseCounter.getDateTimeNow());
				// The label and both timestamps are set on the UI object first, so mapping copies
				// them into the saved DTO.
				PublishMetadataDto publishMetadata = modelMapper.map(publishReport, PublishMetadataDto.class);
				publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
				this.birtService.savePublishReport(publishMetadata);
			}else {
				
				// As in the other edit paths, `get(0)` needs at least one stored name for this id.
				List<String> reportName = publishService.getReportName(publishReport.getId());
				if(reportName.get(0).equals(publishReport.getReportName())) {
					chartService.buildReportQuery(publishReport, null,tenant_id);
					Long maxId = this.birtService.getMaxId() + 1;
					// Same-name edits get a fresh label with the current max id plus one, for
					// example "Sales_HR_43" after a report with id 42 exists.
					publishReport.setReportLabel(publishReport.getReportName() + "_" + publishReport.getModule() + "_" + maxId);
					publishReport.setCreationDate(TimeElapseCounter.getDateTimeNow());
					publishReport.setLastModified(TimeElapseCounter.getDateTimeNow());
					PublishMetadataDto publishMetadata = modelMapper.map(publishReport, PublishMetadataDto.class);
					// The template name and stored columns come from two separate
					// `getTemplateName` calls on the next lines.
					publishMetadata.setTemplateName(publishService.getTemplateName(publishReport.getId()).getTemplateName());

					List<TableColumns> tableColumns = publishService.getTemplateName(publishReport.getId()).getSelectedTableColumns();
					// Nested scan of stored columns against incoming columns; `Objects.equals`
					// lets two null field ids or names match, and if several stored columns match
					// one incoming column, the last one in stored order sets the flag. Stored
					// column (5, "amount", true) marks incoming (5, "amount") true but leaves (5,
					// "amt") as it was.
					tableColumns.forEach(tableColumn ->{
						publishMetadata.getSelectedTableColumns().forEach(tableColumnDto -> {
							// each column takes the flag of the stored column of its own field
							if (Objects.equals(tableColumn.getFieldId(), tableColumnDto.getFieldId())
									&& Objects.equals(tableColumn.getColumnName(), tableColumnDto.getColumnName()))
								tableColumnDto.setPreShippedFiled(tableColumn.getPreShippedFiled());
						});
					});
					publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
					this.birtService.savePublishReport(publishMetadata);
				}else {
					// Renaming a drilldown report requires the new name to be free; the label sent
					// by the client is kept.
					List<String> duplicates = duplicateReportName(publishReport.getReportName());
					if(duplicates.size()!=0) {
						return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
					}
					chartService.buildReportQuery(publishReport, null,tenant_id);
					publishReport.setCreationDate(TimeElapseCounter.getDateTimeNow());
					publishReport.setLastModified(TimeElapseCounter.getDateTimeNow());
					PublishMetadataDto publishMetadata = modelMapper.map(publishReport, PublishMetadataDto.class);
					// Same preshipped-flag copy as the same-name branch, here applied to a renamed
					// report.
					publishMetadata.setTemplateName(publishService.getTemplateName(publishReport.getId()).getTemplateName());
					List<TableColumns> tableColumns = publishService.getTemplateName(publishReport.getId()).getSelectedTableColumns();
					tableColumns.forEach(tableColumn ->{
						publishMetadata.getSelectedTableColumns().forEach(tableColumnDto -> {
							// each column takes the flag of the stored column of its own field
							if (Objects.equals(tableColumn.getFieldId(), tableColumnDto.getFieldId())
									&& Objects.equals(tableColumn.getColumnName(), tableColumnDto.getColumnName()))
								tableColumnDto.setPreShippedFiled(tableColumn.getPreShippedFiled());
						});
					});
					publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
					this.birtService.savePublishReport(publishMetadata);
				}
			}			
		} catch (PublishServiceException e) {
			// The stack trace goes to standard error and is also logged.
			e.printStackTrace();
			logger.error("Error While Publish drilldown Report" + e ,e.getMessage());
			// Unlike the crosstab handler, the exception message itself is sent back as the 500
			// body.
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// The reply text depends only on editMode.
		if(!editMode)
		return new ResponseEntity<>(msgInfo.getReportPublished(), HttpStatus.OK);
		else
		return new ResponseEntity<>(msgInfo.getReportUpdateSuccess(), HttpStatus.OK);
	}
	
	/**
	 * Returns the filters defined for a report. `userId` is optional and `assetModuleId` defaults
	 * to 0; both are passed through. A null report id returns 406 with a text body, and any
	 * failure returns the exception message with 500.
	 */
	@Operation(summary = "Get filters for report", tags = { "getFilters" })
	@GetMapping("/filters")
	public ResponseEntity<?> getFiltersByDocId(@RequestParam Long reportId,@RequestParam(value = "tenant_id") String tenant_id,
			@RequestParam(required = false) String userId,@RequestParam(required = false,defaultValue = "0") Integer assetModuleId) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			if (reportId != null) {
				return new ResponseEntity<>(publishService.getFiltersByReportId(reportId,tenant_id,userId,assetModuleId), HttpStatus.OK);
			}
			return new ResponseEntity<>("ReportId is mandatory", HttpStatus.NOT_ACCEPTABLE);
		}catch (Exception e) {
			logger.error("Exception occurred while getting filters by doc Id  in PublishController.java(getFiltersByDocId)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}		
	}

	/**
	 * Creates or updates a tabular report. The label is set before the query is built, and every
	 * exception type is caught and answered with a fixed failure text. Same-name edits regenerate
	 * the label from the current max id; renames keep the label the client sent and, like
	 * same-name edits, keep the stored template name.
	 */
	@Operation(summary = "publish tabular report", tags = { "Tabular Reports" })
	@PostMapping("/tabular")
	public ResponseEntity<?> publishTabular(@RequestBody UiPublishMetadata<TableColumnsDto> publishMetadata,@RequestParam(value = "platform") boolean platform,@RequestParam(value = "tenant_id") String tenant_id, @RequestParam boolean editMode) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		// Uses a long literal so the sum is computed as a long before boxing; the value is used
		// only where a label is built.
		Long maxId = birtService.getMaxId() + 1L;
		try {
			if(!editMode) {
				
				List<String> duplicates = duplicateReportName(publishMetadata.getReportName());
				if(duplicates.size()!=0) {
					return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
				}
				publishMetadata.setReportLabel(publishMetadata.getReportName() + "_" + publishMetadata.getModule() + "_" + maxId);
				// The tabular builder gets a null component holder and must run before mapping so
				// its changes reach the saved DTO.
				tabularService.buildReportQuery(publishMetadata, null,tenant_id);
				PublishMetadataDto metaDto = modelMapper.map(publishMetadata, PublishMetadataDto.class);
				publishService.setRolesAndUser(metaDto, platform,tenant_id);
				birtService.savePublishReport(metaDto);
			}else {
				// `get(0)` needs a stored name; a failure here is caught by the broad handler
				// below.
				List<String> reportName = publishService.getReportName(publishMetadata.getId());
				if(reportName.get(0).equals(publishMetadata.getReportName())) {
					publishMetadata.setReportLabel(publishMetadata.getReportName() + "_" + publishMetadata.getModule() + "_" + maxId);
					tabularService.buildReportQuery(publishMetadata, null,tenant_id);
					PublishMetadataDto metaDto = modelMapper.map(publishMetadata, PublishMetadataDto.class);
					metaDto.setTemplateName(publishService.getTemplateName(publishMetadata.getId()).getTemplateName());
					publishService.setRolesAndUser(metaDto, platform,tenant_id);
					birtService.savePublishReport(metaDto);
				}else {
					List<String> duplicates = duplicateReportName(publishMetadata.getReportName());
					if(duplicates.size()!=0) {
						return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
					}
					tabularService.buildReportQuery(publishMetadata, null,tenant_id);
					PublishMetadataDto metaDto = modelMapper.map(publishMetadata, PublishMetadataDto.class);
					metaDto.setTemplateName(publishService.getTemplateName(publishMetadata.getId()).getTemplateName());
					publishService.setRolesAndUser(metaDto, platform,tenant_id);
					birtService.savePublishReport(metaDto);
				}
			}			
		} catch (Exception e) {
			logger.error("Exception occurred while publishing tabular in PublishController.java(publishTabular)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity("failed to publish report", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		if(!editMode) {
		// Success is logged with the report name before the configured message is returned.
		logger.info(publishMetadata.getReportName() + " report published successfully" );
		return new ResponseEntity<>(msgInfo.getReportPublished(), HttpStatus.OK);
		}else {
		logger.info(publishMetadata.getReportName() + " report updated successfully" );
		return new ResponseEntity<>(msgInfo.getReportUpdateSuccess(), HttpStatus.OK);
		}
	}
	
	/**
	 * Sets access permissions for one or more reports whose ids come comma-separated. For a single
	 * id the permission list is replaced outright; for several ids each new permission replaces an
	 * existing one with the same accessor name or is appended. Any failure, including an id with
	 * spaces around it, stops the loop and returns 500, leaving the reports already saved in
	 * place.
	 */
	@PostMapping("/updateUserRole")
	public ResponseEntity<String> updateRolesAndUsers(@RequestBody UiPublishMetadata<TableColumnsDto> reports,
			@RequestParam(value = "platform") boolean platform,@RequestParam String ids,
			@RequestParam(value = "tenant_id") String tenant_id,@RequestParam(required = false,defaultValue = "0") int assetModuleId) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		String updateResponse = "";
		List<ReportPermissionDto> newPermissionList = new ArrayList<>();

		try {
			// No spaces are removed here, so "4, 5" fails in `parseInt` on " 5"; the `size` from
			// this split also decides replace versus merge mode.
			String[] idList = ids.split(",");
			int size = idList.length;
			int[] parsedIds = new int[size];
	        for (int i = 0; i < size; i++) {
	            parsedIds[i] = Integer.parseInt(idList[i]); 
	        }
		
			// The int ids widen to long to match the service's id parameter.
			for (long reportId : parsedIds) {
				// Loads each report's current metadata with isCopy false; the cast on the next
				// line requires the service to return a PublishMetadataDto, and any other type
				// raises ClassCastException and ends in 500.
				UiPublishMetaEditDto uiPublishMetaEditDto = this.publishService.getPublishEditMeta(reportId, false,tenant_id,assetModuleId);
				PublishMetadataDto dto = (PublishMetadataDto) uiPublishMetaEditDto.getUiPublishMetadata();
				
				// This is the DTO's own list, so the merge below changes the loaded metadata in
				// place.
				List<ReportPermissionDto> existingPermissions = dto.getReportPermissionList();
				List<UiReportPermissionsDto> newPermissions = reports.getReportPermissionList();
				// Single-report mode: the request's permissions fully replace the stored ones, so
				// permissions left out of the request are dropped.
				if(size == 1) {
					List<ReportPermissionDto> singleReportPermissions = new ArrayList<>();
					for (UiReportPermissionsDto permission : reports.getReportPermissionList()) {
						ReportPermissionDto permissionDto = modelMapper.map(permission, ReportPermissionDto.class);
						singleReportPermissions.add(permissionDto);
					}
					dto.setReportPermissionList(singleReportPermissions);
					this.publishService.setRolesAndUser(dto, platform,tenant_id);
					birtService.savePublishReport(dto);
				}else {
					// Merge mode, worked through: stored [A view, B edit] and request [B view, C
					// edit] give [A view, B view, C edit].
					for (UiReportPermissionsDto permission : newPermissions) {
						boolean status = false;
						ReportPermissionDto permissionDto = modelMapper.map(permission, ReportPermissionDto.class);
						newPermissionList.add(permissionDto);
						// Each stored entry is compared with the new one by accessor name; every
						// match is replaced in place.
						for (int index = 0; index < existingPermissions.size(); index++) {
							if (existingPermissions.get(index).getAccessorName().equals(permissionDto.getAccessorName())) {
								status = true;
								// Remove then insert at the same index keeps the entry's position
								// in the list.
								existingPermissions.remove(index);
								existingPermissions.add(index, permissionDto);
							}
						}
						if (!status) {
							existingPermissions.add(permissionDto);
						}
					}
					// Maps the loaded metadata again; it is the same object whose permission list
					// was just merged, so the new DTO carries the merged permissions.
					PublishMetadataDto metaDto = modelMapper.map(uiPublishMetaEditDto.getUiPublishMetadata(), PublishMetadataDto.class);
					this.publishService.setRolesAndUser(metaDto, platform,tenant_id);
					birtService.savePublishReport(metaDto);
				}
			}
		} catch (Exception ex) {
			logger.error("Exception occurred while updating bulk inbuilt reports for roles and users in PublishController.java(updateRolesAndUsers)for tenantId = "+tenant_id,
					ex.getMessage(), ex);
			updateResponse = "Could not Update Access Permissions";
			return new ResponseEntity<>(updateResponse, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// Reached only when every id was processed without an exception.
		updateResponse = "Access Permissions Updated Sucessfully";
		logger.info(updateResponse);
		return new ResponseEntity<>(updateResponse, HttpStatus.OK);
	}

	
	/**
	 * Creates or updates a stored-procedure report. Here the mapping happens before the procedure
	 * call is built, and the call builder receives both the UI object and the mapped DTO. Every
	 * branch regenerates the label, but only a same-name edit keeps the stored template name.
	 */
	@Operation(summary = "publish StoredProcedure report", tags = { "StoredProcedure Reports" })
	@PostMapping("/sp")
	public ResponseEntity<?> publishStoredProcedure(@RequestBody UiPublishMetadata<TableColumnsDto> publishMetadata,@RequestParam(value = "platform") boolean platform,@RequestParam(value = "tenant_id") String tenant_id,
			@RequestParam boolean editMode) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		Long maxId = birtService.getMaxId() + 1L;
		try {
			if(!editMode) {
				
				List<String> duplicates = duplicateReportName(publishMetadata.getReportName());
				if(duplicates.size()!=0) {
					return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
				}
				publishMetadata.setReportLabel(publishMetadata.getReportName() + "_" + publishMetadata.getModule() + "_" + maxId);
				// Order matters: mapping, then roles, then the parameter map, then the procedure
				// call, then save; the call builder works on the DTO after the earlier steps have
				// filled it.
				PublishMetadataDto metaDto = modelMapper.map(publishMetadata, PublishMetadataDto.class);
				publishService.setRolesAndUser(metaDto, platform,tenant_id);
				publishService.setParamMap(metaDto);
				spService.buildProcedureCall(publishMetadata,metaDto);
				birtService.savePublishReport(metaDto);
			}else {
				List<String> reportName = publishService.getReportName(publishMetadata.getId());
				// Same name as stored, so no duplicate check; the template name is copied from the
				// stored report.
				if(reportName.get(0).equals(publishMetadata.getReportName())) {
					publishMetadata.setReportLabel(publishMetadata.getReportName() + "_" + publishMetadata.getModule() + "_" + maxId);
					PublishMetadataDto metaDto = modelMapper.map(publishMetadata, PublishMetadataDto.class);
					metaDto.setTemplateName(publishService.getTemplateName(publishMetadata.getId()).getTemplateName());
					publishService.setRolesAndUser(metaDto, platform,tenant_id);
					publishService.setParamMap(metaDto);
					spService.buildProcedureCall(publishMetadata,metaDto);
					birtService.savePublishReport(metaDto);
				}else {
					// Renamed stored-procedure report: the new name must be free, and the label is
					// rebuilt from the new name.
					List<String> duplicates = duplicateReportName(publishMetadata.getReportName());
					if(duplicates.size()!=0) {
						return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
					}
					publishMetadata.setReportLabel(publishMetadata.getReportName() + "_" + publishMetadata.getModule() + "_" + maxId);
					PublishMetadataDto metaDto = modelMapper.map(publishMetadata, PublishMetadataDto.class);
					publishService.setRolesAndUser(metaDto, platform,tenant_id);
					publishService.setParamMap(metaDto);
					spService.buildProcedureCall(publishMetadata,metaDto);
					birtService.savePublishReport(metaDto);
				}
			}			
		} catch (Exception e) {
			logger.error("Exception occurred while publishing storedProcedure Report in PublishController.java(publishStoredProcedure)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity("failed to publish report", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// Both branches log "published"; only the returned message tells a new report from an
		// update.
		if(!editMode) {
		logger.info(publishMetadata.getReportName() + " report published successfully" );
		return new ResponseEntity<>(msgInfo.getReportPublished(), HttpStatus.OK);
		}else {
		logger.info(publishMetadata.getReportName() + " report published successfully" );
		return new ResponseEntity<>(msgInfo.getReportUpdateSuccess(), HttpStatus.OK);
		}
	}

	/**
	 * Returns the execution parameters selected for a report, returning the list directly instead
	 * of a ResponseEntity. An id of 0 or below gives null, so the body is empty. Any failure is
	 * rethrown as PublishServiceException with a fixed message and without the original cause
	 * attached.
	 */
	@GetMapping("/spselectedparams")
	public List<ExecutionParamsDto> getSelectedParamsById(@RequestParam(value = "report_id")Long reportId,@RequestParam String template,@RequestParam Integer projectId,@RequestParam(value = "tenant_id") String tenant_id
			,@RequestParam String userId,@RequestParam(required = false,defaultValue = "0") Integer assetModuleId) throws PublishServiceException {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
			try {
				if(reportId<=0)
					return null;
				else
				 return publishService.getParamsList(reportId,template,projectId,tenant_id,userId,assetModuleId);
			} catch (Exception e) {
				logger.error("Exception occurred while getting report selected params in PublishController.java(getSelectedParamsById)for tenantId = "+tenant_id+e.getMessage(), e);
				throw  new PublishServiceException("Report not found!!");
			}
			
	}
	
	/**
	 * Lists accessible reports for the given ids, modules and sites; Spring binds each list from
	 * repeated or comma-separated query values. An empty id list returns null, and failures are
	 * logged and also return null, so the client cannot tell an empty id list from an error.
	 */
	@Operation(summary = "This API return report name and id retailed to the project id given by the user" , tags = { "getReportsById" })
	@GetMapping("/reports")
	public List<UserAccessibleReport> getReportsById(@RequestParam List<String> id,@RequestParam boolean inbuilt,@RequestParam String userId,@RequestParam List<String> module,
			@RequestParam List<String> siteId,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
			try {
				if(id.isEmpty())
					return null;
				return publishService.getUserAccessibleReportByprojectId(id,inbuilt,userId,module,siteId,tenant_id);
			}  catch (Exception e) {
				logger.error("Exception occurred in PublishController.java(getReportsById)for tenantId = "+tenant_id+e.getMessage(), e);
				return null;
			}		
	}

	/**
	 * Data for the scheduling screen; all identifying parameters are optional and passed through,
	 * with `users` going last in the service call's argument order.
	 */
	@GetMapping("/scheduleview")
	public ResponseEntity<?> getScheduleInitViewData(@RequestParam boolean platform,@RequestParam boolean inbuilt,@RequestParam(required = false) String id,@RequestParam(required = false) String userid,@RequestParam(required = false) String users,@RequestParam(required = false) String module,
			@RequestParam(required = false) String siteId,@RequestParam String tenant_id){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
	
		try {		
			// Any service failure turns into a 500 whose body is "failed ".
			return new ResponseEntity<>(publishService.getScheduleInitViewData(platform,inbuilt,id,userid,module,siteId,tenant_id,users),HttpStatus.OK);
		}catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getScheduleInitViewData)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("failed ",HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Reports offered for scheduling; `tenant_id` is optional here, and when it is absent the
	 * tenant switch is skipped.
	 */
	@RequestMapping(value = "/getreportforsch", method = RequestMethod.GET)
	public ResponseEntity<?> getReportsForSchedule(@RequestParam boolean platform,@RequestParam boolean inbuilt,@RequestParam(required = false) String id,@RequestParam(required = false) String userid,@RequestParam(required = false) String module,
			@RequestParam(required = false) String siteId,@RequestParam(value = "tenant_id", required = false) String tenant_id){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
	
		try {
			// The optional arguments reach the service as null when the client leaves them out.
			return new ResponseEntity<>(publishService.getReportsForSchedule(platform,inbuilt,id,userid,module,siteId,tenant_id),HttpStatus.OK);
		}catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getReportsForSchedule)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Failed in Schedule Report",HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	

	/**
	 * Data for the MIS screen; every parameter except the two flags is optional, including the
	 * tenant.
	 */
	@RequestMapping(value = "/misview", method = RequestMethod.GET)
	public ResponseEntity<?> getMISInitViewData(@RequestParam boolean platform,@RequestParam boolean inbuilt,@RequestParam(required = false) String id,@RequestParam(required = false) String userid,@RequestParam(required = false) String usersId,@RequestParam(required = false) String module,
			@RequestParam(required = false) String siteId,@RequestParam(required = false) String tenant_id){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
	
		try {
			return new ResponseEntity<>(publishService.getMISInitViewData(platform,inbuilt,id,userid,module,siteId,tenant_id,usersId),HttpStatus.OK);
		}catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getMISInitViewData)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Failed in MIS report",HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Publishes a new MIS report. It follows the regular publish path but checks names against MIS
	 * reports only and saves through the MIS methods. Edits go through `/updatemis` instead, so
	 * there is no edit mode here.
	 */
	@PostMapping("/mis")
	public ResponseEntity<?> publishMisReport(@RequestParam(value = "platform") boolean platform,@RequestBody UiPublishMisMetadataDto publishMisReport,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		// Read before the try, so a failure here is not caught below; the label uses the same
		// name_module_id format as regular reports.
		Long maxId = this.birtService.getMaxId() + 1;
		try {	
			// MIS names are checked separately, so an MIS report may share a name with a regular
			// report.
			List<String> duplicates = misDuplicateReport(publishMisReport.getReportName());
			if(duplicates.size()!=0) {
				return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
			}
			publishMisReport.setReportLabel(publishMisReport.getReportName() + "_" + publishMisReport.getModule() + "_" + maxId);
			PublishMisMetadataDto publishMetadata = this.modelMapper.map(publishMisReport, PublishMisMetadataDto.class);
			publishService.setRolesAndUserMis(publishMetadata,platform,tenant_id);
			birtService.savePublishMisReport(publishMetadata);			
		}catch(Exception e){
			logger.error("Exception occurred in PublishController.java(publishMisReport)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity("Error while publishing report!", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<>(msgInfo.getReportPublished(), HttpStatus.OK);
	}
	
	/**
	 * Pages through accessible MIS reports. Page numbers arrive 1-based as in `/page`, but
	 * `typeFilter` is passed as a string, not parsed. Failures answer 417 with the exception
	 * message appended, and `platform` true gives an empty page with 500.
	 */
	@GetMapping(value = {"/misreportlisting"})
	public ResponseEntity<?> getAccessableMisReports(@RequestParam(name = "page") int pageNum
		,@RequestParam(name = "size") int limit, @RequestParam(value = "platform") boolean platform,@RequestParam String typeFilter,
		@RequestParam boolean inbuilt,@RequestParam String userId,@RequestParam String module,@RequestParam(required = false) String searchTxt,
		@RequestParam(value = "tenant_id") String tenant_id){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		try {
			// Converts the 1-based page to 0-based; page 1 becomes 0, and 0 stays 0.
			if(pageNum>0)
				pageNum = pageNum - 1;
			logger.info("Get All Mis Report.........");
			if(!platform) {
				return new ResponseEntity<>(publishService.getUserAccessableMisReports(pageNum,limit,typeFilter,inbuilt,userId,searchTxt,module),HttpStatus.OK);
			}
		}catch(Exception e) {
			logger.error("Exception occurred in PublishController.java(getAccessableMisReports)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("error while publishing mis report.. "+e.getMessage(),HttpStatus.EXPECTATION_FAILED);	
		}	
		return new ResponseEntity<>(new PageableDocument<>(false, limit, pageNum, 0L, null),
				HttpStatus.INTERNAL_SERVER_ERROR);
	}
	
	/**
	 * Returns one MIS report; the id is a primitive long, so a missing value never reaches this
	 * code, and an id of 0 or below answers 404.
	 */
	@Operation(summary = "Get MIS reports by id", tags = { "getmisbyid" })
	@GetMapping("/getmisbyid")
	public ResponseEntity<?> getByMisId(@RequestParam long id,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		try {
			if (id > 0) {
				return new ResponseEntity<>(publishService.getMisById(id), HttpStatus.OK);
			} else {	
				return new ResponseEntity<>("Invalid Id", HttpStatus.NOT_FOUND);
			}
			
		} catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getByMisId)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Loads the edit data for an MIS report; only PublishServiceException is caught, and its
	 * message becomes the 500 body.
	 */
	@Operation(summary = "get edit information", tags = { "getReportById" })
	@GetMapping("/getmisedit/id")
	public ResponseEntity<?> getMisEditdata(@RequestParam("id") Long id,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
	
		UiPublishMisMetaEditDto uiPublishMisMetaEditDto;
		try {
			uiPublishMisMetaEditDto = this.publishService.getPublishMisEditMeta(id, tenant_id);
		} catch (PublishServiceException e) {
			logger.error("Exception occurred in PublishController.java(getMisEditdata)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<>(uiPublishMisMetaEditDto, HttpStatus.OK);

	}
	
	/**
	 * Updates an MIS report. Keeping the stored name skips the duplicate check, while a rename
	 * must not clash with another MIS report. With id 0 nothing is saved, yet the update-success
	 * message is still returned.
	 */
	@Operation(summary = "Update MIS Report", tags = { "updateMisReport" })
	@PostMapping("/updatemis")
	public ResponseEntity<String> updateMisReport(@RequestBody UiPublishMisMetadataDto publishReport,@RequestParam(value = "platform") boolean platform,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			if(publishReport.getId()!=0) {
				// `get(0)` needs at least one stored MIS name for this id; an empty list throws
				// and is caught below as a 500.
				List<String> reportNames = publishService.getMisReportName(publishReport.getId());
				if(reportNames.get(0).equals(publishReport.getReportName())) {
					PublishMisMetadataDto publishMetadata = this.modelMapper.map(publishReport, PublishMisMetadataDto.class);
					publishService.setRolesAndUserMis(publishMetadata, platform,tenant_id);
					birtService.savePublishMisReport(publishMetadata);
				}else {
					List<String> duplicates = misDuplicateReport(publishReport.getReportName());
					if(duplicates.size()!=0) {
						return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
					}
					PublishMisMetadataDto publishMetadata = this.modelMapper.map(publishReport, PublishMisMetadataDto.class);
					publishService.setRolesAndUserMis(publishMetadata, platform,tenant_id);
					birtService.savePublishMisReport(publishMetadata);
				}
				
			}
		} catch(Exception e){
			logger.error("Exception occurred while updating MIS report in PublishController.java(updateMisReport)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Error while updating MIS report!", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<>(msgInfo.getReportUpdateSuccess(), HttpStatus.OK);
	}
	
	/**
	 * Overload of `updateMisReport` on GET `/getprojectsmis`; the service result is discarded, and
	 * "updated successfully" is returned even when `projectIds` is null or empty and no call is
	 * made.
	 */
	@Operation(summary = "Get MIS Report Based on projectId", tags = { "Project Related Mis" })
	@GetMapping("/getprojectsmis")
	public ResponseEntity<?> updateMisReport(@RequestParam String projectIds,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		try {
		if(projectIds!=null && !projectIds.isEmpty())
			publishService.getMisOfProject(projectIds);
		}catch (Exception e) {
			logger.error("Exception occurred while getting  MIS report in PublishController.java(updateMisReport)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Error while getting  MIS report!", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<>("updated successfully", HttpStatus.OK);
	}
	
	/**
	 * Deletes MIS reports given as comma-separated ids. Only scheduler references are checked, and
	 * any referenced id stops the request with 406 before anything is deleted. The deletion result
	 * is compared case-sensitively, and only the last id's outcome is returned.
	 */
	@PostMapping("/deletemis")
	public ResponseEntity<String> deleteMisReport( @RequestParam String ids,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		// Spaces are removed before splitting, as in `deleteReport`, so "2, 4" becomes ["2","4"].
		String id[]=ids.replaceAll(" ","").split(",");
		String delResponse = "";
		String misRef = "";
		String scheduleRef = "";
		try {
			for(String i: id) {
				int docId = Integer.parseInt(i);
				scheduleRef = this.birtService.getReportRefInScheduler(docId,tenant_id);
				if(scheduleRef.contains("Reference")) {
					logger.error("Reports Cannot be deleted " + scheduleRef);
					return new ResponseEntity<>(scheduleRef, HttpStatus.NOT_ACCEPTABLE);
				}
			}
			for(String i: id) {
				int docId = Integer.parseInt(i);
				if (this.birtService.deleteMisReport(docId).equals("Document Deleted")) {
					logger.info("Document Deleted, Id = " + i);
					delResponse = msgInfo.getDocDeleteSuccess();
				} else {
					logger.info("Document Id = " + docId + "not found");
					// The failure text appends the whole `ids` string to the configured delete
					// error.
					delResponse = msgError.getReportDeleteError() + ids;
				}
			}
			return new ResponseEntity<>(delResponse, HttpStatus.OK);
		}catch (Exception e) {
			logger.error("Exception occurred while deleting  MIS report in PublishController.java(deleteMisReport)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Error while deleting  MIS report!", HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Clears all MIS reports through the service and returns its result as the body; failures
	 * answer 500.
	 */
	@PostMapping("/clear")
	public ResponseEntity<?> clearAllMis(@RequestParam(value = "tenant_id") String tenant_id){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			return new ResponseEntity<>(publishService.clearAllMisReports(),HttpStatus.OK);
		}
		catch(Exception e) {
			logger.error("Exception occurred while clearing all  MIS report in PublishController.java(clearAllMis)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Error while clearing all  MIS report!", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
	}
	
	/**
	 * Returns the stored name of a report; the failure message is fixed text and does not include
	 * the cause.
	 */
	@GetMapping("/getreportname")
	public ResponseEntity<?> getReportNameById(@RequestParam("id") Long id,@RequestParam(value = "tenant_id") String tenant_id){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			return new ResponseEntity<>(this.publishService.getReportNameById(id),HttpStatus.OK);
		}catch(Exception e) {
			logger.error("Exception occurred while deleting  MIS report in PublishController.java(getReportNameById)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Error while deleting  MIS report!", HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * No try block: any exception from the service reaches Spring's own error handling instead of
	 * a ResponseEntity built here.
	 */
	@GetMapping("/gettemplatetype")
	public ResponseEntity<?> getTemplateTypeById(@RequestParam("id") Long id,@RequestParam(value = "tenant_id") String tenant_id){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		return new ResponseEntity<>(this.publishService.getTemplateTypeById(id),HttpStatus.OK);
	}
	
	/**
	 * Publishes or updates a report backed by an RPT file. No query is built; in create mode
	 * backslashes are removed from the uploaded file name, and in edit mode `readQuery` restores
	 * the main query from the stored record. The response appends ":" and a label to the message:
	 * the computed label for new reports, the request's label for edits.
	 */
	@PostMapping("/rpt")
	public ResponseEntity<?> publishRpt(@RequestParam(value = "platform") boolean platform,
			@RequestBody UiPublishMetadata<CrosstabDto> uiPublishMetadata,@RequestParam(value = "tenant_id") String tenant_id,@RequestParam boolean editMode,
			@RequestParam boolean readQuery){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		// Computed before the try, so the new label exists even when an edit ignores it.
		Long maxId = birtService.getMaxId() + 1L;
		// For example "Sales", "HR" and max id 41 give "Sales_HR_42", and a new report is answered
		// with the published message followed by ":Sales_HR_42".
		String reportLabel = uiPublishMetadata.getReportName() + "_" + uiPublishMetadata.getModule() + "_" + maxId;
		try {
			if(!editMode) {
				List<String> duplicates = duplicateReportName(uiPublishMetadata.getReportName());
				if(duplicates.size()!=0) {
					return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
				}
			uiPublishMetadata.setReportLabel(reportLabel);
			// The file name is cleaned before mapping so the saved DTO holds the cleaned name.
			uiPublishMetadata.setUploadedFileName(publishService.removeBackslashFromFileName(uiPublishMetadata.getUploadedFileName()));
			PublishMetadataDto publishMetadata = modelMapper.map(uiPublishMetadata, PublishMetadataDto.class);
			
			publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
			birtService.savePublishReport(publishMetadata);
			}else {
				List<String> reportName = publishService.getReportName(uiPublishMetadata.getId());
				if(reportName.get(0).equals(uiPublishMetadata.getReportName())) {
					// When `readQuery` is set, the stored main query replaces whatever query the
					// client sent.
					if(readQuery) {
						PublishMetadata metadata = repo.getById(uiPublishMetadata.getId());
						// On a single object `ObjectUtils.isEmpty` is only a null check, so any
						// record the repository returns is used.
						if(!ObjectUtils.isEmpty(metadata)) {
							uiPublishMetadata.setMainQuery(metadata.getMainQuery());
						}
					}
					PublishMetadataDto publishMetadata = modelMapper.map(uiPublishMetadata, PublishMetadataDto.class);
					publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
					// Here the last-modified time is set on the mapped DTO, after roles are
					// attached, rather than on the UI object.
					publishMetadata.setLastModified(TimeElapseCounter.getDateTimeNow());
					birtService.savePublishReport(publishMetadata);
				}else {
					// Renamed RPT report: the new name must be free before the stored query is
					// read and the record is saved.
					List<String> duplicates = duplicateReportName(uiPublishMetadata.getReportName());
					if(duplicates.size()!=0) {
						return new ResponseEntity("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
					}
					if(readQuery) {
						PublishMetadata metadata = repo.getById(uiPublishMetadata.getId());
						if(!ObjectUtils.isEmpty(metadata)) {
							uiPublishMetadata.setMainQuery(metadata.getMainQuery());
						}
					}
					PublishMetadataDto publishMetadata = modelMapper.map(uiPublishMetadata, PublishMetadataDto.class);
					publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
					publishMetadata.setLastModified(TimeElapseCounter.getDateTimeNow());
					birtService.savePublishReport(publishMetadata);
				}
			}
		}catch (Exception e) {
			logger.error("Exception occurred while Publishing  RPT report in PublishController.java(publishRpt)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>("Error while publishing report!", HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// Edits report the label carried in the request, because this handler never sets a new
		// label during an edit.
		if(!editMode)
		return new ResponseEntity<>(msgInfo.getReportPublished()+":"+reportLabel, HttpStatus.OK);
		else
		return new ResponseEntity<>(msgInfo.getReportUpdateSuccess()+":"+uiPublishMetadata.getReportLabel(), HttpStatus.OK);
	}
	
	
	/**
	 * Stores or regenerates the RPT design file of a report found by its label. With `isUpload`
	 * false the existing file is copied and the record is updated with the main file name;
	 * otherwise the uploaded file is saved. `buttonState` defaults to the literal text "null", and
	 * only "custom_update" (any case) picks the update message.
	 */
	@Operation(summary = "Publish new RPT", tags = { "publishRptFile" })
	@RequestMapping(value = "/rpt/file", method = RequestMethod.POST)
	public ResponseEntity<String> uploadRptFile(@RequestParam() String reportLabel,@RequestParam(required = false, value = "file") MultipartFile file,@RequestParam(value = "tenant_id") String tenant_id,@RequestParam(required = false,defaultValue = "true") boolean isUpload,
			@RequestParam(required = false,defaultValue = "null") String buttonState) {
		logger.info("Setting current Tenant{}{} "+tenant_id);
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			// An empty or null label skips all work and returns the required-fields message with
			// 500.
			if (reportLabel != null && !reportLabel.isEmpty()) {	
				boolean isSaved = false;
				
				// The record is looked up by label; if none exists, the non-upload path fails on
				// the next calls and is answered with 500.
				PublishMetadata metadata = repo.getByReportLabel(reportLabel);
				if (!isUpload) {
					String genFileName = publishService.replicateRptFile(metadata);
					// The main file name is the label plus ".rptdesign"; label "Sales_HR_42" gives
					// "Sales_HR_42.rptdesign".
					String mainFileName = metadata.getReportLabel() + ".rptdesign";
					metadata.setGeneratedFileName(genFileName);
					isSaved = publishService.updateRptInfo(metadata, mainFileName,tenant_id);
				} else {
					// `file` is optional, so the service may receive null when the client sends no
					// file.
					isSaved = publishService.saveUploadedRpt(reportLabel, file,tenant_id,metadata);
				}
				if (isSaved) {
					if(buttonState!=null && buttonState.equalsIgnoreCase("custom_update"))
					return new ResponseEntity<>(msgInfo.getReportUpdateSuccess(), HttpStatus.OK);
					else
					return new ResponseEntity<>(msgInfo.getReportPublished(), HttpStatus.OK);
				} else {
					// The service reported that nothing was saved, which is answered with 406.
					return new ResponseEntity<>("Failed to save Upload a valid RPT",HttpStatus.NOT_ACCEPTABLE);
				}
			}
			return new ResponseEntity<>(msgInfo.getRequiredFields(), HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error("Exception occurred while uploading RPT file in PublishController.java(uploadRptFile)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		} 
	}

	/**
	 * Searches users by text within a project; the exception message becomes the 500 body.
	 */
	@Operation(summary = "Search users by Name" , tags = { "searchuser" })
	@GetMapping("/searchuser")
	public ResponseEntity<?> getUsersBySearchText(@RequestParam String searchText,@RequestParam Long projectId,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			return new ResponseEntity<>(publishService.getUsersBySearch(searchText,projectId,tenant_id), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getAggregateFunctionNamesByType)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Returns the chart series for a chart group; this call does not take the tenant id.
	 */
	@GetMapping("/chartseries")
	public ResponseEntity<?> getReportChartSeriesList(@RequestParam String series,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			return new ResponseEntity<>(publishService.getChartSeriesByChartGroup(series), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getReportChartSeriesList)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Returns the template name as a raw string; failures are logged and return null, which gives
	 * an empty body.
	 */
	@Operation(summary = "publish StoredProcedure report", tags = { "StoredProcedure Reports" })
	@GetMapping("/templatename")
	public String getTemplateNameById(@RequestParam("id") Long id,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {			
			return publishService.getTemplate(id);
		} catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getTemplateNameById)for tenantId = "+tenant_id+e.getMessage(), e);
			return null;
		}		
	}
	
	/**
	 * Returns a template column by id; although `throws` is declared, every exception is caught
	 * and answered with the configured template-field error.
	 */
	@GetMapping("/columnname")
	public ResponseEntity<?> getColumnNameById(@RequestParam Integer id,@RequestParam(value = "tenant_id") String tenant_id) throws PublishServiceException {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			return new ResponseEntity( templateService.getColumnById(id), HttpStatus.OK);
		}catch (Exception e) {
			logger.error("Exception occured while getting template fields in PublishController.java(getColumnNameById)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity(msgError.getFailedToGetTempFields(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * The query is the raw request body text; `searchText` defaults to empty and is passed with it
	 * to the service.
	 */
	@PostMapping("/getfiltervaluebysearch")
	public ResponseEntity<?> getFilterValuesBySearch(@RequestBody String query,@RequestParam(value = "tenant_id") String tenant_id,@RequestParam(defaultValue = "") String searchText) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			return new ResponseEntity<>(publishService.getFilterValuesBySearch(query,tenant_id,searchText), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getFilterValuesBySearch)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Runs the inbuilt-report setup for a new project; `maxProjectID` must parse as an int, and
	 * the reply is always "status", since failures are only logged.
	 */
	@PostMapping("/preShippedInbuiltReports")
	public String ReportsBasedonnewProject(@RequestParam String maxProjectID,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			publishService.InbuiltScriptforNewProject(Integer.parseInt(maxProjectID),tenant_id);
		} catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(ReportsBasedonnewProject)for tenantId = "+tenant_id+e.getMessage(), e);
		}
		return "status";		
	}
	
	/**
	 * Searches filter values for one column of a report; contextual filters are refused with 405
	 * before any search runs.
	 */
	@GetMapping("/getfiltervaluebydocid")
	public ResponseEntity<?> getFilterValuesByDocIdandSearchText(@RequestParam String searchText,@RequestParam Long docId,
			@RequestParam Long columnId,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			// The contextual check must come first so that no search is started for a column that
			// does not support it.
			if(publishService.checkFilterIsContextual(docId,columnId)) {
				logger.info("Overriden Contextual filter search not supported.!");
				return new ResponseEntity("Overriden Contextual filter search not supported.!",HttpStatus.METHOD_NOT_ALLOWED);
			}else
				return new ResponseEntity<>(publishService.getFilterValuesByDocIdandSearchText(docId,columnId,tenant_id,searchText), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getFilterValuesByDocIdandSearchText)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	
	/**
	 * Public helper without a mapping annotation, so it is not an endpoint; callers treat any
	 * returned name as proof the report name is already used.
	 */
	public List<String> duplicateReportName(String reportName)
	{
		return publishService.checkDuplicateReport(reportName);
	}
	
	/**
	 * Same check against MIS report names, used by the MIS publish and update handlers.
	 */
	public List<String> misDuplicateReport(String reportName)
	{
		return publishService.misCheckDuplicateReport(reportName);
	}
	
	/**
	 * Gets all aggregate function names by function type.
	 */
	@GetMapping("/getAggregateFunctionNames")
	public ResponseEntity<?> getAggregateFunctionNamesByType(@RequestParam String type,@RequestParam(value = "tenant_id") String tenant_id) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			// Delegates to the aggregate-function service with the requested type; a failure
			// answers 500 with an empty body.
			return new ResponseEntity<>(aggregateFunction.getAggregateFunctionNames(type), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in PublishController.java(getAggregateFunctionNamesByType)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}


	/**
	 * Exports a project's reports and returns the generated file name. Here the tenant switch runs
	 * inside the try, so a failure there is also answered with "Failed to export".
	 */
	@GetMapping("/projectReportExport")
	public ResponseEntity<String> projectReportExport(@RequestParam long projectId,@RequestParam(value = "tenant_id") String tenant_id) {
		// Starts empty so the cleanup in the catch block runs only when the export call has
		// already returned a name.
		String fileName = "";
		
		try {
			if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
			fileName = publishService.exportProjectReports(projectId,tenant_id);
			return new ResponseEntity(fileName, HttpStatus.OK);
		}catch(Exception ex) {
			logger.error("Exception caught in PublishController (projectReportExport)*****", ex.getMessage(), ex);
			if(!fileName.isEmpty())
				publishService.deleteFile(fileName);
			return new ResponseEntity("Failed to export" , HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}


	/**
	 * Imports reports for a project from an uploaded file, recording the logged-in user. The
	 * service's message decides the status: text containing "Invalid", or exactly "Failed", is
	 * answered with 500; anything else with 200.
	 */
	@PostMapping("/projectReportImport")
	public ResponseEntity<String> projectReportImport(@RequestParam(required = false, value = "file") MultipartFile file,
			@RequestParam long projectId,@RequestParam(value = "tenant_id")String tenant_id,@RequestParam String loggedUserId,
			@RequestParam String loggedUserName) {
		try {
			if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
			String message = this.publishService.importProjectReports(file,projectId,tenant_id,loggedUserId,loggedUserName);
			if(message.contains("Invalid") || message.equals("Failed"))
				return new ResponseEntity<>(message,HttpStatus.INTERNAL_SERVER_ERROR);
			return new ResponseEntity<>(message, HttpStatus.OK);
		} catch (Exception ex) {
			logger.error("Exception caught while importing reports ********** " + ex.getMessage(), ex);
			return new ResponseEntity<>("Failed", HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Streams a zip file through the servlet response, which the service writes directly, so there
	 * is no return value. Exceptions are only logged, and no error status is set here.
	 */
	@GetMapping("/downloadFile")
	public void downloadFile(@RequestParam String fileName, HttpServletResponse response,@RequestParam(value = "tenant_id") String tenantId) {
		try {
			logger.info("Setting current Tenant{}{} "+tenantId);	
			if (tenantId != null && !tenantId.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenantId);
			logger.info("Current Tenant Updated to {}{}"+tenantId);
			this.publishService.downloadZipFile(fileName,response);
		}catch(Exception ex) {
			logger.error(" Exception caught in PublishController of downloadFile method"+ex.getMessage(), ex);
		}
	}
	
	/**
	 * Returns the stored access permissions of one report, loaded through the same edit metadata
	 * call with isCopy false; `projectId` is accepted but not passed on. A result that is not a
	 * PublishMetadataDto fails the cast and answers 500.
	 */
	@GetMapping("/getUserRole")
	public ResponseEntity<List<ReportPermissionDto>> getRolesAndUsers(@RequestParam String projectId,
			@RequestParam Long reportId,@RequestParam(value = "tenant_id") String tenant_id,@RequestParam(required = false,defaultValue = "0") int assetModuleId) {
		List<ReportPermissionDto> existingPermissions = null;
		try {
			logger.info("Setting current Tenant{}{} "+tenant_id);	
			if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
			logger.info("Current Tenant Updated to {}{}"+tenant_id);
			UiPublishMetaEditDto uiPublishMetaEditDto = this.publishService.getPublishEditMeta(reportId, false,tenant_id,assetModuleId);
			PublishMetadataDto dto = (PublishMetadataDto) uiPublishMetaEditDto.getUiPublishMetadata();
			existingPermissions = dto.getReportPermissionList();
		} catch (Exception ex) {
			logger.error("Exception occurred while getting existing access permission in PublishController.java(getReportNameById)for tenantId = "+tenant_id+ex.getMessage(), ex);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
		return new ResponseEntity<>(existingPermissions, HttpStatus.OK);
	}
	
	/**
	 * Rebuilds the RPT information of the report with the given label. The label and file name are
	 * URL-decoded as UTF-8 first, so "Sales%20Q1" becomes "Sales Q1". The body is "true" or
	 * "false" and the status is 200 only for true; a null result fails on unboxing and is answered
	 * with the error text.
	 */
	@PostMapping("/regenerateRptFile")
	public ResponseEntity<String> regenerateRptFile(@RequestParam String fileName, @RequestParam String reportLabel,@RequestParam(value = "tenant_id") String tenant_id) {
		try {
			logger.info("Setting current Tenant{}{} "+tenant_id);	
			if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
			logger.info("Current Tenant Updated to {}{}"+tenant_id);
			// Starts as 500 and becomes 200 only when the service returns true.
			HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
			PublishMetadata metadata = repo.getByReportLabel(URLDecoder.decode(reportLabel, StandardCharsets.UTF_8));
			Boolean response = publishService.updateRptInfo(metadata, URLDecoder.decode(fileName, StandardCharsets.UTF_8),tenant_id);
			if (response) {
				status = HttpStatus.OK;
			}
			return new ResponseEntity(String.valueOf(response), status);
		} catch (Exception e) {
			return new ResponseEntity<>("Error regenerating Rpt File", HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Publishes or updates an asset analytical report with the chart query builder, following the
	 * drilldown handler step for step: same-name edits regenerate the label and timestamps,
	 * renames need a free name, and both copy the preshipped flag from the stored columns.
	 */
	@Operation(summary = "Publish asset analytical report" , tags = { "publishAssetAnalyticalReport" })
	@PostMapping("/assetanalytical")
	public ResponseEntity<?> publishAssetAnalytical(@RequestBody UiChartDto publishReport, @RequestParam(value = "platform") boolean platform,@RequestParam(value = "tenant_id") String tenant_id,@RequestParam boolean editMode) {
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		
		try {
			if(!editMode) {
				List<String> reportName = duplicateReportName(publishReport.getReportName());
				if (reportName.size()!=0) {
					return new ResponseEntity<>("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
				}
				// The chart query is built before the label is set, so the builder sees the UI
				// object without the new label.
				chartService.buildReportQuery(publishReport, null,tenant_id);
				Long maxId = this.birtService.getMaxId() + 1;
				publishReport.setReportLabel(publishReport.getReportName() + "_" + publishReport.getModule() + "_" + maxId);
				publishReport.setCreationDate(TimeElapseCounter.getDateTimeNow());
				publishReport.setLastModified(TimeElapseCounter.getDateTimeNow());
				PublishMetadataDto publishMetadata = modelMapper.map(publishReport, PublishMetadataDto.class);
				publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
				this.birtService.savePublishReport(publishMetadata);
			}else {
				List<String> reportName = publishService.getReportName(publishReport.getId());
				if(reportName.get(0).equals(publishReport.getReportName())) {
					chartService.buildReportQuery(publishReport, null,tenant_id);
					Long maxId = this.birtService.getMaxId() + 1;
					publishReport.setReportLabel(publishReport.getReportName() + "_" + publishReport.getModule() + "_" + maxId);
					publishReport.setCreationDate(TimeElapseCounter.getDateTimeNow());
					publishReport.setLastModified(TimeElapseCounter.getDateTimeNow());
					PublishMetadataDto publishMetadata = modelMapper.map(publishReport, PublishMetadataDto.class);
					publishMetadata.setTemplateName(publishService.getTemplateName(publishReport.getId()).getTemplateName());

					// Reads the stored columns in a second `getTemplateName` call to copy their
					// preshipped flags onto the matching incoming columns.
					List<TableColumns> tableColumns = publishService.getTemplateName(publishReport.getId()).getSelectedTableColumns();
					tableColumns.forEach(tableColumn ->{
						publishMetadata.getSelectedTableColumns().forEach(tableColumnDto -> {
							// each column takes the flag of the stored column of its own field
							if (Objects.equals(tableColumn.getFieldId(), tableColumnDto.getFieldId())
									&& Objects.equals(tableColumn.getColumnName(), tableColumnDto.getColumnName()))
								tableColumnDto.setPreShippedFiled(tableColumn.getPreShippedFiled());
						});
					});
					publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
					this.birtService.savePublishReport(publishMetadata);
				}else {
					// Renamed asset analytical report: the new name must be free, and the label
					// sent by the client is kept.
					List<String> checkReportName = duplicateReportName(publishReport.getReportName());
					if(checkReportName.size()!=0) {
						return new ResponseEntity<>("Report Name already exists",HttpStatus.INTERNAL_SERVER_ERROR);
					}
					chartService.buildReportQuery(publishReport, null,tenant_id);
					publishReport.setCreationDate(TimeElapseCounter.getDateTimeNow());
					publishReport.setLastModified(TimeElapseCounter.getDateTimeNow());
					PublishMetadataDto publishMetadata = modelMapper.map(publishReport, PublishMetadataDto.class);
					publishMetadata.setTemplateName(publishService.getTemplateName(publishReport.getId()).getTemplateName());
					List<TableColumns> tableColumns = publishService.getTemplateName(publishReport.getId()).getSelectedTableColumns();
					tableColumns.forEach(tableColumn ->{
						publishMetadata.getSelectedTableColumns().forEach(tableColumnDto -> {
							// each column takes the flag of the stored column of its own field
							if (Objects.equals(tableColumn.getFieldId(), tableColumnDto.getFieldId())
									&& Objects.equals(tableColumn.getColumnName(), tableColumnDto.getColumnName()))
								tableColumnDto.setPreShippedFiled(tableColumn.getPreShippedFiled());
						});
					});
					publishService.setRolesAndUser(publishMetadata, platform,tenant_id);
					this.birtService.savePublishReport(publishMetadata);
				}
			}			
		}catch (PublishServiceException exception) {
			// Only PublishServiceException is handled; its message becomes the 500 body.
			logger.error("Exception caught in publish controller of publishAssetAnalytical method"+exception, exception.getMessage());
			return new ResponseEntity<>(exception.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
		if(!editMode)
		return new ResponseEntity<>(msgInfo.getReportPublished(), HttpStatus.OK);
		else
		return new ResponseEntity<>(msgInfo.getReportUpdateSuccess(), HttpStatus.OK);
	}
	
	/**
	 * Returns the roles and users available to a project. `module` and `tenant_id` have no
	 * annotation, so Spring binds them by name as optional query parameters. There is no try
	 * block, so service exceptions go to Spring's error handling.
	 */
	@RequestMapping(value = "/getRolesUserList", method = RequestMethod.GET)
	public ResponseEntity<?> getRolesUserList(String module,String tenant_id,@RequestParam boolean platform,@RequestParam int projectId,@RequestParam(required = false) String usersId){
		logger.info("Setting current Tenant{}{} "+tenant_id);	
		if (tenant_id != null && !tenant_id.equalsIgnoreCase(defaultTenantName))
			tenantUtil.setTenant(tenant_id);
		logger.info("Current Tenant Updated to {}{}"+tenant_id);
		return new ResponseEntity<>(publishService.getRolesUserList(platform,module,projectId,tenant_id,usersId),HttpStatus.OK);	
	}
}
