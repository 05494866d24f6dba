/*
 * Serves published report definitions to the rest of the program: it loads them from the
 * repositories, fills in their filter choices by running stored SQL through RestAPICall, and hands
 * back DTOs for execution, editing, scheduling and listing. Stored queries carry placeholder
 * tokens from QueryConstantsConfig, and these are swapped for project, site, field, user,
 * search-text and limit values before each query runs. Access is kept as pipe-wrapped user id
 * lists, such as "|12|15|", which the listing queries match with LIKE patterns of the form
 * "%|id|%". A project's reports can also be exported to a zip of JSON and design files and
 * imported again, with field ids and role ids remapped to the target project. getFiltersByReportId
 * and getParamsList are synchronized because both fill arrays through one shared counter field.
 */
package com.mivivik.reports.publish.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mivivik.reports.publish.dto.AdditionalField;
import com.mivivik.reports.publish.dto.CrosstabDto;
import com.mivivik.reports.publish.dto.ExecutionParamsDto;
import com.mivivik.reports.publish.dto.FilterValueDto;
import com.mivivik.reports.publish.dto.MISCustomReportDto;
import com.mivivik.reports.publish.dto.MisExecutionDto;
import com.mivivik.reports.publish.dto.ProjectCopyExportResponse;
import com.mivivik.reports.publish.dto.PublishMetadataDto;
import com.mivivik.reports.publish.dto.PublishMisMetadataDto;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.ReportChartSeriesDto;
import com.mivivik.reports.publish.dto.ReportDetailsDto;
import com.mivivik.reports.publish.dto.ReportPermissionDto;
import com.mivivik.reports.publish.dto.ReportTemplateFieldsDto;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.UserRoleUpdateDto;
import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.dto.ui.PageableDocument;
import com.mivivik.reports.publish.dto.ui.UiPublishMetaEditDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.dto.ui.UiPublishMisMetaEditDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMisMetadataDto;
import com.mivivik.reports.publish.dto.ui.UiPublishPageView;
import com.mivivik.reports.publish.dto.ui.UiTemplateFieldsDto;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.FilterValue;
import com.mivivik.reports.publish.model.PublishMetadata;
import com.mivivik.reports.publish.model.PublishMisMetadata;
import com.mivivik.reports.publish.model.ReportChartSeries;
import com.mivivik.reports.publish.model.ReportTemplateFields;
import com.mivivik.reports.publish.model.TableColumns;
import com.mivivik.reports.publish.model.UserAccessibleReport;
import com.mivivik.reports.publish.model.yamlconfig.CommonConfig;
import com.mivivik.reports.publish.model.yamlconfig.QueryConstantsConfig;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.publish.repository.InbuiltScriptQueryExecutorRepo;
import com.mivivik.reports.publish.repository.PublishMetadataRepository;
import com.mivivik.reports.publish.repository.PublishMisRepository;
import com.mivivik.reports.publish.repository.ReportChartSeriesRepository;
import com.mivivik.reports.publish.repository.ReportTemplateFieldsRepository;
import com.mivivik.reports.publish.repository.ReportTemplateMetaRepository;
import com.mivivik.reports.publish.repository.UserAccessibleReportRepository;
import com.mivivik.reports.publish.service.BirtService;
import com.mivivik.reports.publish.service.DocumentService;
import com.mivivik.reports.publish.service.PublishService;
import com.mivivik.reports.publish.service.ReportTemplateService;
import com.mivivik.reports.publish.service.SyncSapphireUserAndRolesService;
import com.mivivik.reports.publish.utils.RestAPICall;
import com.mivivik.reports.publish.utils.SaveFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.tomcat.util.http.fileupload.FileUtils;
import org.modelmapper.ModelMapper;
import org.modelmapper.TypeToken;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Only restAPICall is injected through the constructor; every other collaborator is field-injected
 * by Spring after construction, so none of them can be used inside the constructor.
 */
@Service
public class PublishServiceImpl implements PublishService {

	// shared by the calls of this bean: getFiltersByReportId and getParamsList hold its lock while they use it
	private int filterDisplayItration;
	
	/**
	 * Runs every native query and every remote lookup of users, roles, emails and projects. Its
	 * methods return values in a few shapes: FilterValue lists, List<String>, or a single string
	 * whose rows are joined by "_:_".
	 */
	private final RestAPICall restAPICall;
	
	/**
	 * A regex that strips a leading '[', any whitespace, and a trailing ']'. For example, "[12,
	 * 15]" becomes "12,15", which is the comma list that getUserEmail and the pipe wrapping below
	 * expect.
	 */
	private static final String REMOVESQUAREBRACKETANDSPACE="(^\\[|\\s|]$)"; ;
	
	private Logger logger = LogManager.getLogger(PublishServiceImpl.class);
	
	@Autowired
	private BirtService birtService;
	
	/**
	 * A second BirtService reference, held apart from birtService; updateRptInfo uses it to delete
	 * a report whose uploaded design could not be parsed.
	 */
	@Autowired
	private BirtService publishService;
	
	@Autowired
	private CrosstabReportServiceImpl crosstabService ;

	@Autowired
	private TabularReportServiceImpl tabularService;
	
	@Autowired
	private PublishMetadataRepository repo;
	
	@Autowired
	private UserAccessibleReportRepository userRepo;
	
	@Autowired
	private ReportTemplateService reportTemplateService ;
	
	@Autowired
	private QueryConstantsConfig queryConstantsConfig;
	
	/**
	 * The injected ModelMapper, but getFiltersByReportId assigns a fresh instance to this field on
	 * every call. Every later use of mapper in this class (getMisById, getPublishReportById, the
	 * import path) works with whichever instance was stored last.
	 */
	@Autowired
	private ModelMapper mapper ;
	
	@Autowired
	private PublishMisRepository misRepository;
	
	@Autowired
	private SaveFile saveFile;
	
	@Autowired
	private YAMLConfig yamlConfig;
	
	@Autowired
	private ReportTemplateMetaRepository reMetaRepository;
	
	@Autowired
	private SyncSapphireUserAndRolesService syncUserRoleService;
	
	@Autowired
	private DocumentService docService;
	
	@Autowired
	private ReportChartSeriesRepository reportChartSeriesRepository;
	
	/**
	 * Supplies the placeholder tokens written in stored queries. Most substitutions pass them to
	 * String.replaceAll, which reads the token as a regex and the replacement as a pattern in
	 * which '$' and '\' have meaning; only a few places use the literal String.replace.
	 */
	@Autowired
	private QueryConstantsConfig queryConstants;
	
	/**
	 * Supplies the user search limit, which becomes the " limit 0,N" suffix, and the asset-type
	 * display query used to hide static Asset Type and Asset Number values.
	 */
	@Autowired
	private CommonConfig commonConfig;
	
	@Autowired
	private InbuiltScriptQueryExecutorRepo inbuiltRepo ;
	
	@Autowired 
	private ReportTemplateFieldsRepository reportTemplateFieldsRepository;
	

	/**
	 * Runs a query whose result rows map to value/text pairs. It is used for the time_table lookup
	 * in addTimeScale and for the dynamic filter queries in getFiltersByReportId.
	 */
	@Override
	public List<FilterValue> execQuery(String query,String tenant_id) {
		return restAPICall.executeNativeQuery(query, tenant_id);
	}
	
	/**
	 * This is the constructor the container uses, so restAPICall is set before any of the
	 * field-injected beans.
	 */
	public PublishServiceImpl(RestAPICall restAPICall) {
		this.restAPICall = restAPICall;
	}
		
	@Override
	public synchronized List<TableColumnsDto> getFiltersByReportId(final Long reportId, final String tenant_id, final String userId, Integer assetModuleId) {
		final PublishMetadata metadata = repo.getById(reportId);
		final List<TableColumns> filterColumns = metadata.getSelctedFilterColumns();
		// A new mapper is created here, so the mapper field is replaced on every call to this
		// method.
		mapper = new ModelMapper();
		final int projectId =(int)metadata.getProjectId();

		final List<TableColumnsDto> filters = new ArrayList<>();

		// For an RPT template, any one of the three time placeholders found in the main query,
		// matched without regard to case, is enough to add the time filters.
		if ("RPT".equalsIgnoreCase(metadata.getTemplate())) {
			boolean isFromOrToTimeFilterExist = false;
			if (isFromAndToFilterExist(metadata.getMainQuery(), "replace_time_filter") ||
					isFromAndToFilterExist(metadata.getMainQuery(), "replace_from_time") ||
					isFromAndToFilterExist(metadata.getMainQuery(), "replace_to_time")) {
				isFromOrToTimeFilterExist = true;
			}

			if (isFromOrToTimeFilterExist) {
				// The time field list comes from the first row for this template type; get(0)
				// throws IndexOutOfBoundsException when no row exists. The flag passed in is
				// always true here, so addTimeScale keeps the "IsInQuery" entry.
				final List<TableColumnsDto> temp = addTimeScale(mapper, reMetaRepository.getByTemplateType(metadata.getTemplateType()).get(0).getTimeField(), isFromOrToTimeFilterExist,tenant_id);
				if (temp != null && !temp.isEmpty()) {
					filters.addAll(temp);
				}
			}
		}

		// Stored procedure designs need all three time placeholders, joined with && instead of the
		// || used for RPT, before the time filters are added.
		if ("rptstoredprocedure".equalsIgnoreCase(metadata.getTemplateType())) {
			boolean isFromOrToTimeFilterExist = false;
			if (isFromAndToFilterExist(metadata.getMainQuery(), "replace_time_filter") &&
					isFromAndToFilterExist(metadata.getMainQuery(), "replace_from_time") &&
					isFromAndToFilterExist(metadata.getMainQuery(), "replace_to_time")) {
				isFromOrToTimeFilterExist = true;
			}

			if (isFromOrToTimeFilterExist) {
				final List<TableColumnsDto> temp = addTimeScale(mapper, reMetaRepository.getByTemplateType(metadata.getTemplateType()).get(0).getTimeField(), isFromOrToTimeFilterExist,tenant_id);
				if (temp != null && !temp.isEmpty()) {
					filters.addAll(temp);
				}
			}
		}

		// These arrays are sized for every filter column, but only the first filterDisplayItration
		// slots are filled, with the contextual columns in order. The unused slots stay null and
		// are never read, because later loops stop at that count.
		int size=filterColumns.size();
		final String[] displayName = new String[size];
		final String[] contextualFilterQuery = new String[size];
		final String[] contextualTableType = new String[size];
		final String[] fieldId = new String[size];
		// The count lives in a field because the forEach lambda below cannot assign a local
		// variable. That shared field is why this method is synchronized.
		filterDisplayItration = 0;
		filterColumns.forEach(column -> {
			if(column.getTableType() != null &&  column.getTableType().equalsIgnoreCase("contextual")) {
				displayName[filterDisplayItration]= column.getcolumnDisplayName();
				contextualFilterQuery[filterDisplayItration] = column.getFilterQuery();
				contextualTableType[filterDisplayItration] = column.getTableType();
				fieldId[filterDisplayItration] = column.getFieldId().toString();
				filterDisplayItration = filterDisplayItration+1;
			}
		});

		// A display name enters the duplicate set when a later column repeats it and that later
		// column has a non-null table type other than "contextual". For example, two
		// non-contextual "Model" columns put "Model" in the set, and both later get an asset-type
		// suffix.
		Set<String> columnDisplayNameSet = new HashSet<>();
		Set<String> columnDisplayNameSetWithDuplicate = new HashSet<>();
		filterColumns.forEach(column->{
			if(!columnDisplayNameSet.add(column.getcolumnDisplayName())) {
				if(column.getTableType() != null &&  !column.getTableType().equalsIgnoreCase("contextual"))
				columnDisplayNameSetWithDuplicate.add(column.getcolumnDisplayName());
			}	
		});

		
		// With a user search limit of 50, this is " limit 0,50". It replaces the upper-cased limit
		// token wherever a query contains it.
		String filterLimit =" limit 0,"+commonConfig.getUsersearchlimit(); 
		filterColumns.forEach(column->{
			// Columns that are not "visible" are left out of the result entirely.
			if ("visible".equalsIgnoreCase(column.getVisibilityType())) {
				List<FilterValue> filter=null;
				final TableColumnsDto tableDto = mapper.map(column, TableColumnsDto.class) ;
				String filterQuery ="";

				final List<FilterValueDto> filterValueDto = new ArrayList<>() ;
				if ("dynamic".equalsIgnoreCase(column.getFilterType())) {
					if(filterDisplayItration != 0) {
						for (int filterValueItration=0;filterValueItration<filterDisplayItration;filterValueItration++) {
							// A contextual column applies when its display name equals this
							// column's name and this column is a "Service Desk Fixed Fields"
							// field. In the CMDB module it also applies when the column's group
							// contains "Fixed Fields" and either the display name or the field id
							// matches. The loop does not stop at the first match, so the last
							// matching contextual column decides.
							if( (displayName[filterValueItration].equalsIgnoreCase(column.getcolumnDisplayName()) 
									&& column.getFieldGroupType().equalsIgnoreCase("Service Desk Fixed Fields")) 	|| 
									( "CMDB".equals(metadata.getModule()) &&  column.getFieldGroupType().contains("Fixed Fields") 
											&& displayName[filterValueItration].equalsIgnoreCase(column.getcolumnDisplayName()))  || 
											("CMDB".equals(metadata.getModule()) &&  column.getFieldGroupType().contains("Fixed Fields") 
											&& fieldId[filterValueItration].equalsIgnoreCase(column.getFieldId().toString()))) {
								filterQuery = contextualFilterQuery[filterValueItration];
								if (filterQuery != null && !"".equals(filterQuery)) {
									String replacedFilterQuery ="";
									// Service desk contextual queries are filled directly: project
									// id, the caller's user id, an empty search text and the
									// limit.
									if(column.getFieldGroupType().equalsIgnoreCase("Service Desk Fixed Fields")) {
										replacedFilterQuery = filterQuery.replaceAll(queryConstants.getReplaceProjectid(), "" + metadata.getProjectId())
										.replaceAll(queryConstants.getReplaceUserAccessid(), "" + userId)
										.replaceAll(queryConstants.getReplaceSearchtext(), "")
										.replaceAll(queryConstants.getReplaceLimit().toUpperCase(),filterLimit);
									}else {
										// The regex "\\\\n" matches the two characters backslash
										// and 'n', not a line break. The stored query must hold
										// that separator: part 1 is an inner query that runs
										// first, and part 0 is the outer query that receives its
										// results.
										String[] tempFilterQuery = filterQuery.split("\\\\n");
										String innerFilterQuery = tempFilterQuery[1].replaceAll(queryConstants.getReplaceAssetModuleId(), String.valueOf(metadata.getAssetModuleId()))
												.replaceAll(queryConstants.getReplaceUserAccessid(), "" + userId); 
										List<String> innerFilterValue = restAPICall.getNativeQueryFilterValues(innerFilterQuery,tenant_id);
										// The inner values come back as "[a, b]" from
										// List.toString, with the brackets stripped to give "a,
										// b". An empty result becomes "''", so the inner-query
										// placeholder is still replaced by a literal.
										String innerFilter = innerFilterValue.isEmpty()?"''":innerFilterValue.toString().replace("[", "").replace("]", "");
										replacedFilterQuery = tempFilterQuery[0].replaceAll(queryConstants.getReplaceAssetModuleId(), String.valueOf(metadata.getAssetModuleId()))
										.replaceAll(queryConstants.getReplaceUserAccessid(), "" + userId) 
										.replaceAll(queryConstants.getReplaceInnerQuery(),innerFilter)
										.replaceAll(queryConstants.getReplaceSearchtext(), "")
										.replaceAll(queryConstants.getReplaceLimit().toUpperCase(),filterLimit)
												.replaceAll(queryConstants.getReplaceColumnName(),column.getColumnName().replace(" ", ""))
												.replaceAll(queryConstants.getReplaceTableName(),column.getTableName());
									}			 
									logger.info("filter query :: {}", replacedFilterQuery);
									// The result is one string: rows are split on "_:_", then each
									// row on ':' into value and text. For example,
									// "3:Open_:_4:Closed" gives (3, Open) and (4, Closed). Only
									// the first two colon-separated parts are used, and each row
									// needs at least one colon.
									final String accessValues = restAPICall.getNativeQueryExecute(replacedFilterQuery,tenant_id);
									if(accessValues != null && !accessValues.isEmpty()) {
										String[] access = accessValues.split("_:_");
										filter = new ArrayList<>();
										for(String accessValue:access) {
											String values[]=accessValue.split(":");
											FilterValue filterValue =  new FilterValue();
											filterValue.setValue(values[0]);
											filterValue.setText(values[1]);						
											filter.add(filterValue);
										}
									}
								}else {
									// When the matching contextual column has no query, the only
									// choice offered is the report's creator, with createdBy as
									// the value and createdUser as the text. The column's filter
									// query is also blanked.
									final FilterValueDto filterValue = new FilterValueDto();
									filterValue.setValue(metadata.getCreatedBy());
									filterValue.setText(metadata.getCreatedUser());
									List<FilterValue> list = new ArrayList<FilterValue>();
									list.add(mapper.map(filterValue, FilterValue.class));
									filter = list;
									column.setFilterQuery("");
								}
							}
						}
					} 
					// An integer column with a range query gets " and <column> <range>" added to
					// its filter query. The column expression is the third space-separated word of
					// the query; for "select distinct count(x)as ...", the word "count(x)as" is
					// cut back to "count(x)" by removing its last "as".
					final String filterRange = column.getRangeQuery();
					if (filterRange != null && !filterRange.isEmpty() && column.getColumnDatatype().equalsIgnoreCase("integer")) {
						String query = column.getFilterQuery();
						String[] queryWords = query.split(" ");
						String columnName = queryWords[2]; 
						// The trailing ';' is removed from the column's query, so the appended
						// condition stays inside the same statement.
						if(query.endsWith(";")) {
							column.setFilterQuery(column.getFilterQuery().substring(0, column.getFilterQuery().length() -1));
						}
						// When the limit token sits after the start of the query, it is taken out,
						// the range condition is appended, and the token is added back at the end.
						// This keeps the limit after the new condition, as in "... where a=1 and
						// col >5 <limit token>".
						if (query.lastIndexOf(queryConstants.getReplaceLimit().toUpperCase())>0) { 
							column.setFilterQuery(column.getFilterQuery().replace(queryConstants.getReplaceLimit().toUpperCase(), ""));
							if(columnName.endsWith(")as")) {
								columnName = columnName.substring(0, columnName.lastIndexOf("as"));
							}
							column.setFilterQuery(column.getFilterQuery() + " and " + columnName + " "  + filterRange);
							column.setFilterQuery(column.getFilterQuery() + " " +queryConstants.getReplaceLimit().toUpperCase());	
							filterQuery = column.getFilterQuery();						
						}else {
							if(columnName.endsWith(")as")) {
								columnName = columnName.substring(0, columnName.lastIndexOf("as"));
							}
							filterQuery = column.getFilterQuery() + " and " + columnName + " "  + filterRange;
						}
						// Both the field id token and the item details id token receive the
						// column's field id, and the search text is blanked so the first page of
						// choices is unfiltered.
						filter = execQuery(filterQuery.replaceAll(queryConstants.getReplaceProjectid(), "" + metadata.getProjectId())
								.replaceAll(queryConstants.getReplaceFieldid(), "" + column.getFieldId())
								.replaceAll(queryConstants.getReplaceItemdetailsid(),String.valueOf(column.getFieldId()))
								.replaceAll(queryConstants.getReplaceSiteid(), "" + metadata.getSiteId())
								.replaceAll(queryConstants.getReplaceSearchtext(), "") 
								.replaceAll(queryConstants.getReplaceLimit().toUpperCase(),filterLimit)
								.replaceAll(queryConstants.getReplaceAssetModuleId(), String.valueOf(metadata.getAssetModuleId()))
								.replaceAll(queryConstants.getReplaceColumnName(),column.getColumnName().replace(" ", ""))
								.replaceAll(queryConstants.getReplaceTableName(),column.getTableName()),tenant_id);
					} else if (filter == null && !"".equalsIgnoreCase(column.getFilterQuery()) && column.getFilterQuery() != null ) {
						// This runs only when no contextual or range result was set and the column
						// has a query. A null query fails the second test, and the empty-string
						// test comes first without throwing.
						filter = execQuery(column.getFilterQuery().replaceAll(queryConstants.getReplaceProjectid(), "" + metadata.getProjectId())
								.replaceAll(queryConstants.getReplaceFieldid(), "" + column.getFieldId())
								.replaceAll(queryConstants.getReplaceItemdetailsid(),String.valueOf(column.getFieldId()))
								.replaceAll(queryConstants.getReplaceSiteid(), "" + metadata.getSiteId())
								.replaceAll(queryConstants.getReplaceSearchtext(), "")
								.replaceAll(queryConstants.getReplaceLimit().toUpperCase(),filterLimit)
								.replaceAll(queryConstants.getReplaceAssetModuleId(), String.valueOf(metadata.getAssetModuleId()))
								.replaceAll(queryConstants.getReplaceColumnName(),column.getColumnName().replace(" ", ""))
								.replaceAll(queryConstants.getReplaceTableName(),column.getTableName()),tenant_id);
					} 
				}else{
					// Static columns reuse the values stored with the column; only Asset Type and
					// Asset Number are checked further.
					final List<FilterValue> valuesList = new ArrayList<>();
					filter =column.getFilterValues();
					
					// Each stored Asset Type or Asset Number value is kept only when the display
					// query returns exactly "1", which costs one remote query per value. The token
					// is swapped for "'" plus the value, and the closing quote is appended to the
					// whole query, which works because the token is placed last. For example, this
					// gives "... and amt.assetnumber='A-17'".
					if(column.getcolumnDisplayName().equals("Asset Type") || column.getcolumnDisplayName().equals("Asset Number")) {
						filter.forEach(filterDto-> {
							String query = "";	
							String isDisplay = "";
							if(column.getcolumnDisplayName().equals("Asset Type")) {
									query = commonConfig.getAssetTypeDisplayQuery()+" and aitm.itemtypeid = replaceAssetTypeItemId";
							}
							if(column.getcolumnDisplayName().equals("Asset Number")) {
									query = commonConfig.getAssetTypeDisplayQuery()+" and amt.assetnumber=replaceAssetTypeItemId";
							}
							isDisplay = restAPICall.getNativeQueryExecute(query.replace("replaceAssetTypeItemId","'"+filterDto.getValue())+"'",tenant_id);
							if(isDisplay != null && isDisplay.equals("1")) {
								valuesList.add(filterDto);
							}
						});
						filter = valuesList;
					}
				}
				filter.forEach(filterDto -> filterValueDto.add(mapper.map(filterDto, FilterValueDto.class)));
				// Columns that share a display name are told apart with the asset type of their
				// field, for example "Model(<type for field 10>)".
				if(columnDisplayNameSetWithDuplicate.contains(column.getcolumnDisplayName())) {
						String assetTypeName = getAssetTypeName(column.getFieldId(),tenant_id);
						tableDto.setColumnDisplayNameWithFieldId(column.getcolumnDisplayName() + "(" + assetTypeName + ")");
				}
				// The returned DTO carries the resolved values but none of the column's SQL: the
				// display-name query, filter query and join query are all cleared.
				tableDto.setQueryForDisplayName(null);
				tableDto.setFilterValues(filterValueDto);
				tableDto.setFilterQuery("") ;
				tableDto.setJoinQuery("");
				filters.add(tableDto) ; 
			}
		}) ;
		// The list is reordered so that entries with the "timeScale" HTML type come last, keeping
		// the order inside each group. The synthetic "Time Fields" entry uses "simple", so it
		// stays in the front group, while "Time Scale" moves to the end.
		final List<TableColumnsDto> timeFilters = filters.stream()
				.filter(column -> "timeScale".equalsIgnoreCase(column.getHtmlType())).collect(Collectors.toList());
		final List<TableColumnsDto> nonTimeFilters = filters.stream()
				.filter(column -> !"timeScale".equalsIgnoreCase(column.getHtmlType())).collect(Collectors.toList());
		filters.clear();
		filters.addAll(nonTimeFilters);
		filters.addAll(timeFilters);

		// This check uses the template name, not the template type. A PublishServiceException from
		// building the parameters is logged, and the filters built so far are still returned.
		if (metadata.getTemplate().equalsIgnoreCase("Stored Procedure")) {
			try {
				filters.addAll(getParamsList(Long.valueOf(metadata.getId()), metadata.getTemplate(),
						projectId,tenant_id,userId,assetModuleId));
			} catch (PublishServiceException e) {
				logger.error("Exception occurred in PublishServiceImpl.java(getFiltersByReportId)for tenantId = "+tenant_id+e.getMessage(),e);
			}
		}
		logger.debug("Normal Filter query :" + filters);
		return filters ;
	}
	
	/**
	 * Looks up the asset item type name for one field id. The REPLACE_FIELDID text is replaced
	 * only if the configured field id token is that exact string. The result is the raw string
	 * returned by getNativeQueryExecute.
	 */
	public String getAssetTypeName(Integer fieldId, String tenant_id) {
		String filterQuery = "select distinct assetitemtype_master.ItemType as assetType from assetitemtype_configuration,assetitemtype_master where assetitemtype_configuration.itemtypeid=assetitemtype_master.itemtypeid and assetitemtype_configuration.ItemDetailsID = REPLACE_FIELDID";
		filterQuery = filterQuery.replace(queryConstants.getReplaceFieldid(), String.valueOf(fieldId));
		return restAPICall.getNativeQueryExecute(filterQuery,tenant_id);	
	}

	/**
	 * Builds two synthetic filter columns with the fixed ids -100 and -101. "Time Fields" lists
	 * the template's time fields as static choices; "Time Scale" is dynamic, and its choices are
	 * the rows of time_table with type 0. Both are marked visible and mandatory.
	 */
	private List<TableColumnsDto> addTimeScale(ModelMapper modelMapper, String timeFields,boolean isFromAndToFilter,String tenant_id) {
		final List<TableColumnsDto> addList = new ArrayList<>();
		List<String> eachTimeField = new ArrayList<>();
		if(timeFields != null) {
			if (!timeFields.trim().isEmpty()) {
				if(!isFromAndToFilter) {
					// With the flag false, the "IsInQuery" entry is removed before splitting. For
					// example, "created:Created On_:_IsInQuery:Is In Query" leaves only
					// "created:Created On".
					String timeFieldsNotInQuery = timeFields.replace("_:_IsInQuery:Is In Query", "");
					eachTimeField = Arrays.asList(timeFieldsNotInQuery.split("_:_"));
				} else {
					eachTimeField = Arrays.asList(timeFields.split("_:_"));
				}
			}
		}
		
		final TableColumnsDto listBy = new TableColumnsDto() ;
		listBy.setColumnId(-100L);
		listBy.setColumnDisplayName("Time Fields");
		listBy.setColumnDatatype("String");
		listBy.setVisibilityType("visible");
		listBy.setColumnName("arListBy");
		listBy.setHtmlType("simple");
		listBy.setFilterType("static");
		listBy.setMandatory("mandatory");
		final List<FilterValueDto> filterValueDto = new ArrayList<>() ;
		eachTimeField.forEach(timeField -> {
			if (timeField != null && !timeField.trim().isEmpty()) {
				final String[] fields = timeField.split(":");
				// An entry splits on ':' into value and text. For example, "created:Created On"
				// gives ("created", "Created On"), while any entry without exactly one colon
				// becomes an empty ("", "") choice instead of being dropped.
				filterValueDto.add(fields.length==2 ? new FilterValueDto(fields[0], fields[1]) : new FilterValueDto("", ""));
			}
		});
		listBy.setFilterValues(filterValueDto);
		addList.add(listBy) ;
		final TableColumnsDto timescale = new TableColumnsDto() ; 
		timescale.setColumnId(-101L);
		timescale.setColumnDisplayName("Time Scale");
		timescale.setColumnName("arTimeScale");
		timescale.setColumnDatatype("date-time");
		timescale.setVisibilityType("visible");
		timescale.setHtmlType("timeScale");
		timescale.setFilterType("dynamic");
		timescale.setMandatory("mandatory") ;
		final List<FilterValueDto> timeScalefilterValueDto = new ArrayList<>() ;
		timescale.setFilterValues(timeScalefilterValueDto) ;
		final List<FilterValue> filter = execQuery("select query,templete from time_table where type = 0",tenant_id);
		filter.forEach(filterDto -> timeScalefilterValueDto.add(modelMapper.map(filterDto, FilterValueDto.class)));
		addList.add(timescale) ;

		return addList ;
	}


	@Override
	public String getUserId(final String accessid, final boolean platform,final String tenant_id,final String module) {
		// Returns the response body as it stands, so a missing body becomes a null user id list.
		// setRolesAndUser treats that as a role without users.
		return restAPICall.getUserID(accessid,platform,tenant_id,module).getBody();
	}

	@Override
	public String getUserEmail(final String ids, final String tenant_id) {
		return restAPICall.getUserEmails(ids,tenant_id).getBody();
	}

	@Override
	public void setRolesAndUser(final PublishMetadataDto publishMetadata,final boolean platform,final String tenant_id){
		final  List<ReportPermissionDto> permissionLst = publishMetadata.getReportPermissionList();
		if(!ObjectUtils.isEmpty(permissionLst)) {
			permissionLst.forEach(permission->{
				permission.setPermissions(permission.getPermissions());
				if("user".equals(permission.getAccessType())) {
					final String userId = permission.getUserId();
					// The email lookup gets the stripped id, while the stored user id is wrapped
					// exactly as given.
					permission.setEmailIds(getUserEmail(userId.trim().replaceAll(REMOVESQUAREBRACKETANDSPACE,""),tenant_id));
					permission.setUserId("|"+userId+"|");
				} else {
					String accessUserId = getUserId(permission.getRoleId(),platform,tenant_id,publishMetadata.getModule());
					// A role that returns no users keeps the user id and email ids it already had.
					if(!ObjectUtils.isEmpty(accessUserId) && accessUserId.length() > 0 ) {
						accessUserId = accessUserId.trim().replaceAll(REMOVESQUAREBRACKETANDSPACE,"");
						permission.setUserId("|"+accessUserId.replaceAll(",", "|")+"|");
						permission.setEmailIds(
								getUserEmail(accessUserId.trim().replaceAll(REMOVESQUAREBRACKETANDSPACE,""),tenant_id));
					}

				}
			});
		}

	}

	@Override
	public PageableDocument<UserAccessibleReport> getUserAccessibleReports(int pageNum, int limit, long projectID,
			boolean inbuilt, String userId, String module, String searchTxt, int assetModuleId) {
		long skip=Integer.toUnsignedLong(pageNum * limit);
		long totalCount = userRepo.getTotalReportsByUserAccess(projectID, inbuilt, 1L, module,
				"%|"+ userId + "|%","%" + searchTxt + "%",assetModuleId);
		List<UserAccessibleReport> records =
				userRepo.getReportsByUserAccess(projectID, inbuilt, 1L, module,
						"%|"+ userId + "|%", skip, limit, "%" + searchTxt + "%",assetModuleId);
		if (records != null && records.size() > 0) {
			logger.debug("Found " + records.size() + " published documents");
		} else {
			logger.debug("No reports accessible to userId"+userId);
		}
		return new PageableDocument<>(true, limit, pageNum, totalCount, records);
	}
	
	/**
	 * Counts the reports the user can see for each template name. The TreeMap returns the names
	 * sorted. Any exception is logged and stops the loop, so the map may hold counts for only the
	 * first templates.
	 */
	public Map getTemplateWithCount(Object[] templates, long projectID,boolean inbuilt,String userId, String module) {
		Object count;
		Map templateWithCount = new TreeMap();
		try {
		  for(Object templateName : templates) {
			count = userRepo.getTotalInbuiltReportsByTemplate(projectID, inbuilt, 1L, module,
					"%|"+ userId + "|%","%"+ templateName + "%");
			templateWithCount.put(templateName,count);
			
		  }
	    }  catch(Exception ex) {
	    	logger.error("Exception occurred in PublishServiceImpl.java(getTemplateWithCount)"+ex.getMessage(),ex);
	    }
		return templateWithCount;
	}

	@Override
	public PageableDocument<UserAccessibleReport> getInbuiltReportsByUserAccessbyTemplatename(int pageNum, int limit, long projectID,
			boolean inbuilt, String userId, String module, String searchTxt,String templateName) {
		Object[] templateList = {"Ageing", "Analytical", "BI", "SLA" ,"Statistical"};
		long skip=Integer.toUnsignedLong(pageNum * limit);
		long totalCount = userRepo.getTotalInbuiltReportsByUserAccess(projectID, inbuilt, 1L, module,
				"%|"+ userId + "|%","%" + searchTxt + "%","%"+templateName+"%");
		Map totalcountPreshipped =  getTemplateWithCount(templateList,projectID,inbuilt,userId,module);
		List<UserAccessibleReport> records =
				userRepo.getReportsByUserAccessbyTemplatename(projectID, inbuilt, 1L, module,
						"%|"+ userId + "|%", skip, limit, "%" + searchTxt + "%","%"+templateName+"%");
		if (records != null && records.size() > 0) {
			logger.debug("Found " + records.size() + " published documents");
		} else {
			logger.debug("No reports accessible to userId"+userId);
		}
		return new PageableDocument<>(true, limit, pageNum, totalCount, records,totalcountPreshipped);
	}

	@Override
	public List<?> getUserAccessibleReportsToExportExcel(long projectID, String userId, String searchTxt,
			String type, String module, int assetModuleId) {
		List<List<String>> dataList = new ArrayList<>();
		switch (type) {
		    case "CustomReports":  
			     final List<UserAccessibleReport> customResult =
					userRepo.getReportsByUserAccessExcelExport(projectID, false, 1L,
							"%|"+ userId + "|%","%" + searchTxt + "%","%" + module + "%", assetModuleId);
			for(UserAccessibleReport userAccessibleReport : customResult){
				List<String> innerList = new ArrayList<>();
				innerList.add(userAccessibleReport.getReportName()); 
				innerList.add(userAccessibleReport.getDescription()); 
				innerList.add(userAccessibleReport.getTemplate()); 
				innerList.add(userAccessibleReport.getCreatedUser());
				innerList.add(userAccessibleReport.getCreationDate());
				innerList.add(userAccessibleReport.getLastModified());
				dataList.add(innerList); 
			}
			break;
			case "InbuiltReports":	
			final List<UserAccessibleReport> inbuiltResult =
				userRepo.getReportsByUserAccessExcelExport(projectID, true, 1L,
					"%|"+ userId + "|%","%" + searchTxt + "%","%" + module + "%", assetModuleId);
			for(UserAccessibleReport userAccessibleReport : inbuiltResult){
				List<String> innerList = new ArrayList<>();
				innerList.add(userAccessibleReport.getReportName());
				innerList.add(userAccessibleReport.getDescription());
				innerList.add(userAccessibleReport.getTemplate());
				dataList.add(innerList);
			}
			break;
			case "MisReports":
			final List<UserAccessibleReport> misResult =userRepo.getMisReportsByUserAccessExcelExport("%|"+projectID+"|%",false, 1L,"%|"+ userId + "|%","%" + module + "%");
			for(UserAccessibleReport userAccessibleReport : misResult){
				List<String> innerList = new ArrayList<>();
				innerList.add(userAccessibleReport.getReportName()); 
				innerList.add(userAccessibleReport.getDescription()); 
				innerList.add(userAccessibleReport.getCreatedUser());
				innerList.add(userAccessibleReport.getCreationDate());
				innerList.add(userAccessibleReport.getLastModified());
				dataList.add(innerList);
				}
		    break;
		}
		
		if (dataList != null && dataList.size() > 0) {
			logger.debug("Found " + dataList.size() + " published documents");
		} else {
			logger.debug("No reports accessible to userId"+userId);
		}
		return dataList;
	}

	@Override
	public List<?> getUserAccessibleReportsToExportExcelInbuiltBasedOntemplate(long projectID, String userId,
			String searchTxt, String type, String module,String templateName) {
		List<List<String>> dataList = new ArrayList<>();
		final List<UserAccessibleReport> inbuiltResult =
				userRepo.getReportsByUserAccessInbuiltExcelExportTemplateBased(projectID, true, 1L,
						"%|"+ userId + "|%","%" + module + "%","%" + searchTxt + "%",templateName);
		for(UserAccessibleReport userAccessibleReport : inbuiltResult){
			List<String> innerList = new ArrayList<>();
			innerList.add(userAccessibleReport.getReportName());
			innerList.add(userAccessibleReport.getDescription());
			innerList.add(userAccessibleReport.getTemplate());
			dataList.add(innerList);
		}
		if (dataList != null && dataList.size() > 0) {
			logger.debug("Found " + dataList.size() + " published documents");
		} else {
			logger.debug("No reports accessible to userId"+userId);
		}
		return dataList;
	}

	@Override
	public UiPublishMetaEditDto getPublishEditMeta(final Long id,final boolean isCopy,final String tenant_id,final Integer assetModuleId) throws PublishServiceException {
		final UiPublishMetaEditDto editDto = new UiPublishMetaEditDto();
		final ModelMapper modelMapper = new ModelMapper();
		final PublishMetadataDto publishMeta = modelMapper.map(repo.getById(id.longValue()), PublishMetadataDto.class);
		if (publishMeta != null) {
			publishMeta.getReportPermissionList().stream().filter(x -> "role".equalsIgnoreCase(x.getAccessType()))
			.collect(Collectors.toList()).forEach(role -> role.setUserId(""));
			publishMeta.getReportPermissionList().stream().filter(x -> "user".equalsIgnoreCase(x.getAccessType()))
			.collect(Collectors.toList())
			.forEach(permision -> permision.setUserId(permision.getUserId().trim().replace("|", "")));
			final List<TableColumnsDto> childColumns = publishMeta.getSelectedChildTableColumns();
			// Child columns are sorted by ascending column id. This has to happen before the ids
			// are set to 0 below, when the order could no longer be recovered.
			Collections.sort(childColumns, new Comparator<TableColumnsDto> () {
				@Override
				public int compare(TableColumnsDto first, TableColumnsDto second) {
					return (int) (first.getColumnId() -second.getColumnId()) ;
				}
			}) ;
			Set<String> columnDisplayNameSet = new HashSet<>();
			Set<String> columnDisplayNameSetWithDuplicate = new HashSet<>();
			publishMeta.getSelctedFilterColumns().forEach(column->{
				if(!columnDisplayNameSet.add(column.getColumnDisplayName())) {
					columnDisplayNameSetWithDuplicate.add(column.getColumnDisplayName());
				}	
			});
			
			publishMeta.getSelctedFilterColumns().forEach(column -> {
				if(columnDisplayNameSetWithDuplicate.contains(column.getColumnDisplayName())) {
					String filterQuery = "select distinct assetitemtype_master.ItemType as assetType from assetitemtype_configuration,assetitemtype_master where assetitemtype_configuration.itemtypeid=assetitemtype_master.itemtypeid and assetitemtype_configuration.ItemDetailsID = REPLACE_FIELDID";
					filterQuery = filterQuery.replace(queryConstants.getReplaceFieldid(), String.valueOf(column.getFieldId()));
					String assetTypeName = restAPICall.getNativeQueryExecute(filterQuery,tenant_id);
					column.setColumnDisplayNameWithFieldId(column.getColumnDisplayName() + "(" + assetTypeName + ")");
				}
			});
			
			publishMeta.setSelectedChildTableColumns(childColumns) ;
			
			publishMeta.getSelectedTableColumns().forEach(column -> {column.setColumnId(0L);});
			publishMeta.getSelectedTableColumns().forEach(column -> {column.setColumnId(0L);});
			publishMeta.getSelectedChildTableColumns().forEach(column -> {column.setColumnId(0L);});
			
			publishMeta.getSelctedFilterColumns().forEach(column -> {
				// As in getFiltersByReportId, only static Asset Type and Asset Number filters are
				// screened, and each value is kept only when the display query returns "1".
				if(column.getFilterType() != null && !column.getFilterType().isEmpty() && column.getFilterType().equals("static") && (("Asset Type".equals(column.getColumnDisplayName() )||"Asset Number".equals(column.getColumnDisplayName())))) {
					List<FilterValueDto> valuesList = new ArrayList<>();
					String isDisplay = "";
					String query = "";
					final List<FilterValueDto> filterDto = column.getFilterValues();
					for(FilterValueDto value : filterDto)
					{
						if(column.getColumnDisplayName().equals("Asset Type")) {
								query = commonConfig.getAssetTypeDisplayQuery()+" and aitm.itemtypeid = replaceAssetTypeItemId";
						}
						if(column.getColumnDisplayName().equals("Asset Number")) {
								query = commonConfig.getAssetTypeDisplayQuery()+" and amt.assetnumber=replaceAssetTypeItemId";
						}
						isDisplay = restAPICall.getNativeQueryExecute(query.replace("replaceAssetTypeItemId","'"+value.getValue())+"'",tenant_id);
						if(isDisplay != null && isDisplay.equals("1")) {
							valuesList.add(value);
						}
					}
					column.setFilterValues(valuesList);
				}
			});
			
			publishMeta.getSelctedFilterColumns().forEach(column -> {	
				column.setColumnId(0L);
			});	
			publishMeta.getSortByField().forEach(column->{
				column.setColumnId(0L);});
			publishMeta.getSelectedTableColumns().forEach(column->{
				column.getBucketRanges().forEach(bucket -> {bucket.setId(0L);});
			});
			// Each entry in the selected procedure parameters needs three pipe-separated parts, or
			// this call throws ArrayIndexOutOfBoundsException.
			setSelectedParamMapEditProcedure(publishMeta);
			final Object metadata = modelMapper.map(publishMeta, Object.class) ;
			final UiPublishPageView pageView = new UiPublishPageView() ;
			pageView.setId(publishMeta.getId());
			pageView.setReportName(publishMeta.getReportName());
			pageView.setReportLabel(publishMeta.getReportLabel());
			pageView.setDescription(publishMeta.getDescription());
			pageView.setTemplate(publishMeta.getTemplate());
			pageView.setCreatedUser(publishMeta.getCreatedUser());
			pageView.setCreationTime(publishMeta.getCreationTime());
			pageView.setLastModified(publishMeta.getLastModified());
			editDto.setUiPublishMetadata(metadata);
			editDto.setUiPublishPageView(pageView);
			// Stored procedure reports also receive every available procedure, plus the parameters
			// of the one they use, so the edit page can offer both.
			if ("Stored Procedure".equalsIgnoreCase(publishMeta.getTemplate())) {
				editDto.setAvailableStoredProcedures(restAPICall.getAvailableProcedures(tenant_id));
				editDto.setAvailableSpParams(restAPICall.getAvailableProcedureParams(publishMeta.getProcedureName(),tenant_id));
			}
			// Designer-built templates get their field catalogue; RPT and RPT stored procedure
			// reports instead get the filters found in their generated design file.
			if (!"RPT".equalsIgnoreCase(publishMeta.getTemplateType()) 
					&& !"rptstoredprocedure".equalsIgnoreCase(publishMeta.getTemplateType())) {
				final UiTemplateFieldsDto uiTemplateFieldsDto = reportTemplateService.getFieldsByTemplate(
						publishMeta.getTemplateId(),(int)publishMeta.getProjectId(),publishMeta.getTemplateType(),tenant_id,assetModuleId);
				
				editDto.setUiTemplateFieldsDto(uiTemplateFieldsDto);
			} else {
				RPTComponents rptComponents = restAPICall.getFilters(publishMeta.getGeneratedFileName(),publishMeta.getTemplateType());
				editDto.setRptFilters(rptComponents.getSelectedFilters());
			}
		}
		return editDto;
	}

	/*
	 * Builds the parameter map shown on the edit page of a stored procedure report:
	 * each procedure parameter maps to its selected field and html type, pipe separated.
	 */
	private void setSelectedParamMapEditProcedure(PublishMetadataDto publishMeta) {
		// Maps each parameter to "field|htmlType". For example,
		// "a|Status|select,b|Priority|simple" gives a → "Status|select" and b → "Priority|simple".
		// The HashMap does not keep the listed order, unlike setParamMap.
		final Map<String, String> selectedParams = new HashMap<>();
		if (!(StringUtils.isEmpty(publishMeta.getSelectedProcedureParams()))) {
			final String mappingString = publishMeta.getSelectedProcedureParams();
			final String splitByComaArray[] = mappingString.split(",");
			for (final String params : splitByComaArray) {
				final String splitByPipe[] = params.split("\\|");
				selectedParams.put(splitByPipe[0], splitByPipe[1] + "|" + splitByPipe[2]);
			}
			publishMeta.setParamMap(selectedParams);
		} else {
			logger.error("Selected Procedure Params are null");
		}
	}

	@Override
	public UiPublishMisMetaEditDto getPublishMisEditMeta(final Long id,final String tenant_id) throws PublishServiceException {
		final UiPublishMisMetaEditDto editDto = new UiPublishMisMetaEditDto();
		final ModelMapper modelMapper = new ModelMapper();
		final PublishMisMetadataDto publishMisMeta = modelMapper.map(misRepository.getById(id),PublishMisMetadataDto.class);
		if (publishMisMeta != null) {
			publishMisMeta.getReportPermissionList().stream().filter(x -> "role".equalsIgnoreCase(x.getAccessType()))
			.collect(Collectors.toList()).forEach(role -> role.setUserId(""));
			publishMisMeta.getReportPermissionList().stream().filter(x -> "user".equalsIgnoreCase(x.getAccessType()))
			.collect(Collectors.toList())
			.forEach(permision -> permision.setUserId(permision.getUserId().trim().replace("|", "")));

			Set<String> columnDisplayNameSet = new HashSet<>();
			Set<String> columnDisplayNameSetWithDuplicate = new HashSet<>();
			publishMisMeta.getMisCustomReport().forEach(column->{
				column.getFilters().forEach(filter->{
				if(!columnDisplayNameSet.add(filter.getColumnDisplayName())) {
					columnDisplayNameSetWithDuplicate.add(filter.getColumnDisplayName());
				}
			});
			});
			publishMisMeta.getMisCustomReport().forEach(column -> {
				column.getFilters().forEach(filter->{
				if(columnDisplayNameSetWithDuplicate.contains(filter.getColumnDisplayName())) {
						String assetTypeName = getAssetTypeName(filter.getFieldId(),tenant_id);
						filter.setColumnDisplayNameWithFieldId(filter.getColumnDisplayName() + "(" + assetTypeName + ")");
					}
				});
			});
		
			final Object metadata = modelMapper.map(publishMisMeta, Object.class) ;
			final UiPublishPageView pageView = new UiPublishPageView() ;
			pageView.setId(publishMisMeta.getId());
			pageView.setReportName(publishMisMeta.getReportName());
			pageView.setReportLabel(publishMisMeta.getReportLabel());
			pageView.setDescription(publishMisMeta.getDescription());
			pageView.setTemplate(publishMisMeta.getTemplate());
			pageView.setCreatedUser(publishMisMeta.getCreatedUser());
			pageView.setOverrideTimePeriod(publishMisMeta.getOverrideTimePeriod());
			pageView.setCreationTime(publishMisMeta.getCreationTime());
			pageView.setLastModified(publishMisMeta.getLastModified());
			editDto.setUiPublishMisMetadata(metadata);
			editDto.setUiPublishMisPageView(pageView);
		}
		return editDto;

	}

	@Override
	public List<UserAccessibleReport> getUserAccessibleReportByprojectId(List<String> id, boolean inbuilt,String userId,List<String> module, List<String> siteId ,String tenant_id) {

		List<UserAccessibleReport> reports = userRepo.findAllUserAccessibleReportForMis(id,inbuilt,1L,"%|"+ userId + "|%",module,siteId);

		if(!ObjectUtils.isEmpty(reports))
		{
			for(UserAccessibleReport userAccessibleReport : reports)
			{
				userAccessibleReport.setFilters(getFiltersByReportId(userAccessibleReport.getId(),tenant_id,userId,0));
			}
		}
		return reports;
	}
	
	@Override
	public InputData getScheduleInitViewData(boolean platform, boolean inbuilt, String projectId, String userId,String module ,String siteId,String tenant_id,String usersId) {
		ResponseEntity<InputData> response = null ;
		List<UserAccessibleReport> reports = new ArrayList<>();
		InputData uiData = new InputData();
		switch(module)
		{
		   case "ITSM" : response = restAPICall.getProjectRolesUsers(platform, Integer.valueOf(projectId), tenant_id,usersId);
		   				uiData = response.getBody();
		   				break;
		   case "CMDB" : response = restAPICall.getAssetRolesUsers(0l, tenant_id,usersId);
		   				uiData = response.getBody();
		   				break;
		   case "MIS" :  Map<String,InputData> rolesUserList = new HashMap<>();
		   				rolesUserList.put("ServiceDesk Roles",restAPICall.getProjectRolesUsers(platform, Integer.valueOf(projectId), tenant_id,usersId).getBody());
		   				response = restAPICall.getAssetRolesUsers(0l, tenant_id,usersId);
		   				rolesUserList.put("CMDB Roles", response.getBody());
		   				uiData.setRolesUserList(rolesUserList);
		   				break;
		}
		// For MIS, this status comes from the asset roles call only, because the project roles
		// call's status is not kept. Both sides of the comparison come from HttpStatus.toString,
		// for example "200 OK".
		boolean success = HttpStatus.OK.toString().equalsIgnoreCase(response.getStatusCode().toString());
		if(success) {
			reports = getReportsForSchedule(platform,inbuilt, projectId, userId, module,siteId,tenant_id);
			uiData.setUserAccessibleReports(reports);
		}
		uiData.setPlatform(platform);
		uiData.setSuccess(success);
		return uiData;
	}

	@Override
	public List<UserAccessibleReport> getReportsForSchedule(boolean platform, boolean inbuilt,String projectId,String userId,String module,String siteId,String tenant_id) {
		List<UserAccessibleReport> userAccessibleReportList = new ArrayList<>();
		if(!platform) {
			List<String> projectLst = new ArrayList<>();
			projectLst.add(projectId);
			List<String> siteList = new ArrayList<>();
			siteList.add(siteId);
			if (!module.isEmpty() && !"MIS".equalsIgnoreCase(module)) {
				userAccessibleReportList = userRepo.findAllUserAccessibleReport(projectLst,inbuilt,1L,"%|"+ userId + "|%",module,siteList);
				if(!ObjectUtils.isEmpty(userAccessibleReportList)) {
					for(UserAccessibleReport userAccessibleReport : userAccessibleReportList) {
						userAccessibleReport.setFilters(getFiltersByReportId(userAccessibleReport.getId(),tenant_id,userId,0));
					}
				}
			}else {
				userAccessibleReportList=userRepo.getMisReportsByUserAccessInSchedule("%|"+projectId+"|%",inbuilt,1L,"%|"+ userId + "|%");
			}
		}
		return userAccessibleReportList;
	}
	
	@Override
	public InputData getMISInitViewData(boolean platform, boolean inbuilt, String projectId, String userId,String module ,String siteId,String tenant_id,String usersId) {
		ResponseEntity<InputData> response = null ;
		InputData uiData = new InputData();
		switch(module)
		{
		   case "ITSM" : response = restAPICall.getProjectRolesUsers(platform, Integer.valueOf(projectId), tenant_id,usersId);
		   				uiData = response.getBody();
		   				break;
		   case "CMDB" : response = restAPICall.getAssetRolesUsers(0l, tenant_id,usersId);
		   				uiData = response.getBody();
		   				break;
		   case "MIS" :  Map<String,InputData> rolesUserList = new HashMap<>();
		   				rolesUserList.put("ServiceDesk Roles",restAPICall.getProjectRolesUsers(platform, Integer.valueOf(projectId), tenant_id,usersId).getBody());
		   				response = restAPICall.getAssetRolesUsers(0l, tenant_id,usersId);
		   				rolesUserList.put("CMDB Roles", response.getBody());
		   				uiData.setRolesUserList(rolesUserList);
		   				break;
		}
		boolean success = HttpStatus.OK.toString().equalsIgnoreCase(response.getStatusCode().toString());
		if(success && !platform) {
			List<String> projectLst = new ArrayList<>();
			projectLst.add(projectId);
			List<String> siteList = new ArrayList<>();
			siteList.add(siteId);
		}
		uiData.setPlatform(platform);
		uiData.setSuccess(success);
		return uiData;
	}

	@Override
	public String publishMisReport(UiPublishMisMetadataDto misMetedata) {
			final ModelMapper modelMapper = new ModelMapper();
			final PublishMisMetadata publishMisEntity = modelMapper.map(misMetedata, PublishMisMetadata.class);
			misRepository.save(publishMisEntity);
			return "MIS Report Published Successfully";
	}


	
	@Override
	public PageableDocument<UserAccessibleReport> getUserAccessableMisReports(int pageNum, int limit, String projectID,
			boolean inbuilt, String userId,String searchTxt, String module) {

		// Computes the skip as in getUserAccessibleReports. The project and user are matched with
		// pipe-wrapped LIKE patterns, and the search text is wrapped in '%' for the count only.
		long skip=Integer.toUnsignedLong(pageNum * limit);
		long totalCount = userRepo.getTotalMisReportsByUserAccess("%|"+projectID+"|%", inbuilt, 1L,"%|"+ userId + "|%","%" + searchTxt + "%","%" + module + "%");
		List<UserAccessibleReport> records =
				userRepo.getMisReportsByUserAccess("%|"+projectID+"|%", inbuilt, 1L,"%|"+ userId + "|%", skip, limit,searchTxt,"%" + module + "%");
		if (records != null && records.size() > 0) {
			logger.debug("Found " + records.size() + " published documents");
		} else {
			logger.debug("No reports accessible to userId"+userId);
		}
		return new PageableDocument<>(true, limit, pageNum, totalCount, records);
	}



	@Override
	public void setRolesAndUserMis(final PublishMisMetadataDto publishMisMetadata,final boolean platform,final String tenant_id){
		final  List<ReportPermissionDto> permissionLst = publishMisMetadata.getReportPermissionList();
		if(!ObjectUtils.isEmpty(permissionLst)) {
			permissionLst.forEach(permission->{
				permission.setPermissions(permission.getPermissions());
				if("user".equals(permission.getAccessType())) {
					final String userId = permission.getUserId();
					permission.setEmailIds(getUserEmail(userId.trim().replaceAll(REMOVESQUAREBRACKETANDSPACE,""),tenant_id));
					permission.setUserId("|"+userId+"|");
				} else {
					final String[] roles = permission.getRoleId().split("_");
					String accessUserId = getUserId(roles[1],platform,tenant_id,roles[0]);
					if(!ObjectUtils.isEmpty(accessUserId) && accessUserId.length() > 0) {
						accessUserId = accessUserId.trim().replaceAll(REMOVESQUAREBRACKETANDSPACE,"");

						permission.setUserId("|"+accessUserId.replaceAll(",", "|")+"|");
						permission.setEmailIds(getUserEmail(accessUserId.trim().replaceAll(REMOVESQUAREBRACKETANDSPACE,""),tenant_id));
					}
				}
			});
		}

	}

	@Override
	public MisExecutionDto getMisById(long id) { 
		final MisExecutionDto execObj = new MisExecutionDto(); 
		final PublishMisMetadata misMetaEntity = misRepository.findById(id).get();
		execObj.setText(misMetaEntity.getMisTimeFilter().getText());
		execObj.setValue(misMetaEntity.getMisTimeFilter().getValue());	
		execObj.setTimeFilterInclusionList(Arrays.asList(misMetaEntity.getIncludedReports().split("\\|")));
		execObj.setReportSelectionList(Arrays.asList(misMetaEntity.getSelectedMisReportList().split("\\|")));
		if( misMetaEntity.getFirstPageTitle() != null) {
			execObj.setFirstPageTitle(misMetaEntity.getFirstPageTitle());
		 }
		execObj.setReportName(misMetaEntity.getReportName());
		execObj.setSummary((misMetaEntity.getSummary()!=null && !misMetaEntity.getSummary().isEmpty()) ? misMetaEntity.getSummary():"------------------------------------------------------------------------------------------------------------------------------");
		execObj.setIntroduction((misMetaEntity.getIntroduction()!=null && !misMetaEntity.getIntroduction().isEmpty())? misMetaEntity.getIntroduction():"------------------------------------------------------------------------------------------------------------------------------");
		final java.lang.reflect.Type listType = new TypeToken<List<MISCustomReportDto>>(){}.getType();
		final List<MISCustomReportDto> reportsList = mapper.map(misMetaEntity.getMisCustomReport(), listType);
		execObj.setMisCustomReport(reportsList); 
		execObj.setReportLabel(misMetaEntity.getReportLabel()); 
		return execObj;
	}

	@Override
	public String clearAllMisReports() {
		try {
			misRepository.deleteAll();
			return "Reports Deleted";
		}catch(Exception e) {
			logger.error("Exception occurred in PublishServiceImpl.java(clearAllMisReports)"+e.getMessage(),e);
			return e.getMessage();
		}
	}

	@Override
	public List<PublishMisMetadataDto> getMisOfProject(String projectIds) {
		return null;

	}

	@Override
	public String getReportNameById(Long id) {
		return repo.findReportNameById(id);
	}

	@Override
	public boolean saveUploadedRpt(String docLabel, MultipartFile mainFile,String tenant_id, PublishMetadata metadata) {
		final String mainFileName = docLabel + ".rptdesign";
		if (metadata != null && mainFile != null && (!"SAVE FAILED".equalsIgnoreCase(saveFile.saveFile(mainFile, yamlConfig.getUserBaseRptPath() + mainFileName)))) {
			// Keeps only the part after the last backslash of the browser-supplied name.
			metadata.setUploadedFileName(removeBackslashFromFileName(mainFile.getOriginalFilename()));
			metadata.setGeneratedFileName(mainFileName);
			return updateRptInfo(metadata,mainFileName,tenant_id);
		}
		return false;
	}

	@Override
	public boolean updateRptInfo(PublishMetadata metadata,String mainFileName,String tenant_id) {
		metadata.setGeneratedFileName(mainFileName);
		String query = restAPICall.removeFiltersInRpt(mainFileName,tenant_id);
		if(metadata.getTemplateType().equalsIgnoreCase("rptstoredprocedure") || metadata.getTemplateType().equalsIgnoreCase("rpt")){
			if (!"FAILED".equalsIgnoreCase(query)) {
				metadata.setMainQuery(query);
				repo.save(metadata);
				return true;
			} else {
				publishService.deleteReport(metadata.getId());
			}
		}
		return false;
	}

	@Override
	public List<Object> getUsersBySearch(final String searchText, final Long projectId,final String tenant_id) {
		return restAPICall.getUsersBySerchText(searchText, projectId,tenant_id);
	}

	@Override
	public PublishMetadataDto getPublishReportById(final Long id) {
		final Optional<PublishMetadata> publishMeta = repo.findById(id);
		if (publishMeta.isPresent()) {
			return mapper.map(publishMeta.get(), PublishMetadataDto.class);
		}

		return null;
	}

	@Override
	public Object getTemplateTypeById(Long id) {
		return repo.findTemplateTypeById(id);
	}

	@Override
	public void getLoggedInUserRoleDetailsAndUpdate(String userId,String userName, boolean platform, String tenant_id,String module) {
		final UserRoleUpdateDto userRoleObj = restAPICall.getLoggedInUserRoleDetails(userId, platform, tenant_id,module);
		if (userRoleObj != null) {
			userRoleObj.setUserId(userId);
			userRoleObj.setUserName(userName);
			syncUserRoleService.updateUserAndRoles(userRoleObj,tenant_id,module);
		}
	}

	/**
	 * Compiles the placeholder as a regex and matches it anywhere in the query, ignoring case, so
	 * "replace_from_time" also finds "REPLACE_FROM_TIME". A null or empty query gives false.
	 */
	private boolean isFromAndToFilterExist(String query, String placeHolder) {
		boolean match = false;
		if (!ObjectUtils.isEmpty(query)) {
			final Pattern pattern = Pattern.compile(placeHolder, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			final Matcher matcher = pattern.matcher(query);
			match = matcher.find();   
		}
		return match;
	}

	@Override
	public void setParamMap(PublishMetadataDto metaDto) {

		final LinkedHashMap<String, String> orderedParamMap = new LinkedHashMap<>();
		if (metaDto.getSelectedProcedureParams() != null && !metaDto.getSelectedProcedureParams().isEmpty()) {
			final String[] keyValuePairArr = metaDto.getSelectedProcedureParams().split(",");
			for (final String s: keyValuePairArr)
			{
				final String[] keyValueSplit = s.split("\\|");
				orderedParamMap.put(keyValueSplit[0], keyValueSplit[1]);
			}
			metaDto.setParamMap(orderedParamMap);
		}
	}

	@Override
	public synchronized List<ExecutionParamsDto> getParamsList(final Long reportId,String template,Integer projectId,String tenant_id,String userId,Integer assetModuleId) throws PublishServiceException {
		final HashMap<String, String> orderedParamMap = new HashMap<>();
		String selectedParams="";
		List<ExecutionParamsDto> execParamList=new ArrayList<>();
		final PublishMetadata metaDate = repo.getById(reportId);	
		HashMap<String, String> filterQueryByDisplayName=new HashMap<String,String>();
		if(metaDate != null) { 
			selectedParams = metaDate.getSelectedProcedureParams();
			if(selectedParams !=null && selectedParams.contains("|")) {
				final String[] keyValuePairArr = selectedParams.split(",");
				for (final String s: keyValuePairArr)
				{
					final String[] keyValueSplit = s.split("\\|");
					orderedParamMap.put(keyValueSplit[0], keyValueSplit[1]+"|" +keyValueSplit[2]);
				}
			}
			// The template id is looked up by the template name, such as "Stored Procedure", and
			// the field catalogue is fetched with an empty template type.
			final Long templateId = reMetaRepository.getTemplateId(template);
			final UiTemplateFieldsDto templateFields = reportTemplateService.getFieldsByTemplate(templateId,projectId, "",tenant_id,assetModuleId);
			orderedParamMap.forEach((k,v) ->{
				final ExecutionParamsDto execParamObj = new ExecutionParamsDto();
				String type = "";
				type = k.startsWith("t_")?("datetime") : ("String");
				final String selectedParamMapping = v.split("\\|")[0];
				execParamObj.setSelectedMappingParam(selectedParamMapping);
				execParamObj.setSelectedParamType(type);
				// The contextual arrays are rebuilt for every parameter through the shared
				// counter, which is one reason this method is synchronized.
				filterDisplayItration = 0;
				final List<TableColumns> filterColumns = metaDate.getSelctedFilterColumns();
				int size=filterColumns.size();
				final String[] displayName = new String[size];
				final String[] contextualFilterQuery = new String[size];
				final String[] contextualTableType = new String[size];
				filterColumns.forEach(column -> {
					if(column.getTableType() != null &&  column.getTableType().equalsIgnoreCase("contextual")) {
						displayName[filterDisplayItration]= column.getcolumnDisplayName();
						contextualFilterQuery[filterDisplayItration] = column.getFilterQuery();
						contextualTableType[filterDisplayItration] = column.getTableType();
						filterDisplayItration = filterDisplayItration+1;
					}
				});
				if(templateFields != null) {
					final List<List<ReportTemplateFieldsDto>> templateFieldsList =templateFields.getTemplateFields().entrySet().stream().map(Map.Entry::getValue)
							.collect(Collectors.toList());
					long i= 1;
					templateFieldsList.stream().forEach( templateList -> templateList.stream().forEach( templateFieldsDto -> {
						String filterQuery="";
						boolean filterDisplayValue = false;
						String tableType=templateFieldsDto.getTableType();
						Integer fieldId=templateFieldsDto.getFieldId();
						String columnDataType=templateFieldsDto.getColumnDatatype();
						long columnId=templateFieldsDto.getId().intValue();
						String tableName=templateFieldsDto.getTableName();
						String fieldGroupType=templateFieldsDto.getFieldGroupType();
						String columnName=templateFieldsDto.getColumnName();
						String htmlType= "";
						if(filterDisplayItration != 0) {
							for (int filterValueItration=0;filterValueItration<filterDisplayItration;filterValueItration++) {
								// Only "Service Desk Fixed Fields" can take a contextual query
								// here; the CMDB cases that getFiltersByReportId accepts do not
								// apply. When one does, the template field's own query is saved
								// under its display name as a fallback for setFilterValueDto.
								if( (displayName[filterValueItration].equalsIgnoreCase(templateFieldsDto.getColumnDisplayName()) 
										&& templateFieldsDto.getFieldGroupType().equalsIgnoreCase("Service Desk Fixed Fields"))) {
									String replacedFilterQuery = contextualFilterQuery[filterValueItration];
									if (replacedFilterQuery != null && !"".equals(replacedFilterQuery)) {
										filterQuery = replacedFilterQuery.replaceAll(queryConstants.getReplaceUserAccessid(), "" + userId)
										.replaceAll(queryConstants.getReplaceSearchtext(), "");
										filterDisplayValue= true;
										filterQueryByDisplayName.put(templateFieldsDto.getColumnDisplayName(), templateFieldsDto.getFilterQuery());
									}
								}
							}
						}
						// Without a contextual match, the template field's own query is used and
						// the contextual flag stays false. filterQuery is declared inside the
						// lambda, so it starts empty for each template field.
						if (filterQuery.isEmpty()) {
							filterQuery=templateFieldsDto.getFilterQuery();
							filterDisplayValue= false;
						}
						if(templateFieldsDto.getColumnDisplayName().equalsIgnoreCase(selectedParamMapping)) {
							execParamObj.setFilterDisplayValue(filterDisplayValue);
							execParamObj.setFilterQuery(filterQuery);
							execParamObj.setFieldId(fieldId);
							execParamObj.setTableType(tableType);
							execParamObj.setColumnDatatype(columnDataType);
							execParamObj.setMandatory("mandatory");
							execParamObj.setVisibilityType("visible");
							execParamObj.setColumnId(columnId);
							execParamObj.setTableName(tableName);
							execParamObj.setColumnName(columnName);
							execParamObj.setFieldGroupType(fieldGroupType);
							// The HTML type is the second part of the stored value. For example,
							// "Status|select" gives "select".
							execParamObj.setHtmlType(v.split("\\|")[1]);
							execParamObj.setColumnDisplayName(selectedParamMapping);
							execParamObj.setTemplate(metaDate.getTemplate());
						}
					}));
					i=i+1;
				}
				execParamList.add(execParamObj);
			});
			setFilterValueDto(execParamList,projectId,tenant_id,filterQueryByDisplayName);
		}
		// By this point the choices are resolved, so every entry is returned without its SQL.
		execParamList.stream().forEach(filterQry ->{
			filterQry.setFilterQuery("");
		});
		return execParamList;
	}

	/**
	 * Resolves the choices of each parameter that has a query, after its placeholders are filled.
	 * Non-contextual queries run through docService and map to DTOs. Contextual ones run through
	 * restAPICall and are parsed as "value:text" rows joined by "_:_". When a contextual query
	 * returns nothing, the saved template-field query is filled and run through docService
	 * instead. Any empty outcome sets an empty list.
	 */
	private void setFilterValueDto(List<ExecutionParamsDto> execParamList, Integer projectId, String tenant_id,Map<String, String> filterQueryByDisplayName) {
		
		ModelMapper modelmapper = new ModelMapper();
		execParamList.stream().forEach(execParam ->{
			List<FilterValue> filterValue =new ArrayList<>();
			if(execParam.getFilterQuery() != null && !execParam.getFilterQuery().isEmpty()) {
				replaceValue(execParam, projectId);
				logger.debug("Generated Filter Query---> "+execParam.getFilterQuery());
				if(!execParam.getFilterDisplayValue()) {
					filterValue =docService.execQuery(execParam.getFilterQuery(),tenant_id);
					if(filterValue != null && !filterValue.isEmpty()) {
						java.lang.reflect.Type listType = new TypeToken<List<FilterValue>>() {}.getType();
						List<FilterValueDto> postDtoList = modelmapper.map(filterValue, listType);
						execParam.setFilterValues(postDtoList);
					}else {
						List<FilterValueDto> emptyFilterValue = new ArrayList<>();
						java.lang.reflect.Type listType = new TypeToken<List<FilterValue>>() {}.getType();
						List<FilterValueDto> postDtoList = modelmapper.map(filterValue, listType);
						execParam.setFilterValues(emptyFilterValue);
					}
				}else if(execParam.getFilterDisplayValue()){
					final String accessValues = restAPICall.getNativeQueryExecute(execParam.getFilterQuery(),tenant_id);
					if(accessValues != null && !accessValues.isEmpty()) {
						String[] access = accessValues.split("_:_");
						List<FilterValueDto> emptyFilterValue = new ArrayList<>();
						for(String accessValue:access) {
							String values[]=accessValue.split(":");
							FilterValueDto fValue=new FilterValueDto();
							fValue.setValue(values[0]);
							fValue.setText(values[1]);						
							emptyFilterValue.add(fValue);
						}
						execParam.setFilterValues(emptyFilterValue);
					}else {
						execParam.setFilterQuery(filterQueryByDisplayName.get(execParam.getColumnDisplayName()));
						replaceValue(execParam, projectId);
						filterValue =docService.execQuery(execParam.getFilterQuery(),tenant_id);
						if(filterValue != null && !filterValue.isEmpty()) {
							java.lang.reflect.Type listType = new TypeToken<List<FilterValue>>() {}.getType();
							List<FilterValueDto> postDtoList = modelmapper.map(filterValue, listType);
							execParam.setFilterValues(postDtoList);
						}else {
							List<FilterValueDto> emptyFilterValue = new ArrayList<>();
							java.lang.reflect.Type listType = new TypeToken<List<FilterValue>>() {}.getType();
							List<FilterValueDto> postDtoList = modelmapper.map(filterValue, listType);
							execParam.setFilterValues(emptyFilterValue);
						}
					}
				}
			}
		});
	 }

	/**
	 * Fills each placeholder only when its token is present in the query. The field and item
	 * details tokens also need a non-null field id. The search text becomes empty, and the limit
	 * becomes " limit 0,N". The check uses contains, which is literal, while the replacement uses
	 * replaceAll, which reads the token as a regex.
	 */
	private void replaceValue(ExecutionParamsDto execParam, Integer projectId) {
		if(execParam.getFilterQuery().contains(queryConstants.getReplaceProjectid())) {
			execParam.setFilterQuery(execParam.getFilterQuery().replaceAll(queryConstants.getReplaceProjectid(), String.valueOf(projectId)));
		}
		if(execParam.getFilterQuery().contains(queryConstants.getReplaceFieldid()) && execParam.getFieldId() != null) {
			execParam.setFilterQuery(execParam.getFilterQuery().replaceAll(queryConstants.getReplaceFieldid(), String.valueOf(execParam.getFieldId())));
		}
		if(execParam.getFilterQuery().contains(queryConstants.getReplaceItemdetailsid()) && execParam.getFieldId() != null) {
			execParam.setFilterQuery(execParam.getFilterQuery().replaceAll(queryConstants.getReplaceItemdetailsid(), String.valueOf(execParam.getFieldId())));
		}
		if(execParam.getFilterQuery().contains(queryConstants.getReplaceSearchtext())) {
			execParam.setFilterQuery(execParam.getFilterQuery().replaceAll(queryConstants.getReplaceSearchtext(), ""));
		}
		if(execParam.getFilterQuery().contains(queryConstants.getReplaceLimit().toUpperCase()) ) {
			String limitStr = " limit 0,"+commonConfig.getUsersearchlimit();
			execParam.setFilterQuery(execParam.getFilterQuery().replaceAll(queryConstants.getReplaceLimit().toUpperCase(), limitStr));
		}
	}

	@Override
	public List<ReportChartSeriesDto> getChartSeriesByChartGroup(String series) {
		final List<ReportChartSeries> reportChartSeriesListData = reportChartSeriesRepository.getChartSeriesByChartGroup(series);
		final java.lang.reflect.Type modelToDto = new TypeToken<List<ReportChartSeriesDto>>() {}.getType();
		final List<ReportChartSeriesDto> reportChartSeriesDto = mapper.map(reportChartSeriesListData, modelToDto);
		return reportChartSeriesDto;
	}

	@Override
	public String getTemplate(Long id) {
		return repo.getTemplatebyId(id);
	}

	@Override
	public String removeBackslashFromFileName(String fileName) {
		String separator ="\\";
		String[] fileSubStrings = fileName.split(Pattern.quote(separator));
		String uploadedFileName = fileSubStrings[fileSubStrings.length-1];
		return uploadedFileName;
	}

	// Escapes backslashes and quotes so the search text stays inside its SQL string literal
	private String escapeSearchText(String searchText) {
		// A null search becomes an empty string. For example, "O'Brien" becomes "O''Brien" and
		// "a\b" becomes "a\\b".
		if (searchText == null) {
			return "";
		}
		return searchText.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public List<FilterValue> getFilterValuesBySearch(String query, String tenant_id, String searchText) {
		List<FilterValue> filterValues =new ArrayList<>();
		if(!StringUtils.isEmpty(query)) {
		if( query.contains(queryConstants.getReplaceSearchtext()) ) {
			query =query.replace(queryConstants.getReplaceSearchtext(), escapeSearchText(searchText));
		}
		if(query.contains(queryConstants.getReplaceLimit().toUpperCase()) ) {
			String limitStr = " limit 0,"+commonConfig.getUsersearchlimit();
			query = query.replace(queryConstants.getReplaceLimit().toUpperCase(), limitStr);
		}
		logger.info("filter query :: {}", query);
		filterValues = restAPICall.executeNativeQuery(query, tenant_id);
		}
		return filterValues;
	}

	@Override
	public List<FilterValue> getFilterValuesByDocIdandSearchText(Long docId, Long columnId, String tenant_id,
			String searchText) {
		List<FilterValue> filterValues =new ArrayList<>();
		final PublishMetadata metadata = repo.getById(docId);
		if(metadata != null) {
			final PublishMetadataDto metadto = mapper.map(metadata, PublishMetadataDto.class);
			String limitStr = " limit 0,"+commonConfig.getUsersearchlimit();			
			Optional<TableColumnsDto> filterOption = metadto.getSelctedFilterColumns().stream().filter( f-> f.getColumnId()==columnId).findAny();
			if(filterOption.isPresent()) {
				TableColumnsDto filterDto = filterOption.get();
				String filterQuery = filterDto.getFilterQuery();
				filterQuery = filterQuery.replaceAll(queryConstants.getReplaceProjectid(),String.valueOf(metadata.getProjectId()))
										 .replaceAll(queryConstants.getReplaceFieldid(),String.valueOf(filterDto.getFieldId()))
										 .replaceAll(queryConstants.getReplaceSearchtext(),Matcher.quoteReplacement(escapeSearchText(searchText)))
										 .replace(queryConstants.getReplaceLimit().toUpperCase(),limitStr)
										 .replace(queryConstants.getReplaceSiteid(), String.valueOf(metadata.getSiteId()))
										 .replace(queryConstants.getReplaceItemdetailsid(),String.valueOf(filterDto.getFieldId()))
										 .replaceAll(queryConstants.getReplaceAssetModuleId(), String.valueOf(metadata.getAssetModuleId()))
										 .replaceAll(queryConstants.getReplaceColumnName(),filterDto.getColumnName().replace(" ", ""))
										 .replaceAll(queryConstants.getReplaceTableName(),filterDto.getTableName());
				filterValues.addAll(restAPICall.executeNativeQuery(filterQuery, tenant_id));
			}			
		}
		return filterValues;
	}

	@Override
	public boolean checkFilterIsContextual(Long docId, Long columnId) {
		final String CONTEXTUALTYPE = "contextual";
		final String FIELDGROUPTYPE = "Service Desk Fixed Fields";
		boolean isCtx = true;
		final PublishMetadata metadata = repo.getById(docId);
		if(metadata != null) {
			final  PublishMetadataDto metadto = mapper.map(metadata, PublishMetadataDto.class);
			Optional<TableColumnsDto>  optionalFilter = metadto.getSelctedFilterColumns().stream()
																						 .filter(f -> columnId == f.getColumnId() )
																						 .findAny();
			if(optionalFilter.isPresent()) {
		
				List<TableColumnsDto> ctxFilters = metadto.getSelctedFilterColumns().stream().filter( f-> f.getTableType().equalsIgnoreCase(CONTEXTUALTYPE)).collect(Collectors.toList());
				if(!ctxFilters.isEmpty()) {
					TableColumnsDto tdto = optionalFilter.get();
					return ctxFilters.stream().anyMatch(f-> f.getColumnDisplayName().equalsIgnoreCase(tdto.getColumnDisplayName()) && tdto.getFieldGroupType().equalsIgnoreCase(FIELDGROUPTYPE));
				}else {
					isCtx = false;
				}
			}else {
				if("Stored Procedure".equalsIgnoreCase(metadata.getTemplate())) {
					isCtx = false;
				}
			}		
		}
		return isCtx;
	}

	@Override
	public String replicateRptFile(PublishMetadata metadata){
		String newGenFileName =metadata.getReportLabel() +".rptdesign";
		String newFileName = yamlConfig.getUserBaseRptPath() + newGenFileName;
		String oldFileName = yamlConfig.getUserBaseRptPath() + metadata.getGeneratedFileName();
		try {
			saveFile.copyFiles(oldFileName, newFileName);
		} catch (IOException e) {
			logger.error("Exception occurred in PublishServiceImpl.java(replicateRptFile)"+e.getMessage(),e);
		}
		return newGenFileName;
	}

	@Override
	public List<String> checkDuplicateReport(String reportName) {
		return userRepo.getReportName(reportName);
	}

	@Override
	public List<String> misCheckDuplicateReport(String reportName) {
		return userRepo.getMisReportName(reportName);
	}

	@Override
	public List<String> getMisReportName(long id) {
		return userRepo.getMisExistingReportName(id);
	}

	@Override
	public List<String> getReportName(long id) {
		return userRepo.getExistingReportName(id);
	}

	@Override
	public void InbuiltScriptforNewProject(int maxProjectID, String tenant_id) {
		try {
			String message=inbuiltRepo.callInbuiltScriptforNewProject(maxProjectID,tenant_id) ;
			if(message.equalsIgnoreCase("success")) {
				String[] fileNames = {"Pending Calls Ageing Report All Pending States_ITSM_23.rptdesign", "Pending StateCategorywise Ageing Report_ITSM_28.rptdesign",
						"Sourcewise Priority Based Call Report_ITSM_58.rptdesign"};
				for (String fileName : fileNames) {
					String filePath = yamlConfig.getGeneratedRptPath() + fileName;
					boolean fileExists = saveFile.checkRptFile(filePath);
					if(!fileExists) {
						String[] reportName = fileName.split("_");
						PublishMetadata publishMetadata = repo.getByReportLabelAndPI(reportName[0], maxProjectID);
						UiPublishMetadata<TableColumnsDto> publish = mapper.map(publishMetadata, UiPublishMetadata.class);
						UiPublishMetadata<CrosstabDto> uiPublishMetadata = mapper.map(publish, UiPublishMetadata.class);						
						List<CrosstabDto> selectedCoumnCrosstabDetails = setSelectedCoulmnList(publish);
						uiPublishMetadata.setSelectedTableColumns(selectedCoumnCrosstabDetails);		
						RPTComponents<CrosstabDto> rptDto = new RPTComponents(null,uiPublishMetadata.getSelectedTableColumns(),uiPublishMetadata.getSelctedFilterColumns(),uiPublishMetadata.getReportName()) ;
						crosstabService.buildReportQuery(uiPublishMetadata, rptDto,tenant_id);
					} else {
						logger.info(fileName+" rpt file already exists");
					}
				}
			}
		} catch(Exception ex) {
			logger.error("Exception occurred in PublishServiceImpl.java(InbuiltScriptforNewProject)"+ex.getMessage(),ex);
		}
	}

	/**
	 * Copies each selected table column into a CrosstabDto one property at a time, always setting
	 * the column type to "normal". Any new TableColumnsDto property that crosstab building needs
	 * must be added here.
	 */
	private List<CrosstabDto> setSelectedCoulmnList(UiPublishMetadata<TableColumnsDto> ui) {
		List<CrosstabDto> crosstabDtoList = new ArrayList<CrosstabDto>();	
		List<TableColumnsDto> tableCoulmnDto = ui.getSelectedTableColumns();
		tableCoulmnDto.forEach(tableColumn->{
			CrosstabDto crosstabDto = new CrosstabDto();
			crosstabDto.setAliasName(tableColumn.getAliasName());
			crosstabDto.setArBandLowerValue(tableColumn.getArBandLowerValue());
			crosstabDto.setArBandUpperValue(tableColumn.getArBandUpperValue());
			crosstabDto.setArchiveFilterQuery(tableColumn.getArchiveFilterQuery());
			crosstabDto.setArchiveJoinQuery(tableColumn.getArchiveJoinQuery());
			crosstabDto.setAxisLocation(tableColumn.getAxisLocation());
			crosstabDto.setBucketRanges(tableColumn.getBucketRanges());
			crosstabDto.setChartColor(tableColumn.getChartColor());
			crosstabDto.setChartDisplayType(tableColumn.getChartDisplayType());
			crosstabDto.setColumnDatatype(tableColumn.getColumnDatatype());
			crosstabDto.setColumnDisplayName(tableColumn.getColumnDisplayName());
			crosstabDto.setColumnId(tableColumn.getColumnId());
			crosstabDto.setColumnIdName(tableColumn.getColumnIdName());
			crosstabDto.setColumnName(tableColumn.getColumnName());
			crosstabDto.setColumnType("normal");
			crosstabDto.setFieldGroupType(tableColumn.getFieldGroupType());
			crosstabDto.setFieldId(tableColumn.getFieldId());
			crosstabDto.setFieldType(tableColumn.getFieldType());
			crosstabDto.setFilterColumn(tableColumn.getFilterColumn());
			crosstabDto.setFilterDisplaySelection(tableColumn.getFilterDisplaySelection());
			crosstabDto.setFilterQuery(tableColumn.getFilterQuery());
			crosstabDto.setFilterType(tableColumn.getFilterType());
			crosstabDto.setFilterValues(tableColumn.getFilterValues());
			crosstabDto.setHtmlType(tableColumn.getHtmlType());
			crosstabDto.setIsPaddZeroToData(tableColumn.getIsPaddZeroToData());
			crosstabDto.setJoinQuery(tableColumn.getJoinQuery());
			crosstabDto.setMandatory(tableColumn.getMandatory());
			crosstabDto.setMeasureFunction(tableColumn.getMeasureFunction());
			crosstabDto.setOverrideKPILabel(tableColumn.getOverrideKPILabel());
			crosstabDto.setParamMapping(tableColumn.getParamMapping());
			crosstabDto.setParentYAxis(tableColumn.getParentYAxis());
			crosstabDto.setPreShippedFiled(tableColumn.getPreShippedFiled());
			crosstabDto.setProcedureName(tableColumn.getProcedureName());
			crosstabDto.setProjectId(tableColumn.getProjectId());
			crosstabDto.setQueryForDisplayName(tableColumn.getQueryForDisplayName());
			crosstabDto.setRangeQuery(tableColumn.getRangeQuery());
			crosstabDto.setSecondaryYaxisName(tableColumn.getSecondaryYaxisName());
			crosstabDto.setSortDirection(tableColumn.getSortDirection());
			crosstabDto.setStyling(tableColumn.getStyling());
			crosstabDto.setTableName(tableColumn.getTableName());
			crosstabDto.setTableType(tableColumn.getTableType());
			crosstabDto.setTemplate(tableColumn.getTemplate());
			crosstabDto.setTenantId(tableColumn.getTenantId());
			crosstabDto.setValueQuery(tableColumn.getValueQuery());
			crosstabDto.setVisibilityType(tableColumn.getVisibilityType());
			crosstabDto.setWhereClause(tableColumn.getWhereClause());
			crosstabDtoList.add(crosstabDto);
			});
		return crosstabDtoList;
	}
  
	@Override
	public PublishMetadata getTemplateName(long id) {
		return repo.getById(id);
	}

	@Override
	public InputData getRolesUserList(boolean platform, String module,int projectId,String tenant_id,String usersId) {
		
		ResponseEntity<InputData> response = null ;
		InputData uiData = new InputData();
		if(module.equals("ITSM")) {
		uiData = restAPICall.getProjectRolesUsers(platform, projectId, tenant_id,usersId).getBody();
		}else
			if (module.equals("CMDB")){
			uiData = restAPICall.getAssetRolesUsers(0l, tenant_id,usersId).getBody();
	    }
		   else {
		   Map<String,InputData> rolesUserList = new HashMap<>();
		   rolesUserList.put("ServiceDesk Roles",restAPICall.getProjectRolesUsers(platform, projectId, tenant_id, usersId).getBody());
		   response = restAPICall.getAssetRolesUsers(0l, tenant_id,usersId);
		   rolesUserList.put("CMDB Roles", response.getBody());
		   uiData.setRolesUserList(rolesUserList);
		   }
		return uiData;
	}

	@Override
	public String exportProjectReports(long projectId,String tenantId) throws IOException {
		List<BigInteger> publishMetadata = repo.getAllReportsByProjectId(projectId, "ITSM");
		List<PublishMetadata> publishReport = new ArrayList<>();
		List<String> rptFiles = new ArrayList<>(); 
		publishMetadata.stream().collect(Collectors.toList()).forEach(publish-> publishReport.add(repo.getById(publish.longValue())));
		List<PublishMetadataDto> publishMetadataDto = publishReport.stream().map(publishReportDto -> mapper.map(publishReportDto, PublishMetadataDto.class)).collect(Collectors.toList());
		publishMetadataDto.stream().filter(dto-> dto.getTemplate().equals("RPT") || dto.getTemplate().equals("RPT Stored Procedure")).collect(Collectors.toList()).forEach(publish-> rptFiles.add(publish.getGeneratedFileName()));
		ReportDetailsDto reportDetailsDto = new ReportDetailsDto(publishMetadataDto);
		ProjectCopyExportResponse response = new ProjectCopyExportResponse(reportDetailsDto);
		return saveFile.createJsonFile(response,restAPICall.getProjectName(projectId,tenantId), rptFiles); 
	}
	
	@Override
	public void deleteFile(String fileName) {
		saveFile.deleteFile(fileName);
	}

	@Override
	public String importProjectReports(MultipartFile file,long projectId,String tenantId,String loggedUserId,String loggedUserName) throws IOException {
		String message = "Invalid";
		String unzipFolderPath = "";
		try {
			if(file.isEmpty())
				return message;
			String uploadedFileName = file.getOriginalFilename().replace(".zip", "");
			unzipFolderPath = saveFile.unZip(file,uploadedFileName);
			File jsonFileForImport = saveFile.getFileFromDirectory(unzipFolderPath,".json");
			if(jsonFileForImport == null)
				return message;
			ObjectMapper objectMapper = new ObjectMapper();
			return importReport(objectMapper.readValue(jsonFileForImport,ProjectCopyExportResponse.class),projectId,unzipFolderPath,tenantId,loggedUserId,loggedUserName);
		} finally {
			FileUtils.deleteDirectory(new File(unzipFolderPath));
			saveFile.deleteFile(unzipFolderPath.concat(".zip"));
		}
	}
	
	/**
	 * Loads the target project's roles once, then builds an entity for each exported report. The
	 * report is matched to an existing one in the project by report name, which decides between
	 * save and update. All entities are written in one saveAll at the end, so an exception before
	 * that saves none of them and returns "Failed". Design files already copied stay on disk.
	 */
	private String importReport(ProjectCopyExportResponse response, long projectId, String unzipFolderPath,String tenantId,String loggedUserId,String loggedUserName) {
		  try {
			Map<String, String> mapOfProjectRoles = restAPICall.getProjectRoles(projectId,tenantId);
			ReportDetailsDto reportsDetails = response.getProjectReportDetails();
			List<PublishMetadata> metadata = new ArrayList<>();
			if(reportsDetails.getReports().isEmpty())
				return "No Reports";
			for (PublishMetadataDto publishMetadataDto : reportsDetails.getReports()) {
				PublishMetadata publishMetadata = null;
				PublishMetadata detail = repo.getByReportLabelAndPI(publishMetadataDto.getReportName(),(int)projectId);
				if(publishMetadataDto != null && detail == null) {
					publishMetadata = setDetailsToImport("save",publishMetadataDto,projectId,detail,tenantId,mapOfProjectRoles,loggedUserId,loggedUserName,unzipFolderPath);
				}else 
				//if report already exists for the report label we need to overwrite
				if(publishMetadataDto != null && detail != null) {
					publishMetadata = setDetailsToImport("update",publishMetadataDto,projectId,detail,tenantId,mapOfProjectRoles,loggedUserId,loggedUserName,unzipFolderPath);
				}
				metadata.add(publishMetadata);
			}
			repo.saveAll(metadata);
		return "Success";
		} catch (Exception ex) {
		 logger.error("Exception caught in PublishServiceImpl of importReport method ***** "+ex.getMessage(), ex);
		 return "Failed";
		}
	}

	@Override
	public void downloadZipFile(String fileName,HttpServletResponse servletResponse) throws IOException {
		String path = yamlConfig.getCommonConfig().getArinstallationpath()+File.separator+"ExportData"+File.separator+fileName;
		// the file must lie in the export folder: it is sent and then deleted
		File folder = new File(yamlConfig.getCommonConfig().getArinstallationpath()+File.separator+"ExportData");
		// The canonical parent of the requested file must be the export folder itself.
		// "report.zip" passes, while "../x.zip" or "sub/x.zip" throws before anything is sent or
		// deleted.
		if (!folder.getCanonicalFile().equals(new File(path).getCanonicalFile().getParentFile()))
			throw new IOException("File is not in the export folder: " + fileName);
			try {
				File fileTo = new File(path);   
				// The content type is guessed from the encoded file name, and
				// "application/octet-stream" is used when there is no guess.
				String mimeFilename = URLEncoder.encode(fileTo.getName(), "UTF-8").replace("+", "%20");
				String mimeType = URLConnection.guessContentTypeFromName(mimeFilename);  
			    if (mimeType == null) {  
			        mimeType = "application/octet-stream";  
			    } 
			    servletResponse.setContentType(mimeType);
				servletResponse.setCharacterEncoding("UTF-8");
				// The header name is URL-encoded with spaces as %20, and any remaining spaces and
				// semicolons are removed. For example, "My Reports.zip" becomes
				// "My%20Reports.zip".
				fileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
				servletResponse.setHeader("Content-Disposition", String.format("attachment;filename=\"%s\"",fileName.replace(" ", "").replace(";","")));
				servletResponse.setContentLength((int) fileTo.length());
				try (InputStream inputStream = new BufferedInputStream(new FileInputStream(fileTo))) {
					FileCopyUtils.copy(inputStream, servletResponse.getOutputStream());
				}
			} finally {
				// The file is deleted once the try block ends, whether or not the copy to the
				// response worked.
				saveFile.deleteFile(path);
			}
	}
	
	/**
	 * Turns one exported DTO into an entity for the target project. The field ids of the three
	 * column lists are remapped first. A new report gets no id and the label
	 * "<name>_<module>_<maxId+1>", for example "Open Calls_ITSM_42" when getMaxId returns 41. An
	 * update keeps the existing id, label and design file name. RPT designs are copied under the
	 * new name, crosstab and tabular reports have their main query rebuilt, and the permissions
	 * are reset last.
	 */
	private PublishMetadata setDetailsToImport(String action, PublishMetadataDto publishMetadataDto, long projectId, PublishMetadata detail, String tenantId,
			Map<String,String> mapOfProjectRoles,String loggedUserId,String loggedUserName,String unzipFolderPath) throws IOException, PublishServiceException {
		publishMetadataDto.setProjectId(projectId);
		// The design's name inside the archive comes from the exported label, so it is read before
		// the label is changed below.
		String oldGeneratedFileName = publishMetadataDto.getReportLabel() + ".rptdesign";
		setFieldDetails(publishMetadataDto.getSelectedTableColumns(),projectId,tenantId);
		setFieldDetails(publishMetadataDto.getSelctedFilterColumns(),projectId,tenantId);
		setFieldDetails(publishMetadataDto.getSelectedChildTableColumns(),projectId,tenantId);
		String newGeneratedFileName;
		if(action.equalsIgnoreCase("save")) {
			publishMetadataDto.setId(null);
			publishMetadataDto.setReportLabel(publishMetadataDto.getReportName() + "_" + publishMetadataDto.getModule() + "_" + (birtService.getMaxId() + 1));
			newGeneratedFileName = publishMetadataDto.getReportLabel()+".rptdesign";
		} else {
			publishMetadataDto.setId(detail.getId());
			publishMetadataDto.setReportLabel(detail.getReportLabel());
			newGeneratedFileName = detail.getGeneratedFileName();
		}
		if(publishMetadataDto.getTemplateType().equalsIgnoreCase("rpt") || publishMetadataDto.getTemplateType().equalsIgnoreCase("rptstoredprocedure")) {
			publishMetadataDto.setGeneratedFileName(newGeneratedFileName);
			saveFile.copyRptFileToImport(unzipFolderPath,oldGeneratedFileName,newGeneratedFileName);
		}
		if(publishMetadataDto.getTemplateType().equalsIgnoreCase("crosstab")) {
			buildRptComponent(publishMetadataDto,tenantId);
		}		
		if(publishMetadataDto.getTemplateType().equalsIgnoreCase("tabular")) {
			UiPublishMetadata<TableColumnsDto> uiPublish = mapper.map(publishMetadataDto, UiPublishMetadata.class);
			tabularService.buildReportQuery(uiPublish, null, tenantId);
			publishMetadataDto.setMainQuery(uiPublish.getMainQuery());
		}
		setAccessPermissionDetails(loggedUserId,loggedUserName,mapOfProjectRoles, publishMetadataDto,tenantId);
		return mapper.map(publishMetadataDto, PublishMetadata.class);
	}

	/**
	 * Replaces the exported permissions: the importing user gets full access first, then each
	 * exported "role" permission whose role name exists in the target project is added with that
	 * project's role id. Exported user permissions and unknown roles are dropped. The list is
	 * copied before it is cleared because the same list is refilled. setRolesAndUser then fills
	 * the user ids and emails.
	 */
	private void setAccessPermissionDetails(String loggedUserId, String loggedUserName, Map<String, String> mapOfProjectRoles,
			PublishMetadataDto publishMetadataDto,String tenantId) {
		ReportPermissionDto reportPermissionDto = new ReportPermissionDto();
		reportPermissionDto.setUserId(loggedUserId);
		reportPermissionDto.setAccessorName(loggedUserName);
		reportPermissionDto.setAllPermission(1l);
		reportPermissionDto.setAccessType("user");
		List<ReportPermissionDto> reportPermissionDtoList = publishMetadataDto.getReportPermissionList().stream().collect(Collectors.toList());
		publishMetadataDto.getReportPermissionList().clear();
		publishMetadataDto.getReportPermissionList().add(reportPermissionDto);
		for (ReportPermissionDto reportPermission : reportPermissionDtoList) {
			 if("role".equalsIgnoreCase(reportPermission.getAccessType()) && (mapOfProjectRoles.get(reportPermission.getAccessorName()) != null) ){
				reportPermission.setRoleId(mapOfProjectRoles.get(reportPermission.getAccessorName()));
				publishMetadataDto.getReportPermissionList().add(reportPermission);				
			} else {
				if(mapOfProjectRoles.get(reportPermission.getAccessorName()) != null) {
					logger.warn("Role " + reportPermission.getAccessorName() +  " is not available for this project");
				}
				continue;
			}
		 }
		setRolesAndUser(publishMetadataDto,false,tenantId);
	}

	/**
	 * Rebuilds the column list in place. Additional and custom columns come first: each is matched
	 * by display name against the importing project's fields and takes that field's id, and it is
	 * added once for every matching row. Other columns with a non-empty table type follow
	 * unchanged. Columns with a null or empty table type are dropped.
	 */
	private void setFieldDetails(List<TableColumnsDto> selectedField, long projectId, String tenantId) {
		List<TableColumnsDto>  fieldDtoList = selectedField.stream().collect(Collectors.toList());
		// the exported columns and their buckets become new rows of the importing project's report
		fieldDtoList.forEach(column -> { column.setColumnId(0); if (column.getBucketRanges() != null) column.getBucketRanges().forEach(range -> range.setId(0)); });
		selectedField.clear();
		fieldDtoList.stream().filter(x-> (("additional".equalsIgnoreCase(x.getTableType())) || ("custom".equalsIgnoreCase(x.getTableType()))) && x.getTableType() != null && !x.getTableType().isEmpty())
		.forEach(column->{
			// The lookup is flagged for macros when its query mentions "macroid" in any case; the
			// project token is replaced literally.
			boolean hasMacro = column.getQueryForDisplayName().toLowerCase().contains("macroid");
			List<AdditionalField> additionalFieldColumns = restAPICall.executeQuery(column.getQueryForDisplayName().replace(queryConstants.getReplaceProjectid(), String.valueOf(projectId)),false,hasMacro,tenantId);
			if(additionalFieldColumns != null && !additionalFieldColumns.isEmpty()) {
				additionalFieldColumns.forEach(additionField -> {
					if(additionField.getValue().equalsIgnoreCase(column.getColumnDisplayName())) {
						column.setFieldId(Integer.valueOf(additionField.getId()));
						selectedField.add(column);
					}else {
						logger.warn("Field " + column.getColumnDisplayName() + " is not available for importing project");
					}
				});
			}
		});
		fieldDtoList.stream().filter(x-> !(("additional".equalsIgnoreCase(x.getTableType())) || ("custom".equalsIgnoreCase(x.getTableType()))) && x.getTableType() != null && !x.getTableType().isEmpty())
		.forEach(column->{
			selectedField.add(column);
		});
	}

	/**
	 * Rebuilds a crosstab report's main query during import the same way
	 * InbuiltScriptforNewProject does. The selected columns are replaced by their CrosstabDto
	 * copies, and the resulting query is written back onto the DTO that is saved.
	 */
	private void buildRptComponent(PublishMetadataDto publishMetadataDto, String tenantId) throws PublishServiceException {
		UiPublishMetadata<TableColumnsDto> uiPublish = mapper.map(publishMetadataDto, UiPublishMetadata.class);
		UiPublishMetadata<CrosstabDto> uiPublishMetadata = mapper.map(uiPublish, UiPublishMetadata.class);						
		List<CrosstabDto> selectedCoumnCrosstabDetails = setSelectedCoulmnList(uiPublish);
		uiPublishMetadata.setSelectedTableColumns(selectedCoumnCrosstabDetails);		
		RPTComponents<CrosstabDto> rptDto = new RPTComponents(null,uiPublishMetadata.getSelectedTableColumns(),uiPublishMetadata.getSelctedFilterColumns(),uiPublishMetadata.getReportName()) ;
		crosstabService.buildReportQuery(uiPublishMetadata, rptDto,tenantId);
		publishMetadataDto.setMainQuery(uiPublishMetadata.getMainQuery());
	}

	@Override
	public void setColumnDisplayNameWithFieldId(UiPublishMetadata<CrosstabDto> uiPublishMetadata,String tenant_id) {
		Set<String> columnDisplayNameSet = new HashSet<>();
		Set<String> columnDisplayNameSetWithDuplicate = new HashSet<>();
		uiPublishMetadata.getSelectedTableColumns().forEach(column->{
			if(!columnDisplayNameSet.add(column.getColumnDisplayName())) {
				columnDisplayNameSetWithDuplicate.add(column.getColumnDisplayName());
			}	
		});
		uiPublishMetadata.getSelectedTableColumns().forEach(column -> {
			if(columnDisplayNameSetWithDuplicate.contains(column.getColumnDisplayName())) {
				String assetTypeName = getAssetTypeName(column.getFieldId(),tenant_id);
				column.setColumnDisplayNameWithFieldId(column.getColumnDisplayName() + "(" + assetTypeName + ")");
			}
		});
	}
	
	@Override
	public List<FilterValue> getSpFilterValuesOnSearch(Long reportId, String fieldColumnDisplayName, int userId, Long columnId, String tenantId,
			String searchText) {
			PublishMetadata metaData = repo.getById(reportId);
			if(metaData != null) {
				ReportTemplateFields templateField = reportTemplateFieldsRepository.getById(Math.toIntExact(columnId));
				int fieldId = templateField.getFieldId();
				String columnName = templateField.getColumnName();
				String tableName = templateField.getTableName();
				String filterQuery =templateField.getFilterQuery().replaceAll(queryConstants.getReplaceUserAccessid(),"" + userId)
														 .replaceAll(queryConstants.getReplaceProjectid(),String.valueOf(metaData.getProjectId()))
														 .replaceAll(queryConstants.getReplaceFieldid(),String.valueOf(fieldId))
														 .replace(queryConstants.getReplaceSiteid(), String.valueOf(metaData.getSiteId()))
														 .replace(queryConstants.getReplaceItemdetailsid(),String.valueOf(fieldId))
														 .replaceAll(queryConstants.getReplaceAssetModuleId(), String.valueOf(metaData.getAssetModuleId()))
														 .replaceAll(queryConstants.getReplaceColumnName(),columnName.replace(" ",""))
														 .replaceAll(queryConstants.getReplaceTableName(),tableName);
				return getFilterValuesBySearch(filterQuery,tenantId,searchText);		
			}
		return new ArrayList<>();
	}
}
