/*
 * Exposes REST handlers that publish and update report documents on a BIRT report server, pass
 * uploaded template files to BirtService, and read filter definitions from uploaded designs or
 * from stored documents. Every handler first switches the current tenant through TenantUtil unless
 * the tenant id matches the configured default name, and only then calls the services. Publishing
 * and updating share one sequence: validate the InputDoc, overwrite fixed document properties,
 * build the list of user ids with access, resolve their emails, map the DTO parts onto Document,
 * MetaData and ReportAccess with ModelMapper, and hand the Document to BirtService. Exceptions
 * raised inside each handler's try block become a 500 response.
 */
package com.mivivik.reports.publish.controller.rest;

import com.mivivik.reports.publish.dto.ChartDto;
import com.mivivik.reports.publish.dto.CrosstabDto;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.InputDoc;
import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.MetaData;
import com.mivivik.reports.publish.model.ReportAccess;
import com.mivivik.reports.publish.model.yamlconfig.MessagesError;
import com.mivivik.reports.publish.model.yamlconfig.MessagesInfo;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.publish.service.BirtService;
import com.mivivik.reports.publish.service.DocumentService;
import com.mivivik.reports.publish.service.PublishService;
import com.mivivik.reports.publish.service.QueryBuilder;
import com.mivivik.reports.publish.service.ReportTemplateService;
import com.mivivik.reports.publish.utils.SaveFile;
import com.mivivik.reports.publish.utils.TenantUtil;
import com.mivivik.reports.publish.utils.TimeElapseCounter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * Handlers are served under the "be" path and accept cross-origin requests from any origin.
 */
@CrossOrigin(origins = "*")
@RestController
@RequestMapping("be")
@Tag(name = "BIRT Rest Controller")
public class BirtController {
  private static final Logger logger = LogManager.getLogger(BirtController.class);

	@Autowired
	TenantUtil tenantUtil;

	@Autowired
	private PublishService publishService;

	/**
	 * A tenant id equal to this name, ignoring case, leaves the current tenant unchanged instead
	 * of calling setTenant.
	 */
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	/**
	 * Strips a leading "[", a trailing "]" and every whitespace character, so List.toString()
	 * output such as "[3, 7, 12]" becomes "3,7,12".
	 */
	private static final String REMOVESQUAREBRACKETANDSPACE = "(^\\[|\\s|]$)";
	private BirtService birtService;

	private DocumentService documentService;

	private ModelMapper modelMapper;

	private SaveFile saveFile;

	private final MessagesInfo msgInfo;
	private final MessagesError msgError;

	private ReportTemplateService templateService;

	private YAMLConfig yamlConfig;

	@Autowired private QueryBuilder<CrosstabDto> crosstabService;
	@Autowired private QueryBuilder<TableColumnsDto> tabularService;
	@Autowired private QueryBuilder<ChartDto> chartService;


	/**
	 * Constructor injection for most collaborators; the qualifiers pick the info and error message
	 * beans by name.
	 */
	public BirtController(
		BirtService birtService, DocumentService documentService,
		ModelMapper modelMapper, SaveFile saveFile,
		@Qualifier("messagesInfo") MessagesInfo msgInfo,
		ReportTemplateService templateService, YAMLConfig yamlConfig,
		@Qualifier("messagesError") MessagesError msgError) {
		this.birtService = birtService;
		this.documentService = documentService;
		this.modelMapper = modelMapper;
		this.saveFile = saveFile;
		this.msgInfo = msgInfo;
		this.templateService = templateService;
		this.yamlConfig = yamlConfig;
		this.msgError = msgError;
	}

	/**
	 * Publishes a new document and returns 201 with the published message and the generated label;
	 * incomplete input gets 200 with the insufficient-input message, not an error status.
	 */
	@Operation(summary = "Publish new document to BIRT report server",
		tags = "doPublishDocument")
	@RequestMapping(method = RequestMethod.POST, value = "publish")
	public ResponseEntity<String> doPublishDocument(
		@RequestParam boolean platform,
		@RequestBody InputDoc document,@RequestParam String tenant_id) {
			logger.info("Setting current Tenant{}{} "+tenant_id);
			// The tenant is switched before the try block, so this step runs even when the request
			// is later rejected.
			if (tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
				tenantUtil.setTenant(tenant_id);
			}
			logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			// Requires a non-empty name and description, a report id other than 0 and a non-empty
			// createdBy; a null biDoc, reportAccess or metaData throws inside the try and ends as
			// a 500.
			if ((document.getBiDoc().getName() != null
				&& !document.getBiDoc().getName().isEmpty())
				&& (document.getBiDoc().getDescription() != null
				&& !document.getBiDoc().getDescription().isEmpty())
				&& document.getReportAccess().getReportId() != 0
				&& document.getMetaData().getCreatedBy() != null
				&& !document.getMetaData().getCreatedBy().isEmpty()) {
				// label is built from name, report group and the next document id
				Long maxId = documentService.getMaxDocId() + 1;
				// Example: name "Sales", report group "Finance" and a current maximum id of 41
				// give maxId 42 and the label "Sales_Finance_42".
				String docLabel = document.getBiDoc().getName() + "_"
					+ document.getMetaData().getReportGroup() + "_" + maxId;
				logger.debug("----------max doc id is : " + maxId + " and label is : " + docLabel);
				// These fixed values overwrite whatever the client sent for the same fields, and
				// they must be set before the biDoc is mapped below.
				document.getBiDoc().setVisible(true);
				document.getBiDoc().setStateCode("REL");
				document.getBiDoc().setCreationUser("biadmin");
				document.getBiDoc().setTenant("SPAGOBI");
				document.getBiDoc().setParametersRegion("east");
				document.getBiDoc().setDocpublic(true);
				document.getBiDoc().setEngine("SpagoBIBirtReportEng");
				document.getBiDoc().setCreationDate(TimeElapseCounter.getDateTimeNow());
				document.getBiDoc().setDataSourceLabel("mivivik164nh");
				document.getBiDoc().setLabel(docLabel);
				logger.debug("------------" + document.getBiDoc().getDataSourceLabel());
				// sets user id in BIRT reportAccess Object
				List<Integer> list = new ArrayList<>();
				// The service returns the resolved ids as one string; it is stripped of brackets
				// and spaces, split on commas, and empty pieces are skipped, so "[]" adds nothing.
				// A non-numeric piece throws NumberFormatException and the request ends as a 500.
				if (document.getReportAccess().getAccessIDs()!=null && !document.getReportAccess().getAccessIDs().isEmpty()) {
					Arrays.stream(
							documentService.getUserId(document.getReportAccess().getAccessIDs(), platform,tenant_id)
								.replaceAll(REMOVESQUAREBRACKETANDSPACE, "")
								.split(",")).forEach(id -> {
									if(id !=null && !id.isEmpty()){
									list.add(Integer.parseInt(id));
								}
							});

							// The creator is added in both branches, so the list is never empty;
							// nothing removes duplicates, so the creator can appear twice.
							list.add(Integer.parseInt(document.getMetaData().getCreatedBy()));
					logger.info("BIRT USER ACCESS SIZE : " + list.size());
				} else {
					list.add(Integer.parseInt(document.getMetaData().getCreatedBy()));
					logger.info("BIRT USER ACCESS SIZE : " + list.size());
				}
				// Explicit user ids are split on commas and parsed without trimming or empty
				// checks, so each piece must be a bare integer such as "5,9".
				if (document.getReportAccess().getUserIDs()!=null && !document.getReportAccess().getUserIDs().isEmpty()) {
					Arrays.stream(
							document.getReportAccess().getUserIDs().split(","))
							.forEach(id -> list.add(Integer.parseInt(id)));
				}
				// The email lookup gets the ids as one comma-joined string, for example "3,7,12"
				// from the list [3, 7, 12].
				document.getReportAccess()
					.setEmails(documentService
						.getUserEmail(list.toString()
						.replaceAll(REMOVESQUAREBRACKETANDSPACE, "")
							.replaceAll(REMOVESQUAREBRACKETANDSPACE, ""),tenant_id));
				// Example: the list [3, 7, 12] becomes "3,7,12", then "3|7|12", and is stored as
				// "|3|7|12|".
				document.getReportAccess().setAccessUserId("|"
					+ list.toString().replaceAll(REMOVESQUAREBRACKETANDSPACE, "")
					.replaceAll(",", "|") + "|");
				// Mapping happens after emails and accessUserId are set on the DTO, so the mapped
				// ReportAccess carries both.
				Document doc = modelMapper.map(document.getBiDoc(),
					Document.class);
				MetaData metaData = modelMapper.map(document.getMetaData(),
					MetaData.class);
				ReportAccess reportAccess = modelMapper.map(document.getReportAccess(),
					ReportAccess.class);
					logger.info("----- BIRT ACCESS ID's -----"+document.getReportAccess().getAccessUserId());
					logger.info("----- Birt ACCESS USERS -----"+document.getReportAccess().getEmails());
				doc.setMetaData(metaData);
				doc.setReportAccess(reportAccess);
				// generate the rpt for report types that are not RPT-based
				if(!"RPT".equalsIgnoreCase(document.getMetaData().getReportType()) && !"DRILL DOWN RPT".equalsIgnoreCase(document.getMetaData().getReportType()) && !"RPT Stored Procudure".equalsIgnoreCase(document.getMetaData().getReportType())) {
					// Type names are compared ignoring case and must match exactly, including the
					// spelling "Procudure"; any other type gets a generated design.
					RPTComponents rptDto = new RPTComponents(null,document.getMetaData().getSelectedTableColumns(),
					document.getMetaData().getSelctedFilterColumns(), document.getMetaData().getReportName());
					// doc already holds this metaData object, so the main query set here still
					// reaches publishDocument below.
					metaData.setMainQuery(templateService.buildMainQuery(document,rptDto));
					birtService.generatedRPT(
							docLabel,rptDto,tenant_id);
				}
				// Runs for every report type, after any design generation, so a generation failure
				// stops publishing and returns 500.
				birtService.publishDocument(doc);
				return new ResponseEntity<>(
					msgInfo.getReportPublished() + ":" + docLabel,
					HttpStatus.CREATED);
			} else {
				return new ResponseEntity<>(msgInfo.getInSufficientInputData(),
					HttpStatus.OK);
			}
		} catch (Exception e) {
			// The exception message is logged and also sent back as the response body.
			logger.error("Exception occurred in BirtController.java(doPublishDocument)for tenantId = "+ tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(),
				HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Passes an uploaded main template and an optional dependent file to BirtService under an
	 * existing label; both files are optional and templateType, having no annotation, is bound by
	 * Spring as an optional request parameter.
	 */
	@Operation(summary = "Publish new document to BIRT report server",
		tags = "doUpdateTemplate")
	@RequestMapping(method = RequestMethod.POST, value = "updatetemplate")
	public ResponseEntity<String> doUpdateTemplate(
		@RequestParam String docLabel, @RequestParam(required = false, value = "mainFile") MultipartFile mainFile,
		@RequestParam(required = false,value = "dependentFile") MultipartFile dependentFile,String templateType,@RequestParam String tenant_id) {
			logger.info("Setting current Tenant{}{} "+tenant_id);
			if (tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
				tenantUtil.setTenant(tenant_id);
			}
			logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			// Only an empty label is rejected here, with the required-fields message and status
			// 200.
			if (docLabel != null && !docLabel.isEmpty()) {

				birtService.saveUploadedRpt(docLabel, mainFile,
					templateType,dependentFile,tenant_id);
				return new ResponseEntity<>(msgInfo.getReportPublished(),
					HttpStatus.CREATED);
			} else {
				return new ResponseEntity<>(msgInfo.getRequiredFields(),
					HttpStatus.OK);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in BirtController.java(doUpdateTemplate)for tenantId = "+ tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(),
				HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	/**
	 * Saves the uploaded design under a temporary name, asks BirtService for its filter
	 * components, and always deletes the temporary file before answering, on success, rejection or
	 * failure.
	 */
	@Operation(summary = "Get filters for report",
		tags = "getFilters")
	@RequestMapping(method = RequestMethod.POST, value = "getFilters")
	public ResponseEntity<?> getFilters(
		@RequestParam("file") MultipartFile file,@RequestParam String templateType,@RequestParam String tenant_id) {
			logger.info("Setting current Tenant{}{} "+tenant_id);
			if (tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
				tenantUtil.setTenant(tenant_id);
			}
			logger.info("Current Tenant Updated to {}{}"+tenant_id);
			// An empty upload returns the required-fields message with status 200 and writes
			// nothing to disk.
			if (!file.isEmpty()) {
				// the design is read under a name of its own in the user base folder: the client's file name may
				// hold folders, or be the name of a report's design there, which would be overwritten and deleted
				String fileName = UUID.randomUUID() + "_"
					+ Paths.get(publishService.removeBackslashFromFileName(file.getOriginalFilename())).getFileName();
				try {
					// The folder and file name are joined by plain concatenation, so the
					// configured base path must end with a separator for the file to land inside
					// that folder.
					saveFile.saveFile(file, yamlConfig.getUserBaseRptPath() +  fileName);
					// Only the generated name is passed on, not the full path written above.
					RPTComponents<?> rptComponent = birtService.getFilters(fileName,templateType);
					// For "rptstoredprocedure", ignoring case, the design's main query must pass
					// the procedure-parameter check, otherwise the file is deleted and 406 is
					// returned with a fixed text.
					if(templateType.equalsIgnoreCase("rptstoredprocedure")) {
						if(!birtService.checkRptProcedureParameters(rptComponent.getMainQuery())) {
							saveFile.deleteFile(yamlConfig.getUserBaseRptPath() +  fileName);
							return new ResponseEntity("This report contains invalid procedure parameter", HttpStatus.NOT_ACCEPTABLE);
						}else {
							saveFile.deleteFile(yamlConfig.getUserBaseRptPath() +  fileName);
						}
					}
					// On success the components are returned with 200 after the temporary file is
					// removed.
					saveFile.deleteFile(yamlConfig.getUserBaseRptPath() +  fileName);
					return new ResponseEntity<>(rptComponent, HttpStatus.OK);
				}catch (Exception e) {
					// Unlike the other handlers, a failure here returns the configured
					// filters-failed message instead of the exception text.
					saveFile.deleteFile(yamlConfig.getUserBaseRptPath() +  fileName);
					logger.error("Exception occurred in BirtController.java(getFilters)for tenantId = "+tenant_id+e.getMessage(), e);
					return new ResponseEntity<>(msgError.getGetRptFiltersFailed(), HttpStatus.INTERNAL_SERVER_ERROR);
				}
			}else {
				return new ResponseEntity<>(msgInfo.getRequiredFields(),
					HttpStatus.OK);
			}
  }


	/**
	 * Handles POST to the bare "be" path and republishes an existing document identified by a
	 * non-zero biDoc id; incomplete input gets 406 here, where doPublishDocument answers 200.
	 */
	@PostMapping
	public ResponseEntity<String> updateDocument(
		@RequestParam boolean filterChange,
		@RequestParam boolean platform, @RequestBody InputDoc document,@RequestParam String tenant_id) {
			logger.info("Setting current Tenant{}{} "+tenant_id);
			if (tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
				tenantUtil.setTenant(tenant_id);
			}
			logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			if (document != null && document.getBiDoc() != null
				&& document.getBiDoc().getId() != 0
				&& document.getMetaData().getCreatedBy() != null
				&& !document.getMetaData().getCreatedBy().isEmpty()) {

				// The same fixed values as in publishing are applied, but the label is not
				// regenerated, so the label sent by the client is kept.
				document.getBiDoc().setVisible(true);
				document.getBiDoc().setStateCode("REL");
				document.getBiDoc().setCreationUser("biadmin");
				document.getBiDoc().setTenant("SPAGOBI");
				document.getBiDoc().setParametersRegion("east");
				document.getBiDoc().setDocpublic(true);
				document.getBiDoc().setEngine("SpagoBIBirtReportEng");
				document.getBiDoc().setCreationDate(TimeElapseCounter.getDateTimeNow());
				document.getBiDoc().setDataSourceLabel("mivivik164nh");
				// sets user id in BIRT reportAccess Object
				List<Integer> list = new ArrayList<>();
				// The access list is built exactly as in doPublishDocument: resolved access ids
				// with empty pieces skipped, then the creator, then the explicit user ids.
				if (document.getReportAccess().getAccessIDs()!=null && !document.getReportAccess().getAccessIDs().isEmpty()) {
					Arrays.stream(
						documentService.getUserId(document.getReportAccess().getAccessIDs(), platform,tenant_id)
								.replaceAll(REMOVESQUAREBRACKETANDSPACE, "")
							.split(",")).forEach(id -> {
								if(id !=null && !id.isEmpty()){
							list.add(Integer.parseInt(id));
						}
					});
					list.add(Integer.parseInt(document.getMetaData().getCreatedBy()));
					logger.info("Update User Access Size : " + list.size());
				} else {
					list.add(Integer.parseInt(document.getMetaData().getCreatedBy()));
					logger.info("Update User Access Size : " + list.size());
				}
				if (document.getReportAccess().getUserIDs()!=null && !document.getReportAccess().getUserIDs().isEmpty()) {
					Arrays.stream(
							document.getReportAccess().getUserIDs().split(","))
							.forEach(id -> list.add(Integer.parseInt(id)));
				}
				document.getReportAccess()
					.setEmails(documentService.getUserEmail(list.toString()
						.replaceAll(REMOVESQUAREBRACKETANDSPACE, "")
							.replaceAll(REMOVESQUAREBRACKETANDSPACE, ""),tenant_id));
				document.getReportAccess()
					.setAccessUserId("|"
					+ list.toString().replaceAll(REMOVESQUAREBRACKETANDSPACE, "")
					.replaceAll(",", "|") + "|");
				Document doc = modelMapper.map(document.getBiDoc(),
					Document.class);
				MetaData metaData = modelMapper.map(document.getMetaData(),
					MetaData.class);
				ReportAccess reportAccess = modelMapper.map(document.getReportAccess(),
					ReportAccess.class);
				doc.setMetaData(metaData);
				doc.setReportAccess(reportAccess);
				logger.info("----- access id -----"+document.getReportAccess().getAccessUserId());
				logger.info("----- access user -----"+document.getReportAccess().getEmails());
				// The document is published before filters are edited, so a failure in
				// editParameters returns 500 after the update has already been sent.
				birtService.publishDocument(doc);
				// When filterChange is set, the custom filter is applied to the base report named
				// after the label, e.g. "Sales_Finance_42" becomes "Sales_Finance_42_BASE".
				if (filterChange) {
					documentService.editParameters(document
						.getMetaData().getCustomFilter(), document.getBiDoc().getLabel()+"_BASE",
						documentService.getCustomDataSource(doc));
				}
				return new ResponseEntity<>(msgInfo.getReportUpdateSuccess(),
					HttpStatus.CREATED);
			} else {
				return new ResponseEntity<>(msgInfo.getInSufficientInputData(),
					HttpStatus.NOT_ACCEPTABLE);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in BirtController.java(updateDocument)for tenantId = "+tenant_id+ e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(),
				HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Served as GET be/filters; returns the stored document's filters with 200, or 406 with no
	 * body when docId is null.
	 */
	@Operation(summary = "Get filters for report",
		tags = "getFilters")
	@GetMapping(value = "/filters")
	public ResponseEntity getFiltersByDocId(
		@RequestParam Long docId,@RequestParam String tenant_id) {
			logger.info("Setting current Tenant{}{} "+tenant_id);
			if (tenant_id!=null && !tenant_id.equalsIgnoreCase(defaultTenantName)) {
				tenantUtil.setTenant(tenant_id);
			}
			logger.info("Current Tenant Updated to {}{}"+tenant_id);
		try {
			if (docId != null) {
				return new ResponseEntity<>(
						documentService.getFiltersByDocId(docId,tenant_id), HttpStatus.OK);
			}else {
				return new ResponseEntity<>(HttpStatus.NOT_ACCEPTABLE);
			}
		}catch (Exception e) {
			logger.error("Exception occurred in BirtController.java(getFiltersByDocId)for tenantId = "+tenant_id+e.getMessage(), e);
			return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
