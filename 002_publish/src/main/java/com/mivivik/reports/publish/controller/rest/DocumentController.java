/*
 * Exposes REST endpoints under /doc to publish, update, list, page and look up report documents,
 * plus two query-backed lookups. Every handler first switches the tenant context through
 * TenantUtil, unless the tenant_id matches the configured default, and only then calls
 * DocumentService, BirtService or the query builder. Publish and update share one pipeline. It
 * validates the body, stamps fixed document fields, gathers numeric user IDs from access groups,
 * the creator and explicit IDs, resolves their emails, stores the IDs pipe-delimited, then maps
 * the DTOs onto entities and persists them. Failures become HTTP 500 responses.
 */
package com.mivivik.reports.publish.controller.rest;

import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.ReportsByProjectId;
import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.dto.ui.InputDoc;
import com.mivivik.reports.publish.dto.ui.PageableDocument;
import com.mivivik.reports.publish.dto.ui.UiCustomView;
import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.FilterValue;
import com.mivivik.reports.publish.model.MetaData;
import com.mivivik.reports.publish.model.ReportAccess;
import com.mivivik.reports.publish.model.TableColumns;
import com.mivivik.reports.publish.model.yamlconfig.MessagesError;
import com.mivivik.reports.publish.model.yamlconfig.MessagesInfo;
import com.mivivik.reports.publish.repository.TableColumnsRepository;
import com.mivivik.reports.publish.service.BirtService;
import com.mivivik.reports.publish.service.DocumentService;
import com.mivivik.reports.publish.service.impl.ReportTemplateServiceImpl;
import com.mivivik.reports.publish.utils.SaveFile;
import com.mivivik.reports.publish.utils.TenantUtil;
import com.mivivik.reports.publish.utils.TimeElapseCounter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.modelmapper.TypeToken;
import org.modelmapper.convention.MatchingStrategies;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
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
 * Cross-origin calls are accepted from any origin, and every handler path below is relative to
 * /doc.
 */
@CrossOrigin(origins = "*")
@RestController
@RequestMapping("/doc")
@Tag(name = "Document Rest Controller")
public class DocumentController {

	private static final Logger logger = LogManager.getLogger(DocumentController.class);

	/**
	 * Each handler calls setTenant on this before touching any service, so the tenant must be set
	 * before the service calls that follow.
	 */
	@Autowired
	TenantUtil tenantUtil;

	/**
	 * Compared with tenant_id ignoring case; a matching tenant leaves the current tenant context
	 * unchanged.
	 */
	@Value("${commonproperties.defaultTenantName}")
	private String defaultTenantName;

	private static final String RPTDESIGN = ".rptdesign";
	private DocumentService documentService;
	private SaveFile saveFile;
	private ModelMapper modelMapper;
	// strips a leading '[', a trailing ']' and all whitespace from a list's toString()
	private static final String REMOVESQUAREBRACKETANDSPACE = "(^\\[|\\s|]$)";
	private final MessagesInfo msgInfo;
	private final MessagesError msgError;
	private BirtService birtService;

	/**
	 * Used only by updateDocument, to delete table-column rows whose ids the client lists.
	 */
	private TableColumnsRepository tableColRepo;

	/**
	 * Builds the main query for updated reports whose type is neither RPT nor DRILL DOWN RPT.
	 */
	@Autowired
	private ReportTemplateServiceImpl queryBuildService;

	@Autowired
	public DocumentController(final DocumentService service, final SaveFile saveFile, final ModelMapper modelMapper,
			final BirtService birtService,@Qualifier("messagesInfo") final MessagesInfo msgInfo,
			@Qualifier("messagesError") final MessagesError msgError, final TableColumnsRepository tableColRepo) {
		this.documentService = service;
		this.saveFile = saveFile;
		this.modelMapper = modelMapper;
		this.birtService = birtService;
		// This changes the injected ModelMapper instance itself, so any other holder of the same
		// instance also gets STRICT matching. Source and destination property names must line up
		// exactly, or the property stays unmapped.
		this.modelMapper.getConfiguration().setMatchingStrategy(MatchingStrategies.STRICT);
		this.msgInfo = msgInfo;
		this.msgError = msgError;
		this.tableColRepo = tableColRepo;
	}

	/**
	 * Responds 406 with the insufficient-input message when validation fails, 201 with the
	 * published message plus the new label on success, and 500 with the exception message
	 * otherwise.
	 */
	@Operation(summary = "Publish new document to spagoBi report server", tags = { "doPublishDocument" })
	@RequestMapping(method = RequestMethod.POST, value = "publish")
	public ResponseEntity<String> doPublishDocument(@RequestParam boolean platform, @RequestBody InputDoc document,@RequestParam String tenant_id) {
		
		logger.info("Setting current Tenant{}{} " + tenant_id);
		// A tenant equal to the default, e.g. "Default" against "default", skips setTenant; the
		// same check opens every handler below.
		if (null != tenant_id) {
			if (!tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		try {
			// Requires a non-empty name, description and createdBy, and a non-zero reportId. A
			// null biDoc, reportAccess or metaData throws here and ends as a 500.
			if (document.getBiDoc().getName() == null || document.getBiDoc().getName().isEmpty()
					|| document.getBiDoc().getDescription() == null || document.getBiDoc().getDescription().isEmpty()
					|| document.getReportAccess().getReportId() == 0
					|| document.getMetaData().getCreatedBy() == null
					|| document.getMetaData().getCreatedBy().isEmpty())
				return new ResponseEntity<String>(msgInfo.getInSufficientInputData(), HttpStatus.NOT_ACCEPTABLE);
			// The label is the report group plus the next document id. With group "SALES" and a
			// current max id of 41, the label is "SALES_42".
			Long maxId = documentService.getMaxDocId() + 1;
			String docLAbel = document.getMetaData().getReportGroup() + "_" + maxId;
			logger.info("----------max doc id is : " + maxId + " and label is : " + docLAbel);
			// These fixed values overwrite whatever the client sent for visibility, state,
			// creator, tenant, region, engine, creation date and data-source label.
			document.getBiDoc().setVisible(true);
			document.getBiDoc().setStateCode("REL");
			document.getBiDoc().setCreationUser("biadmin");
			document.getBiDoc().setTenant("SPAGOBI");
			document.getBiDoc().setParametersRegion("east");
			document.getBiDoc().setDocpublic(true);
			document.getBiDoc().setEngine("SpagoBIBirtReportEng");
			document.getBiDoc().setCreationDate(TimeElapseCounter.getDateTimeNow());
			document.getBiDoc().setDataSourceLabel("mivivik164nh");
			document.getBiDoc().setLabel(docLAbel);
			logger.info("------------" + document.getBiDoc().getDataSourceLabel());
			// Collects user IDs in this order: users resolved from the access groups, then the
			// creator, then the explicit userIDs. Duplicates are kept.
			List<Integer> list = new ArrayList<>();
			if (document.getReportAccess().getAccessIDs() != null
					&& !document.getReportAccess().getAccessIDs().isEmpty()) {
				// The returned text is stripped of brackets and whitespace and split on commas, so
				// "[3, 7]" gives 3 and 7. "[]" gives one empty piece, which the check skips.
				Arrays.stream((documentService.getUserId(document.getReportAccess().getAccessIDs(), platform,tenant_id)
						.replaceAll(REMOVESQUAREBRACKETANDSPACE, "").split(",")))
						.forEach(id -> {
							if (id != null && !id.isEmpty())
								list.add(Integer.parseInt(id));
						});
				// createdBy must be a plain integer; anything else throws NumberFormatException
				// and the request ends as a 500.
				list.add(Integer.parseInt(document.getMetaData().getCreatedBy()));
				logger.info("Create User Access Size : " + list.size());
			} else {
				list.add(Integer.parseInt(document.getMetaData().getCreatedBy()));
				logger.info("Create User Access Size : " + list.size());
			}
			// userIDs are split on commas without trimming, so each piece must be digits only; "4,
			// 5" fails on " 5".
			if (document.getReportAccess().getUserIDs() != null && !document.getReportAccess().getUserIDs().isEmpty())
				Arrays.stream(document.getReportAccess().getUserIDs().split(",")).forEach(id -> {
					list.add(Integer.parseInt(id));
				});
			// The list [3, 7, 12] is passed as "3,7,12" to look up the emails of every collected
			// user.
			document.getReportAccess()
					.setEmails(documentService.getUserEmail(
							list.toString().replaceAll(REMOVESQUAREBRACKETANDSPACE, "").replaceAll(REMOVESQUAREBRACKETANDSPACE, ""),tenant_id));
			// stored as "|id1|id2|...|"
			document.getReportAccess().setAccessUserId(
				"|" + list.toString().replaceAll(REMOVESQUAREBRACKETANDSPACE, "").replaceAll(",", "|") + "|");

			// Mapping happens after reportAccess has its emails and accessUserId, so the entity
			// carries both.
			Document doc = modelMapper.map(document.getBiDoc(), Document.class);
			MetaData metaData = modelMapper.map(document.getMetaData(), MetaData.class);
			ReportAccess reportAccess = modelMapper.map(document.getReportAccess(), ReportAccess.class);

			// mapped by element type: ModelMapper maps nothing into an empty list it is handed
			List<TableColumns> tableColumns = modelMapper.map(document.getMetaData().getSelectedTableColumns(), new TypeToken<List<TableColumns>>() {}.getType());

			// Filter columns are mapped by element type too, giving one TableColumns per selected
			// filter column.
			List<TableColumns> filterColumns = modelMapper.map(document.getMetaData().getSelctedFilterColumns(), new TypeToken<List<TableColumns>>() {}.getType());

			// index follows the loop position, so each filter column gets back its own remapped
			// FilterValue list.
			int index = 0;
			for (TableColumns filterColumn : filterColumns) {
				List<FilterValue> filterValues = modelMapper.map(filterColumn.getFilterValues(), new TypeToken<List<FilterValue>>() {}.getType());
				filterColumns.get(index++).setFilterValues(filterValues);
			}

			logger.info("----- access id -----" + document.getReportAccess().getAccessUserId());
			logger.info("----- access user -----" + document.getReportAccess().getEmails());

			// The element-wise mapped lists replace whatever the STRICT mapping put in the
			// entity's column fields.
			metaData.setSelectedTableColumns(tableColumns);

			metaData.setSelctedFilterColumns(filterColumns);

			doc.setMetaData(metaData);
			doc.setReportAccess(reportAccess);

			// One save call stores the document with its attached metadata and report access.
			documentService.save(doc);

			return new ResponseEntity<String>(msgInfo.getReportPublished() + docLAbel, HttpStatus.CREATED);
		} catch (Exception e) {
			logger.error("Exception occurred in DocumentController.java(doPublishDocument)for tenantId = " + tenant_id
					+ e.getMessage(), e);
			return new ResponseEntity<String>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Responds 404 with no body when the service returns an empty list, and 200 with every
	 * document otherwise.
	 */
	@Operation(summary = "Get list of documents in the System", tags = { "getAllDocuments" })
	@RequestMapping(method = RequestMethod.GET)
	public ResponseEntity<List<Document>> getAllDocuments(@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (null != tenant_id) {
			if (!tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		List<Document> list = documentService.getAll();
		if (list.isEmpty()) {
			logger.info("Documents does not exists");
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		logger.info("Found " + list.size() + " Documents");
		logger.debug(Arrays.toString(list.toArray()));
		try {
			return new ResponseEntity<List<Document>>(list, HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in DocumentController.java(getAllDocuments)for tenantId = " + tenant_id
					+ e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);

		}
	}

	/**
	 * Platform requests use group-based paging. Other requests page by project only when
	 * typeFilter is non-empty; with no filter the page stays null. The response is then 200 with
	 * an empty list and a total of 0.
	 */
	@Operation(summary = "Get list of documents in the System", tags = { "getAllPageableDoc" })
	@RequestMapping(method = RequestMethod.GET, value = "page")
	public ResponseEntity<PageableDocument<UiCustomView>> getAllPageableDocuments(final Pageable pageReq,
			@RequestParam boolean platform, @RequestParam String typeFilter,final @RequestParam boolean inbuilt,final @RequestParam String userId,
			@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (null != tenant_id) {
			if (!tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		try {
			int pageNum = pageReq.getPageNumber();

			List<UiCustomView> viewDoc = new ArrayList<>();
			// The client page number is treated as one-based: 1 becomes 0, and 0 stays 0.
			if (pageNum > 0)
				pageNum = pageNum - 1;

			int limit = pageReq.getPageSize();

			HttpStatus status = HttpStatus.OK;

			Page<Document> page = null;
			if (platform) {
				page = documentService.getGroupBasedPageableDoc(PageRequest.of(pageNum, pageReq.getPageSize()),
						typeFilter,inbuilt,userId);
			} else {
				if (typeFilter != null && !typeFilter.isEmpty())
					page = documentService.getProjectBasedPageableDoc(PageRequest.of(pageNum, pageReq.getPageSize()),
							typeFilter,inbuilt,userId);
			}

			long total = 0;
			// total stays 0 when there is no page or the page is empty.
			if (page != null && page.hasContent()) {
				total = page.getTotalElements();
				List<Document> docList = page.getContent();
				for (Document document : docList) {
					// Top-level fields come from the mapper. The nested MetaData and ReportAccess
					// fields are copied onto the flat view by hand; a document without metadata or
					// access throws and ends as a 500.
					UiCustomView customView = modelMapper.map(document, UiCustomView.class);
					MetaData metaData = document.getMetaData();
					ReportAccess access = document.getReportAccess();
					customView.setReportGroup(metaData.getReportGroup());
					customView.setReportType(metaData.getReportType());
					customView.setProjectId(metaData.getProjectId());
					customView.setAccessIDs(access.getAccessIDs());
					customView.setUserIDs(access.getUserIDs());
					customView.setTemplateName(metaData.getTemplateName());
					customView.setFileOriginalName(metaData.getTemplateOriginalName());
					customView.setCustomFilter(metaData.getCustomFilter());
					customView.setCustomDataSource(metaData.getCustomDataSource());
					customView.setCustomUserId(metaData.getCustomUserId());
					customView.setCustomUserPassword(metaData.getCustomUserPassword());
					customView.setSelectedTableColumns(metaData.getSelectedTableColumns());
					customView.setSelctedFilterColumns(metaData.getSelctedFilterColumns());
					customView.setMainQuery(metaData.getMainQuery());
					customView.setDependentTemplateName(metaData.getDependentTemplateName());
					customView.setDependentTemplateOriginalName(metaData.getDependentTemplateOriginalName());
					customView.setDependentQuery(metaData.getDependentQuery());
					customView.setCreationDate(document.getCreationDate());
					customView.setCreatedBy(metaData.getCreatedUser());
					customView.setReportExtension(metaData.getReportExtension());
					viewDoc.add(customView);
				}
				// Page.getSize reports the requested page size, not the number of documents on
				// this page.
				logger.info("Found " + page.getSize() + " Documents");
			} else {
				logger.info("Documents does not exists");
			}
			// The view carries the requested size, the zero-based page number, the overall element
			// count and the mapped views.
			return new ResponseEntity<>(new PageableDocument<>(true, limit, pageNum, total, viewDoc), status);
		} catch (Exception e) {
			logger.error("Exception occurred in DocumentController.java(getAllPageableDocuments)for tenantId = "
					+ tenant_id + e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);

		}
	}

	/**
	 * Wraps whatever getById returns in a 200; any exception gives a 500 with no body.
	 */
	@Operation(summary = "Get documents in the System", tags = { "getDocumentByID" })
	@GetMapping("/id")
	public ResponseEntity<Document> getDocumentByID(@RequestParam long id, @RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (null != tenant_id) {
			if (!tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		try {
			return new ResponseEntity<>(documentService.getById(id), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in DocumentController.java(getDocumentByID)for tenantId = " + tenant_id
					+ e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * userid defaults to 0 when absent and is passed to the service unchanged.
	 */
	@Operation(summary = "This API return report name and id retailed to the project id given by the user", tags = {
			"getReportsById" })
	@GetMapping("/projectid")
	public ResponseEntity<List<ReportsByProjectId>> getReportsById(@RequestParam long id,
			@RequestParam(required = false, defaultValue = "0") long userid, @RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (null != tenant_id) {
			if (!tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		try {
			return new ResponseEntity<>(documentService.getReportsByProjectId(id, userid), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in DocumentController.java(getReportsById)for tenantId = " + tenant_id
					+ e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * id and userid default to 0 and usersId may be null; all of them, with the tenant, go
	 * straight to the service.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/schedule")
	public ResponseEntity<InputData> getScheduleViewData(@RequestParam boolean platform,
			@RequestParam(required = false, defaultValue = "0") long id, @RequestParam(required = false, defaultValue = "0") long userid,
			@RequestParam String tenant_id, @RequestParam(required = false) String usersId) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (null != tenant_id) {
			if (!tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		try {
			return new ResponseEntity<>(
				documentService.getScheduleViewData(platform, id, userid, tenant_id, usersId), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in DocumentController.java(getScheduleViewData)for tenantId = " + tenant_id
					+ e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Requires a non-empty label, a body with a biDoc whose id is non-zero, and a non-empty
	 * createdBy. The label parameter is only checked for presence; template generation uses the
	 * label in the body.
	 */
	@PostMapping
	public ResponseEntity<String> updateDocument(@RequestParam boolean platform, @RequestParam String label,@RequestBody InputDoc document,
			@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (null != tenant_id) {
			if (!tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		try {
			if (label == null || label.isEmpty() || document == null || document.getBiDoc() == null || document.getBiDoc().getId() == 0
					|| document.getMetaData().getCreatedBy() == null || document.getMetaData().getCreatedBy().isEmpty())
				return new ResponseEntity<String>(msgInfo.getInSufficientInputData(), HttpStatus.NOT_ACCEPTABLE);
			// The same fixed values as publish are stamped, but the label is kept and the creation
			// date is reset to now.
			document.getBiDoc().setVisible(true);
			document.getBiDoc().setStateCode("REL");
			document.getBiDoc().setCreationUser("biadmin");
			document.getBiDoc().setTenant("SPAGOBI");
			document.getBiDoc().setParametersRegion("east");
			document.getBiDoc().setDocpublic(true);
			document.getBiDoc().setEngine("SpagoBIBirtReportEng");
			document.getBiDoc().setCreationDate(TimeElapseCounter.getDateTimeNow());
			document.getBiDoc().setDataSourceLabel("mivivik164nh");

			// uploaded RPT templates are kept as they are; other report types get their template regenerated
			if(!"RPT".equalsIgnoreCase(document.getMetaData().getReportType()) && ! "DRILL DOWN RPT".equalsIgnoreCase(document.getMetaData().getReportType())) {
			// The components hold a null first argument, the selected table and filter columns and
			// the report name. The same object goes to buildMainQuery and then to generatedRPT.
			RPTComponents rptComponents = new RPTComponents<>(null,
					document.getMetaData().getSelectedTableColumns(), document.getMetaData().getSelctedFilterColumns(),
					document.getMetaData().getReportName());

			queryBuildService.buildMainQuery(document, rptComponents);

			birtService.generatedRPT(document.getBiDoc().getLabel(), rptComponents,tenant_id);
			}
			// Builds the same access list as publish: group users, then the creator, then the
			// explicit userIDs.
			List<Integer> list = new ArrayList<>();
			if (document.getReportAccess().getAccessIDs() != null
					&& !document.getReportAccess().getAccessIDs().isEmpty()) {
				Arrays.stream((documentService.getUserId(document.getReportAccess().getAccessIDs(), platform,tenant_id)
						.replaceAll(REMOVESQUAREBRACKETANDSPACE, "").split(",")))
						.forEach(id -> {
							if (id != null && !id.isEmpty())
								list.add(Integer.parseInt(id));
						});
				list.add(Integer.parseInt(document.getMetaData().getCreatedBy()));
				logger.info("Update User Access Size : " + list.size());
			} else {
				list.add(Integer.parseInt(document.getMetaData().getCreatedBy()));
				logger.info("Update User Access Size : " + list.size());
			}
			if (document.getReportAccess().getUserIDs() != null && !document.getReportAccess().getUserIDs().isEmpty())
				Arrays.stream(document.getReportAccess().getUserIDs().split(",")).forEach(id -> {
					list.add(Integer.parseInt(id));
				});
			document.getReportAccess()
					.setEmails(documentService.getUserEmail(
							list.toString().replaceAll(REMOVESQUAREBRACKETANDSPACE, "").replaceAll(REMOVESQUAREBRACKETANDSPACE, ""),tenant_id));
			// stored as "|id1|id2|...|"
			document.getReportAccess().setAccessUserId(
				"|" + list.toString().replaceAll(REMOVESQUAREBRACKETANDSPACE, "").replaceAll(",", "|") + "|");

			// Unlike publish, the column lists are not remapped element by element; the entity
			// holds what STRICT mapping produces.
			Document doc = modelMapper.map(document.getBiDoc(), Document.class);
			MetaData metaData = modelMapper.map(document.getMetaData(), MetaData.class);
			ReportAccess reportAccess = modelMapper.map(document.getReportAccess(), ReportAccess.class);
			doc.setMetaData(metaData);
			doc.setReportAccess(reportAccess);

			logger.info("----- access id -----" + document.getReportAccess().getAccessUserId());
			logger.info("----- access user -----" + document.getReportAccess().getEmails());

			// Updates go through BirtService.publishDocument rather than DocumentService.save.
			birtService.publishDocument(doc);
			// Each listed id must parse as a long. A failure here still returns 500, after the
			// document has been published.
			document.getMetaData().getSelectedColumnIds().forEach(id -> tableColRepo.deleteById(Long.parseLong(id)));
			
				// Success answers 201 with the update message.
				return new ResponseEntity<String>(msgInfo.getReportUpdateSuccess(), HttpStatus.CREATED);
			
		} catch (Exception e) {
			logger.error("Exception occurred in DocumentController.java(updateDocument)for tenantId = " + tenant_id
					+ e.getMessage(), e);
			return new ResponseEntity<String>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * The request body is taken as the query text and passed with the tenant to execQuery; the
	 * service result is returned as the body.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/getfiltervalue")
	public ResponseEntity getFilterValue(@RequestBody String query,@RequestParam String tenant_id) {
		logger.info("Setting current Tenant{}{} " + tenant_id);
		if (null != tenant_id) {
			if (!tenant_id.equalsIgnoreCase(defaultTenantName))
				tenantUtil.setTenant(tenant_id);
		}
		logger.info("Current Tenant Updated to {}{}" + tenant_id);
		try {
			logger.info("inside get filterValues---------------" + query);
			return new ResponseEntity(documentService.execQuery(query, tenant_id), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Exception occurred in DocumentController.java(getFilterValue)for tenantId = " + tenant_id
					+ e.getMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
