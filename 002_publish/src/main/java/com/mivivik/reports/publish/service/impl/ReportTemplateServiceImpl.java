/*
 * Spring service that turns report-template field definitions into the field lists a report
 * designer offers, and turns a user's chosen columns into one SQL query. getFieldsByTemplate loads
 * a template's field rows and converts them to DTOs. It passes each one through setFields, which
 * either fills in a regular field's display name or expands an additional or custom field into one
 * copy per row of a tenant query run through RestAPICall. The results are grouped by field group
 * and also collected into aggregation, time, contextual and chart-series lists. buildMainQuery
 * sorts the selected and filter columns into fixed columns with joins on SD_SERVICEREQMASTER and
 * additional-field expressions, then joins up to two derived tables, SDM1 and SDM2, into one
 * upper-cased, project-filtered query with a configured row limit.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.AdditionalField;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.ReportChartSeriesDto;
import com.mivivik.reports.publish.dto.ReportTemplateFieldsDto;
import com.mivivik.reports.publish.dto.ReportTemplateMetaDto;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.InputDoc;
import com.mivivik.reports.publish.dto.ui.UiMetaData;
import com.mivivik.reports.publish.dto.ui.UiTemplateFieldsDto;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.ReportChartSeries;
import com.mivivik.reports.publish.model.ReportTemplateFields;
import com.mivivik.reports.publish.model.ReportTemplateMeta;
import com.mivivik.reports.publish.model.yamlconfig.CommonConfig;
import com.mivivik.reports.publish.model.yamlconfig.QueryConstantsConfig;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.publish.repository.ReportChartSeriesRepository;
import com.mivivik.reports.publish.repository.ReportTemplateFieldsRepository;
import com.mivivik.reports.publish.repository.ReportTemplateMetaMappingRepository;
import com.mivivik.reports.publish.repository.ReportTemplateMetaRepository;
import com.mivivik.reports.publish.service.ReportTemplateService;
import com.mivivik.reports.publish.utils.RestAPICall;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.modelmapper.TypeToken;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Repositories supply template, mapping and chart-series rows. RestAPICall runs tenant queries and
 * reads tenant config settings. The YAML-bound configs supply placeholder tokens, the time-scale
 * filter query, chart-series id lists and the row limit.
 */
@Service
public class ReportTemplateServiceImpl implements ReportTemplateService {

	private static final Logger log = LogManager.getLogger(ReportTemplateServiceImpl.class);

	@Autowired
	ReportTemplateFieldsRepository templateFieldsRepository;

	@Autowired
	ReportTemplateMetaRepository templateMetaRepository;

	@Autowired
	ReportTemplateMetaMappingRepository reportTemplateMetaMappingRepository;

	@Autowired
	RestAPICall restcall;

	@Autowired
	YAMLConfig ymlConfig;

	@Autowired
	private QueryConstantsConfig queryConstantsConfig;

	@Autowired
	private CommonConfig commonConfig;

	@Autowired
	private ReportChartSeriesRepository reportChartSeriesRepository;

	/**
	 * One ModelMapper does two jobs: it converts whole entity lists (the generic element type
	 * comes from a TypeToken) and it copies a template into each per-row DTO. Every copy therefore
	 * starts with all of the template's properties before individual ones are overridden.
	 */
	final ModelMapper mapper = new ModelMapper();
	// Set while building the main query, reset when a build starts and once it is built; buildMainQuery holds the
	// lock of this shared bean while they are in use
	boolean hasFixedField = false;
	boolean hasAdditional = false;

	/**
	 * Dispatches on tableType, case-insensitively. "additional" and "custom" templates are
	 * expanded into zero or more new DTOs. Any other field is completed in place, and that same
	 * object is appended, so its caller sees the changes.
	 */
	private void setFields(ReportTemplateFieldsDto rep, List<ReportTemplateFieldsDto> finalList, String columnDataType,
			Integer projectId, String tenant_id, Integer assetModuleId) {
		if ("additional".equalsIgnoreCase(rep.getTableType())) {
			setAdditionalFields(finalList, projectId, rep, columnDataType, tenant_id, assetModuleId);
		} else if ("custom".equalsIgnoreCase(rep.getTableType())) {
			setCustomFileds(finalList, projectId, rep, columnDataType, tenant_id);
		} else {
			// The display-name lookup runs only when the name is blank and fieldId is not 0.
			// fieldId must be non-null, because it is unboxed for the comparison.
			if ((rep.getColumnDisplayName() == null || rep.getColumnDisplayName().trim().isEmpty())
					&& rep.getFieldId() != 0) {
				// The project, field and asset-module placeholders in the template's display-name
				// query are replaced with plain text before the query runs for this tenant.
				List<AdditionalField> displayColumns = restcall.executeQuery(
						rep.getQueryForDisplayName()
								.replace(queryConstantsConfig.getReplaceProjectid(), projectId.toString())
								.replace(queryConstantsConfig.getReplaceFieldid(), rep.getFieldId().toString())
								.replace(queryConstantsConfig.getReplaceAssetModuleId(), assetModuleId.toString()),
						false, false, tenant_id);
				// The first row's value is used when it is non-empty. If there are no rows, or the
				// first value is empty, getDisplayName supplies a fixed label. That label is
				// itself empty unless the group is "asset fixed fields" and the id is known.
				if (!ObjectUtils.isEmpty(displayColumns) && displayColumns.size() > 0) {
					if (displayColumns.get(0).getValue().isEmpty()) {
						rep.setColumnDisplayName(getDisplayName(
								rep.getFieldGroupType().equalsIgnoreCase("asset fixed fields"), rep.getFieldId()));
					} else {
						rep.setColumnDisplayName(displayColumns.get(0).getValue());
					}
				} else {
					rep.setColumnDisplayName(
							getDisplayName(rep.getFieldGroupType().equalsIgnoreCase("asset fixed fields"), rep.getFieldId()));

				}
			}
			// The tenant setting is read for every regular field. Only two cases use it: field 248
			// named "Asset Type" and field 247 named "Asset Number". Values 0 and 1 pick between
			// two item-type conditions; any other value keeps the field's existing filter query.
			int cmdbAssetTypeDisplay = restcall.getConfigSetting("CMDB_ASSETTYPES_DISPLAY", tenant_id);
			if (rep.getId() == 248 && "Asset Type".equalsIgnoreCase(rep.getColumnDisplayName())) {
				if (cmdbAssetTypeDisplay == 0) {
					rep.setFilterQuery(
						"select distinct aitm.ItemTypeID as id,aitm.ItemType as value from assetmaster amt, assetitemtype_master aitm "
								+ "where amt.ItemTypeID = aitm.ItemTypeID  and (aitm.ItemTypeID < 10000 or aitm.ItemTypeID > 19999) and  aitm.AssetModule_ID = REPLACE_ASSETMODULEID "
								+ "and aitm.IsDisplay = 1 and aitm.ItemType like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT");
				} else if (cmdbAssetTypeDisplay == 1) {
					rep.setFilterQuery(
						"select distinct aitm.ItemTypeID as id,aitm.ItemType as value from assetmaster amt, assetitemtype_master aitm "
								+ "where amt.ItemTypeID = aitm.ItemTypeID and (aitm.ItemTypeID > 10000 or aitm.AssetModule_ID in (2,3)) and aitm.AssetModule_ID = REPLACE_ASSETMODULEID "
								+ "and aitm.IsDisplay = 1 and aitm.ItemType like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT");
				}
			} else if (rep.getId() == 247 && "Asset Number".equalsIgnoreCase(rep.getColumnDisplayName())) {
				if (cmdbAssetTypeDisplay == 0) {
					rep.setFilterQuery(
						"select distinct if((AssetNumber='' or AssetNumber = 'null'),AssetID,AssetNumber) as id, if((AssetNumber='' or AssetNumber = 'null'),AssetID,AssetNumber) as value FROM assetmaster,assetitemtype_master am "
								+ " where status=0 and (assetmaster.ItemTypeID < 10000 or assetmaster.ItemTypeID > 19999) and assetmaster.Itemtypeid = am.ItemTypeid "
								+ " and am.AssetModule_ID = REPLACE_ASSETMODULEID and am.IsDisplay = 1 and if((AssetNumber='' or AssetNumber = 'null'),AssetID,AssetNumber) like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT");
				} else if (cmdbAssetTypeDisplay == 1) {
					rep.setFilterQuery(
						"select distinct if((AssetNumber='' or AssetNumber = 'null'),AssetID,AssetNumber) as id, if((AssetNumber='' or AssetNumber = 'null'),AssetID,AssetNumber) as value FROM assetmaster,assetitemtype_master am "
								+ "where status=0 and assetmaster.Itemtypeid = am.ItemTypeid and (am.ItemTypeID > 10000 or am.AssetModule_ID IN (1,2)) and am.AssetModule_ID = REPLACE_ASSETMODULEID "
								+ "and am.IsDisplay = 1 and if((AssetNumber='' or AssetNumber = 'null'),AssetID,AssetNumber) like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT");
				}
			}

			// Appended after any display-name and filter-query changes, so the stored DTO carries
			// both.
			finalList.add(rep);
		}
	}

	/**
	 * Runs the template's display-name query with project and asset-module placeholders filled in.
	 * Each returned row becomes a mapped copy of the template. hasMacro is true when the query
	 * mentions MacroID, case-insensitively, and it is passed on to executeQuery. No copies are
	 * added when the query returns null or no rows.
	 */
	private void setAdditionalFields(List<ReportTemplateFieldsDto> finalList, Integer projectId,
			ReportTemplateFieldsDto template, String columnDataType, String tenant_id, Integer assetModuleId) {
		boolean hasMacro = StringUtils.containsIgnoreCase(template.getQueryForDisplayName(), "MacroID");
		String assetModule = String.valueOf(assetModuleId);
		// For a "Custom Fields" group under asset module 1, the placeholder receives the list
		// "2,3,1" instead of the single id.
		if (template.getFieldGroupType().contains("Custom Fields") && assetModuleId == 1) {
			assetModule = 2 + "," + 3 + "," + assetModuleId;
		}
		List<AdditionalField> additionalFieldColumns = restcall
				.executeQuery(template.getQueryForDisplayName()
						.replace(queryConstantsConfig.getReplaceProjectid(), projectId.toString())
						.replace(queryConstantsConfig.getReplaceAssetModuleId(), assetModule), false, hasMacro,
						tenant_id);
		// First pass: a value whose add fails is already in the set, so the second set ends up
		// holding every display value that appears more than once.
		Set<String> columnDisplayNameSet = new HashSet<>();
		Set<String> columnDisplayNameSetWithDuplicate = new HashSet<>();
		if (additionalFieldColumns != null && !additionalFieldColumns.isEmpty()) {
			additionalFieldColumns.forEach(additionField -> {
				if (!columnDisplayNameSet.add(additionField.getValue())) {
					columnDisplayNameSetWithDuplicate.add(additionField.getValue());
				}
			});
			// Second pass: one DTO per row. The order of the adjustments below matters, because
			// the life-cycle branch replaces the column name and table before the preshipped
			// branch reads the column name.
			additionalFieldColumns.forEach(additionField -> {
				ReportTemplateFieldsDto additionalTemplateDto = new ReportTemplateFieldsDto();
				mapper.map(template, additionalTemplateDto);
				// Only a row with fieldType "1", in a group whose name contains "Life Cycle
				// Fields", is turned into a lookup field. Macro ids 1, 2, 5, 6, 7, 8 and 9 each
				// set their own filter, join, column, table and id-column values. Any other macro
				// id keeps the copied template values.
				if (!ObjectUtils.isEmpty(additionField.getFieldType())
						&& StringUtils.containsIgnoreCase(template.getFieldGroupType(), "Life Cycle Fields")
						&& "1".equals(additionField.getFieldType())) {
					if (!ObjectUtils.isEmpty(additionField.getMacroId())) {
						switch (additionField.getMacroId()) {
						case "1":
							setLifeCycleFieldDetails(additionalTemplateDto,
									"Select distinct SystemName as id,SystemName as value from assetmaster amt, assetitemtype_master am where amt.Itemtypeid = am.ItemTypeid and am.AssetModule_ID = REPLACE_ASSETMODULEID and SystemName<> '' and SystemName like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT",
									"", "am.SystemName", "assetmaster", "");
							break;
						case "2":
							setLifeCycleFieldDetails(additionalTemplateDto,
									"Select distinct misc.CategoryID as id, misc.CategoryValue as value from assetmaster amt, misc_details misc, assetitemtype_master am where misc.CategoryID = amt.Project and misc.MID=3 and amt.Itemtypeid = am.ItemTypeid and am.AssetModule_ID = REPLACE_ASSETMODULEID and misc.CategoryValue like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT",
									"left join misc_details on (misc_details.CategoryID = am.Project)",
									"misc_details.CategoryValue", "misc_details", "misc_details.CategoryID");
							break;
						case "5":
							setLifeCycleFieldDetails(additionalTemplateDto,
									"Select distinct ExtensionNo as id, ExtensionNo as value from assetmaster amt,assetitemtype_master am where amt.Itemtypeid = am.Itemtypeid and am.AssetModule_ID = REPLACE_ASSETMODULEID and ExtensionNo <> '' and ExtensionNo like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT",
									"", "am.ExtensionNo", "assetmaster", "");
							break;
						case "6":
							setLifeCycleFieldDetails(additionalTemplateDto,
									"Select distinct sm.siteId as id, sm.siteName as value from assetmaster amt, sitemaster sm, assetitemtype_master am where sm.siteId = amt.SiteID and amt.Itemtypeid = am.ItemTypeid and am.AssetModule_ID = REPLACE_ASSETMODULEID and sm.SiteID like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT",
									"left join sitemaster on (sitemaster.siteId = am.siteId)",
									"sitemaster.siteName", "sitemaster", "sitemaster.siteId");
							break;
						case "7":
							setLifeCycleFieldDetails(additionalTemplateDto,
									"Select distinct dm.DepartmentID as id, dm.DepartmentName as value from departmentmaster dm, assetmaster amt,assetitemtype_master am where dm.DepartmentID=amt.Department and amt.Itemtypeid = am.Itemtypeid and am.AssetModule_ID = REPLACE_ASSETMODULEID and dm.DepartmentName like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT",
									"left join departmentmaster as artemp_assetmaster_department on (artemp_assetmaster_department.DepartmentID = am.Department)",
									"artemp_assetmaster_department.DepartmentName", "departmentmaster", "am.Department");
							break;
						case "8":
							setLifeCycleFieldDetails(additionalTemplateDto,
									"Select distinct sdlm.locationId as id,sdlm.LocationName as value from servicedesklocationmaster sdlm, assetmaster amt,assetitemtype_master am where sdlm.LocationID=amt.location and amt.Itemtypeid = am.Itemtypeid and am.AssetModule_ID = REPLACE_ASSETMODULEID and sdlm.LocationName like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT",
									"left join servicedesklocationmaster as artemp_assetmaster_location on (artemp_assetmaster_location.LocationID = am.location)",
									"artemp_assetmaster_location.LocationName", "servicedesklocationmaster",
									"am.location");
							break;
						case "9":
							setLifeCycleFieldDetails(additionalTemplateDto,
									"select DISTINCT userm.UserID as id , userm.FullName as value from assetmaster amt, usermgmt_master userm, assetitemtype_master am where userm.UserID = amt.UserID and amt.Itemtypeid = am.ItemTypeid and am.AssetModule_ID = REPLACE_ASSETMODULEID and userm.FullName like '%REPLACE_SEARCHTEXT%' REPLACE_LIMIT",
									"left join usermgmt_master as artemp_assetmaster_fullname on (artemp_assetmaster_fullname.UserID = am.UserID)",
									"artemp_assetmaster_fullname.FullName", "usermgmt_master", "am.UserID");
							break;
						default:
							break;
						}
					}
				}
				// For preshipped fixed fields, tenant setting 1 or 2 substitutes the row's trimmed
				// column name into the copied column name and takes the row's table. Any other
				// setting keeps the field but hides it from column and filter selection. The
				// copied column name must be non-null here.
				if (StringUtils.containsIgnoreCase(template.getFieldGroupType(), "Preshipped Fixed Fields")) {
					int cmdbAssetTypeDisplay = restcall.getConfigSetting("CMDB_ASSETTYPES_DISPLAY", tenant_id);
					if ((cmdbAssetTypeDisplay == 1 || cmdbAssetTypeDisplay == 2)) {
						additionalTemplateDto
								.setColumnName(additionalTemplateDto.getColumnName().replace(
										queryConstantsConfig.getReplaceColumnName(), additionField.getColumnName().trim()));
						additionalTemplateDto.setTableName(additionField.getTableName());
					} else {
						additionalTemplateDto.setColumnDisplaySelection("No");
						additionalTemplateDto.setFilterDisplaySelection("No");
					}
				}
				// Data types "3" and "15", and "2" for preshipped fixed fields, become datetime
				// fields filtered by the configured time-scale query. Otherwise a copied "integer"
				// type is normalised to "Integer". Every other field gets the caller's type, which
				// both callers pass as "String".
				if (!ObjectUtils.isEmpty(additionField.getDataType())
						&& ("3".equals(additionField.getDataType()) || "15".equals(additionField.getDataType()) ||
									 (StringUtils.containsIgnoreCase(template.getFieldGroupType(), "Preshipped Fixed Fields") &&
											  "2".equals(additionField.getDataType())))) {
					additionalTemplateDto.setColumnDatatype("datetime");
					additionalTemplateDto.setFilterQuery(commonConfig.getTimeScaleQuery());
				} else if ("integer".equalsIgnoreCase(additionalTemplateDto.getColumnDatatype())) {
					additionalTemplateDto.setColumnDatatype("Integer");
				} else {
					additionalTemplateDto.setColumnDatatype(columnDataType);
				}
				additionalTemplateDto.setFieldId(Integer.valueOf(additionField.getId()));
				// A repeated name also gets an asset-type suffix. Example: two rows named "Serial"
				// with asset types Laptop and Desktop become "Serial(Laptop)" and
				// "Serial(Desktop)". A unique name gets the plain display name only.
				if (columnDisplayNameSetWithDuplicate.contains(additionField.getValue())) {
					additionalTemplateDto.setColumnDisplayName(additionField.getValue());
					additionalTemplateDto.setColumnDisplayNameWithFieldId(
							additionField.getValue() + "(" + additionField.getAssetType() + ")");
				}
				else {
					additionalTemplateDto.setColumnDisplayName(additionField.getValue());
				}
				finalList.add(additionalTemplateDto);
			});
		}
	}

	
	/**
	 * executeQuery is called with true as its second argument here, and only the project
	 * placeholder is replaced. Each row yields a copy with fieldId 0, the row's value as display
	 * name, and the row's query substituted for the REPLACE_QUERY token in the join query.
	 */
	private void setCustomFileds(List<ReportTemplateFieldsDto> finalList, Integer projectId,
			ReportTemplateFieldsDto template, String columnDataType, String tenant_id) {
		List<AdditionalField> customFieldColumns = restcall
				.executeQuery(template.getQueryForDisplayName()
						.replace(queryConstantsConfig.getReplaceProjectid(), projectId.toString()), true, false,
						tenant_id);
		if (customFieldColumns != null && !customFieldColumns.isEmpty()) {
			customFieldColumns.forEach(customField -> {
				ReportTemplateFieldsDto customTemplateDto = new ReportTemplateFieldsDto();
				mapper.map(template, customTemplateDto);
				customTemplateDto.setColumnDatatype(columnDataType);
				customTemplateDto.setFieldId(0);
				customTemplateDto.setColumnDisplayName(customField.getValue());
				// The substitution is skipped when the join query, the row's query or its value is
				// null, and the template's join query is then kept unchanged.
				if (customTemplateDto.getJoinQuery() != null && customField.getQuery() != null
						&& customField.getValue() != null) {
					customTemplateDto.setJoinQuery(customTemplateDto.getJoinQuery()
							.replace(queryConstantsConfig.getReplaceQuery(), customField.getQuery()));
				}
				finalList.add(customTemplateDto);
			});
		} else if (template.getQueryForDisplayName() == null || template.getQueryForDisplayName().isEmpty()) {
			ReportTemplateFieldsDto customTemplateDto = new ReportTemplateFieldsDto();
			mapper.map(template, customTemplateDto);
			customTemplateDto.setFieldId(0);
			finalList.add(customTemplateDto);
		}
	}

	/**
	 * Resets the shared flags, gathers columns from both the selected and the filter lists, and
	 * records the metadata column lists on reportDto. It then assembles the query, stores it on
	 * meta and reportDto, and returns it. The caller's TableColumnsDto objects are modified in
	 * place: their alias, and for additional fields their column name, are changed.
	 */
	@Override
	public synchronized String buildMainQuery(InputDoc doc, RPTComponents reportDto) {
		hasFixedField = false;
		hasAdditional = false;
		UiMetaData meta = doc.getMetaData();
		List<TableColumnsDto> selectedColumns = meta.getSelectedTableColumns();
		StringBuilder additionalFieldColumn = new StringBuilder();
		StringBuilder mainSelectQuery = new StringBuilder("SELECT DISTINCT * FROM \n");
		// This prefix ends with a comma, so that chosen fixed columns can follow it directly. It
		// always selects PROBLEMID, REQUESTID, ASSETNUMBER and PROJECTID, the columns the outer
		// WHERE clause joins and filters on.
		StringBuilder fixedFielSelectdQuery = new StringBuilder(
				"( SELECT SD_SERVICEREQMASTER.PROBLEMID, SD_SERVICEREQMASTER.REQUESTID, "
						+ "SD_SERVICEREQMASTER.ASSETNUMBER,SD_SERVICEREQMASTER.PROJECTID, ");
		StringBuilder additionalFieldSelectQuery = new StringBuilder("( SELECT PROBLEMID, ASSETNUMBER, OWNER,  \n");
		StringBuilder fixedColumns = new StringBuilder();
		List<String> fixedJoinList = new ArrayList<>();
		String masterTableName = "SD_SERVICEREQMASTER";
		List<String> additionalColumnAdd = new ArrayList<>();
		List<String> additionalFieldColumnNames = new ArrayList<>();
		List<String> fixedFieldColumnNames = new ArrayList<>();
		List<TableColumnsDto> fixedFieldForMetaDataColumns = new ArrayList<>();
		List<TableColumnsDto> additionalFieldForMetaDataColumns = new ArrayList<>();
		// The default columns are seeded first, so they head the metadata lists before any chosen
		// columns.
		setDefaultFixedColumnsList(fixedFieldForMetaDataColumns);
		setDefaultAdditionalColumnsList(additionalFieldForMetaDataColumns);
		buildAdditionAndFixedFieldQuery(selectedColumns, fixedJoinList, additionalColumnAdd,
				additionalFieldColumnNames, fixedFieldColumnNames, fixedFieldForMetaDataColumns,
				additionalFieldForMetaDataColumns);
		// Filter columns pass through the same builder after the selected ones. Because additions
		// are de-duplicated by exact text, a column both shown and filtered is emitted once.
		buildAdditionAndFixedFieldQuery(meta.getSelctedFilterColumns(), fixedJoinList, additionalColumnAdd,
				additionalFieldColumnNames, fixedFieldColumnNames, fixedFieldForMetaDataColumns,
				additionalFieldForMetaDataColumns);
		reportDto.setFixedFieldForMetaDataColumns(fixedFieldForMetaDataColumns);
		reportDto.setAdditionalFieldForMetaDataColumns(additionalFieldForMetaDataColumns);
		if (hasFixedField) {
			// List.toString joins the entries with ", " inside brackets. Stripping the brackets
			// leaves a comma-separated select list. Join entries each end in a newline and have
			// their list separators removed, so each join sits on its own line before the SDM1
			// alias.
			fixedColumns.append(fixedFieldColumnNames.toString().replace("[", "").replace("]", ""));
			fixedFielSelectdQuery.append(fixedColumns).append("\n FROM ").append(masterTableName).append("\n")
					.append(fixedJoinList.toString().replace("[", "").replace("]", "").replaceAll(",", ""))
					.append(" ) SDM1");
		}
		if (hasAdditional) {
			// Each additional expression ends with a newline, so the result looks like "EXPR1\n,
			// EXPR2\n". It follows the "OWNER," prefix and selects from a project-filtered copy of
			// SD_SERVICEREQMASTER aliased SDA.
			additionalFieldColumn.append(additionalColumnAdd.toString().replace("[", "").replace("]", "")
					.replaceAll("'", "\'"));
			additionalFieldColumn
					.append(" \n FROM (SELECT * FROM  SD_SERVICEREQMASTER  WHERE PROJECTID=" + meta.getProjectId() + " ) SDA");
			additionalFieldSelectQuery.append(" \n").append(additionalFieldColumn.toString()).append(" ) SDM2");
		}
		String whereClause = "";
		// With both kinds present, SDM1 and SDM2 are matched on PROBLEMID and ASSETNUMBER, and
		// SDM1 is limited to the project.
		if (hasFixedField && hasAdditional) {
			whereClause = "\n WHERE SDM1.PROBLEMID=SDM2.PROBLEMID AND SDM1.ASSETNUMBER=SDM2.ASSETNUMBER AND SDM1.PROJECTID="
					+ meta.getProjectId();
			mainSelectQuery.append(fixedFielSelectdQuery).append(",").append(additionalFieldSelectQuery)
					.append(whereClause);
		} else if (hasAdditional) {
			// With only additional fields, SDM1 keeps just the four default columns. Removing the
			// last comma turns "...PROJECTID, " into "...PROJECTID ", and then FROM and the SDM1
			// alias are appended, followed by a comma before SDM2.
			whereClause = " WHERE SDM1.PROJECTID=" + meta.getProjectId();
			fixedFielSelectdQuery.deleteCharAt(fixedFielSelectdQuery.lastIndexOf(","));
			fixedFielSelectdQuery.append("\n FROM ").append(masterTableName).append(" ) SDM1").append(",").append("\n");
			mainSelectQuery.append(fixedFielSelectdQuery).append(additionalFieldSelectQuery).append(whereClause);
		} else {
			// Otherwise the fixed subquery alone is filtered by project.
			whereClause =  " WHERE SDM1.PROJECTID=" + meta.getProjectId();
			mainSelectQuery.append(fixedFielSelectdQuery).append(whereClause);
		}
		// MySQL-style LIMIT offset, count. It always starts at row 0 and returns at most the
		// configured record count.
		mainSelectQuery.append(" LIMIT 0, " + ymlConfig.getRecordOffSet());
		hasAdditional = false;
		hasFixedField = false;
		log.debug("******************************************\nQUERY\n*********************************************\n"
				+ meta.getMainQuery());
		// The replace is regex-based and runs before upper-casing, so the project placeholder has
		// to match the query text as written. Upper-casing then applies to everything, including
		// the quoted aliases.
		meta.setMainQuery(mainSelectQuery.toString()
				.replaceAll(queryConstantsConfig.getReplaceProjectid(), "" + meta.getProjectId()).toUpperCase());
		reportDto.setMainQuery(meta.getMainQuery());
		return meta.getMainQuery();
	}

	/**
	 * Seeds metadata entries for the four fixed columns the fixed subquery always selects. Each
	 * uses its full column name as alias and the type "normal".
	 */
	private void setDefaultFixedColumnsList(List<TableColumnsDto> defaultList) {
		String[] defaultColumn = new String[] { "SD_SERVICEREQMASTER.PROBLEMID", "SD_SERVICEREQMASTER.REQUESTID",
				"SD_SERVICEREQMASTER.ASSETNUMBER", "SD_SERVICEREQMASTER.PROJECTID" };
		for (String columnName : defaultColumn) {
			TableColumnsDto tableCol = new TableColumnsDto();
			tableCol.setColumnName(columnName);
			tableCol.setColumnType("normal");
			tableCol.setAliasName(columnName);
			defaultList.add(tableCol);
		}
	}

	/**
	 * Seeds metadata entries for the three columns the additional subquery always selects before
	 * its field expressions.
	 */
	private void setDefaultAdditionalColumnsList(List<TableColumnsDto> defaultList) {
		String[] defaultColumn = new String[] { "PROBLEMID", "ASSETNUMBER", "OWNER" };
		for (String columnName : defaultColumn) {
			TableColumnsDto tableCol = new TableColumnsDto();
			tableCol.setColumnName(columnName);
			tableCol.setColumnType("normal");
			tableCol.setAliasName(columnName);
			defaultList.add(tableCol);
		}
	}

	/**
	 * Classifies each column by tableType. Columns with a null tableType are ignored. Anything
	 * other than ADDITIONAL or CUSTOM is treated as fixed and sets hasFixedField; ADDITIONAL and
	 * CUSTOM set hasAdditional. All output goes into the lists passed in, which buildMainQuery
	 * shares across both calls.
	 */
	private void buildAdditionAndFixedFieldQuery(List<TableColumnsDto> selectedColumns, List<String> fixedJoinList,
			List<String> additionalColumnAdd, List<String> additionalFieldColumnNames,
			List<String> fixedFieldColumnNames, List<TableColumnsDto> fixedFieldForMetaDataColumns,
			List<TableColumnsDto> additionalFieldForMetaDataColumns) {

		for (TableColumnsDto column : selectedColumns) {
			String tableType = column.getTableType();
			if (tableType != null) {
				tableType = tableType.trim().toUpperCase();
				if (!"ADDITIONAL".equalsIgnoreCase(tableType)
						&& !"CUSTOM".equalsIgnoreCase(column.getTableType().toUpperCase())) {
					hasFixedField = true;
					// The alias is the column name plus the display name with its spaces removed.
					// Example: column SD_SERVICEREQMASTER.STATUS with display name "Request
					// Status" yields alias SD_SERVICEREQMASTER.STATUS_RequestStatus. The alias
					// text is passed through QueryBuilderUtil.sqlLiteral before it is quoted.
					String columnToAdd = " " + column.getColumnName() + " AS '" + QueryBuilderUtil.sqlLiteral(column.getColumnName()
							+ "_" + column.getColumnDisplayName().replaceAll(" ", "")) + "'";
					if (!fixedFieldColumnNames.contains(columnToAdd)) {
						fixedFieldColumnNames.add(columnToAdd);
						column.setAliasName(
								column.getColumnName() + "_" + column.getColumnDisplayName().replaceAll(" ", ""));
						fixedFieldForMetaDataColumns.add(column);
					}
					String joinQuery = column.getJoinQuery();
					if (joinQuery != null && !joinQuery.trim().isEmpty()) {
						// A join query may hold several joins, split on the configured separator.
						// Each is trimmed, has runs of whitespace collapsed, and is upper-cased
						// before the duplicate check, so joins that differ only in spacing or case
						// are added once.
						String[] joins = joinQuery.split(queryConstantsConfig.getSplitJoinQuery());
						for (String join : joins) {
							String tempJoin = join.trim().replaceAll("\\s{2,}", " ").toUpperCase() + "\n";
							if (!fixedJoinList.contains(tempJoin)) {
								fixedJoinList.add(tempJoin);
							}
						}
					}
				} else {
					// The field id, the display name and the problem-id macro are substituted into
					// the join-query template. quoteReplacement keeps any $ or \ in a display name
					// literal. The configured tokens are used as regular expressions, and the join
					// query must be non-null.
					String columnQuery = column.getJoinQuery()
							.replaceAll(queryConstantsConfig.getReplaceFieldid(), column.getFieldId().toString())
							.replaceAll(queryConstantsConfig.getReplaceFieldDisplayName(),
									Matcher.quoteReplacement(column.getColumnDisplayName()))
							.replaceAll(queryConstantsConfig.getMacroProblemid(),
									queryConstantsConfig.getReplaceProblemid())
							.toUpperCase() + "\n";
					// After the first addition, the column's name and alias become its display
					// name. That is the label the outer query exposes for this expression.
					if (!additionalColumnAdd.contains(columnQuery)) {
						additionalColumnAdd.add(columnQuery);
						column.setColumnName(column.getColumnDisplayName());
						column.setAliasName(column.getColumnDisplayName());
						additionalFieldForMetaDataColumns.add(column);
					}
					// Single quotes in the display name are escaped with a backslash. Example:
					// O'Neil becomes O\'NEIL.
					String additionTempCol = column.getColumnDisplayName().toUpperCase().replaceAll("\'", "\\\\'") + " , ";
					if (!additionalFieldColumnNames.contains(additionTempCol)) {
						additionalFieldColumnNames.add(additionTempCol);
					}
					hasAdditional = true;
				}
			}
		}
	}

    /**
     * A null or empty module is rejected before the repository is queried. The rows are mapped to
     * DTOs through a TypeToken so that ModelMapper knows the element type.
     */
    @Override
	public List<ReportTemplateMetaDto> getTemplatesByModule(String module) throws PublishServiceException {
		if (ObjectUtils.isEmpty(module)) {
			throw new PublishServiceException(" Module should not be empty ", " Please provide module ");
		}
		List<ReportTemplateMeta> reportTemplateMetaList = templateMetaRepository.getTemplatesByModule(module);
		Type templateListType = new TypeToken<List<ReportTemplateMetaDto>>() {
		}.getType();
		List<ReportTemplateMetaDto> templatesByModule = mapper.map(reportTemplateMetaList, templateListType);

		return templatesByModule;
	}

	/**
	 * Template id 0 is rejected. The mapping repository returns the template's field ids as one
	 * comma-separated string, which is split to load the field rows. Each row is then expanded and
	 * grouped, and the contextual, aggregation, time and chart-series lists are filled.
	 */
	@Override
	public UiTemplateFieldsDto getFieldsByTemplate(long templateId, int projectId, String templateType,
			String tenant_id, int assetModuleId) throws PublishServiceException {
		String fieldIds = "";
		String columnDataType = "String";
		List<ReportTemplateFieldsDto> aggregationFieldsList = new ArrayList<>();
		List<ReportTemplateFieldsDto> timeFieldsList = new ArrayList<>();
		List<ReportTemplateFieldsDto> contextualFilters = new ArrayList<>();
		if (templateId == 0) {
			throw new PublishServiceException(" Template id is zero ", " Please provide valid template id ");
		}
		UiTemplateFieldsDto uiTemplateFieldsDto = new UiTemplateFieldsDto();
		fieldIds = reportTemplateMetaMappingRepository.getFieldsByTemplateId(templateId);
		List<ReportTemplateFields> reportTemplateFieldsList = templateFieldsRepository
				.getAllFields(Arrays.asList(fieldIds.split(",")));
		Type fieldsListType = new TypeToken<List<ReportTemplateFieldsDto>>() {
		}.getType();
		List<ReportTemplateFieldsDto> fieldsByTemplate = mapper.map(reportTemplateFieldsList, fieldsListType);
		Map<String, List<ReportTemplateFieldsDto>> finalFieldsMap = new LinkedHashMap<>();
		List<ReportTemplateFieldsDto> dtoLits = null;
		// A field is expanded only when its column display or aggregation flag is "yes".
		// Contextual fields are collected whatever their flags, and are expanded separately
		// afterwards.
		for (ReportTemplateFieldsDto fieldsDtoObj : fieldsByTemplate) {
			if ("yes".equalsIgnoreCase(fieldsDtoObj.getColumnDisplaySelection())
					|| "yes".equalsIgnoreCase(fieldsDtoObj.getIsAggregationAllowed())) {
				List<ReportTemplateFieldsDto> finalList = new ArrayList<>();
				setFields(fieldsDtoObj, finalList, columnDataType, projectId, tenant_id, assetModuleId);
				// The LinkedHashMap keeps groups in the order they were first seen. A later field
				// of the same group appends to the group's list, which is then sorted again as a
				// whole.
				if (finalFieldsMap.containsKey(fieldsDtoObj.getFieldGroupType())) {
					dtoLits = finalFieldsMap.get(fieldsDtoObj.getFieldGroupType());
					dtoLits.addAll(finalList);
				} else {
					dtoLits = finalList;
				}
				// Case-sensitive sort, unlike the aggregation and contextual sorts. Example:
				// "Banana" sorts before "apple" here, because 'B' (66) comes before 'a' (97).
				// Every display name must be non-null.
				dtoLits.sort(new Comparator<ReportTemplateFieldsDto>() {
					public int compare(ReportTemplateFieldsDto f1, ReportTemplateFieldsDto f2) {
						return f1.getColumnDisplayName().compareTo(f2.getColumnDisplayName());
					}
				});
				// For stored-procedure templates, only fields whose filter display selection is
				// not "No" are kept, including fields where it is null. The filtered list replaces
				// the group's entry and receives any later additions.
				if ("StoredProcedure".equalsIgnoreCase(templateType)) {
					dtoLits = dtoLits.stream()
							.filter(templateField -> "Yes".equalsIgnoreCase(templateField.getFilterDisplaySelection())
									|| !"No".equalsIgnoreCase(templateField.getFilterDisplaySelection()))
							.collect(Collectors.toList());
				}
				finalFieldsMap.put(fieldsDtoObj.getFieldGroupType(), dtoLits);
				// The aggregation and time lists get this field's unfiltered expansion. The
				// aggregation flag must be non-null here, since it is trimmed.
				if ("yes".equalsIgnoreCase(fieldsDtoObj.getIsAggregationAllowed().trim())) {
					aggregationFieldsList.addAll(finalList);
				}
				if (fieldsDtoObj.getColumnDatatype() != null && !fieldsDtoObj.getColumnDatatype().isEmpty()
						&& fieldsDtoObj.getColumnDatatype().trim().contains("time")) {
					timeFieldsList.addAll(finalList);
				}

			} 
			// A contextual field that was also selected above has already been completed in place,
			// so its later pass through setFields finds its display name set and does not look it
			// up again.
			if ("contextual".equalsIgnoreCase(fieldsDtoObj.getTableType())) {
				contextualFilters.add(fieldsDtoObj);
			}	
		}
		// Chart templates and asset-analytical templates read different comma-separated series-id
		// lists from configuration. Any other template type leaves the chart-series map unset.
		if ("chart".equalsIgnoreCase(templateType)) {
			getChartseriesData(commonConfig.getChartSeries(), uiTemplateFieldsDto);
		} else if ("assetanalytical".equalsIgnoreCase(templateType)) {
			getChartseriesData(commonConfig.getAssetChartSeries(), uiTemplateFieldsDto);

		}
		// Case-insensitive sort, so "apple" comes before "Banana" here.
		aggregationFieldsList.sort(new Comparator<ReportTemplateFieldsDto>() {
			public int compare(ReportTemplateFieldsDto f1, ReportTemplateFieldsDto f2) {
				return f1.getColumnDisplayName().toLowerCase().compareTo(f2.getColumnDisplayName().toLowerCase());
			}
		});
		getContextualFilterlist(contextualFilters, projectId, tenant_id, assetModuleId);
		uiTemplateFieldsDto.setTemplateFields(finalFieldsMap);
		uiTemplateFieldsDto.setTemplateAggregationFields(aggregationFieldsList);
		uiTemplateFieldsDto.setTemplateTimeFields(timeFieldsList);
		uiTemplateFieldsDto.setContextualFilters(contextualFilters);
		return uiTemplateFieldsDto;
	}

	/**
	 * Expands the contextual fields with type "String" and sorts them case-insensitively. It then
	 * replaces the list's contents in place, so the caller's reference holds the result.
	 */
	private void getContextualFilterlist(List<ReportTemplateFieldsDto> contextualFilters,
										 Integer projectId, String tenant_id, Integer assetModuleId) {
		List<ReportTemplateFieldsDto> finalList = new ArrayList<>();
		for (ReportTemplateFieldsDto reportTemplateFieldsDto : contextualFilters) {
			setFields(reportTemplateFieldsDto, finalList, "String", projectId, tenant_id, assetModuleId);
		}
		finalList.sort(new Comparator<ReportTemplateFieldsDto>() {
			public int compare(ReportTemplateFieldsDto f1, ReportTemplateFieldsDto f2) {
				return f1.getColumnDisplayName().toLowerCase().compareTo(f2.getColumnDisplayName().toLowerCase());
			}
		});
		contextualFilters.clear();
		contextualFilters.addAll(finalList);

	}

	@Override
	public String getColumnById(Integer columnId) throws PublishServiceException {
		return templateFieldsRepository.getColumnNameById(columnId);
	}

	/**
	 * Returns a fixed label only for asset fixed fields with id 1, 2, 5, 6, 7, 8 or 23, and an
	 * empty string otherwise. Examples: (true, 6) gives "Site Name"; (true, 3) and (false, 1) both
	 * give "".
	 */
	private String getDisplayName(boolean isAssetFixedField, int fieldId) {
		String displayName = "";
		if (isAssetFixedField) {
			switch (fieldId) {
			case 1:
				displayName = "System Name";
				break;
			case 2:
				displayName = "Project";
				break;
			case 5:
				displayName = "Extension No";
				break;
			case 6:
				displayName = "Site Name";
				break;
			case 7:
				displayName = "Department";
				break;
			case 8:
				displayName = "Location";
				break;
			case 23:
				displayName = "Status";
				break;
			default:
				break;
			}
		}
		return displayName;
	}

	/**
	 * Loads the series rows for the given ids and groups them by display name. Groups and the
	 * entries within each group keep the repository's order. A display name seen again appends to
	 * the existing list.
	 */
	private void getChartseriesData(String chartSeries, UiTemplateFieldsDto uiTemplateFieldsDto) {
		Map<String, List<ReportChartSeriesDto>> chartSeriesDtoMap = new LinkedHashMap<String, List<ReportChartSeriesDto>>();
		List<ReportChartSeriesDto> ChartSeriesDtoList = null;
		List<ReportChartSeriesDto> reportChartSeriesDto = null;
		List<ReportChartSeries> reportChartSeriesListData = reportChartSeriesRepository
				.getChartSeriesData(Arrays.asList(chartSeries.split(",")));
		Type modelToDto = new TypeToken<List<ReportChartSeriesDto>>() {
		}.getType();
		reportChartSeriesDto = mapper.map(reportChartSeriesListData, modelToDto);
		for (ReportChartSeriesDto dto : reportChartSeriesDto) {
			if (chartSeriesDtoMap.containsKey(dto.getChartSeriesDisplayName())) {
				ChartSeriesDtoList = chartSeriesDtoMap.get(dto.getChartSeriesDisplayName());
				ChartSeriesDtoList.add(dto);
			} else {
				ChartSeriesDtoList = new ArrayList<ReportChartSeriesDto>();
				ChartSeriesDtoList.add(dto);
				chartSeriesDtoMap.put(dto.getChartSeriesDisplayName(), ChartSeriesDtoList);
			}
		}
		uiTemplateFieldsDto.setReportChartSeriesMap(chartSeriesDtoMap);
	}

	/**
	 * Turns an additional field into a lookup: it overwrites the filter query, join, column, table
	 * and id column, and sets the table type to "lookup". An empty join or id-column name is
	 * stored as given.
	 */
	private void setLifeCycleFieldDetails(ReportTemplateFieldsDto additionalTemplateDto, String filterQuery,
			String joinQuery, String columnName, String tableName, String columnIdName) {
		additionalTemplateDto.setFilterQuery(filterQuery);
		additionalTemplateDto.setJoinQuery(joinQuery);
		additionalTemplateDto.setColumnIdName(columnIdName);
		additionalTemplateDto.setColumnName(columnName);
		additionalTemplateDto.setTableName(tableName);
		additionalTemplateDto.setTableType("lookup");
	}

}
