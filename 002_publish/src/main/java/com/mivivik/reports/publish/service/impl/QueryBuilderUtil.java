/*
 * Turns a report template's query format into finished SQL by filling its placeholder tokens with
 * select items, joins and a where condition derived from the user's chosen columns. buildQuery
 * merges the selected table, filter and sort columns and hands them to
 * buildAdditionAndFixedFieldQuery. That method sorts each column into a fixed field (a select
 * expression plus its joins) or an additional, custom or computed field (expanded query text), and
 * raises the instance flags hasFixedField and hasAdditional. The flags then decide which
 * placeholders buildQuery fills, which ones formatQuery blanks, and which where condition of the
 * template is used. masterArchiveMapping finally rewrites table names for archived requests, and
 * getInvisbleFilterQuery builds a separate WHERE clause from filters marked invisible.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.FilterValueDto;
import com.mivivik.reports.publish.dto.QueryTemplate;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.ReportTemplateMeta;
import com.mivivik.reports.publish.model.yamlconfig.CommonConfig;
import com.mivivik.reports.publish.model.yamlconfig.QueryConstantsConfig;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Subclasses choose the column DTO type E and supply fresh instances of it through
 * getTableColumnsDtoInstance.
 */
public abstract class QueryBuilderUtil<E extends TableColumnsDto> {

	private static final Logger log = LogManager.getLogger(QueryBuilderUtil.class);
	
	@Autowired
	YAMLConfig ymlConfig;
	
	/**
	 * Supplies the minutes-per-day figure that is substituted into computed column queries.
	 */
	@Autowired
	CommonConfig commonConfig;
	
	/**
	 * Holds the placeholder tokens; most are passed to replaceAll, so each token is read as a
	 * regular expression and must match the upper-cased query format.
	 */
	@Autowired
	private QueryConstantsConfig queryConstantsConfig;
	
    /**
     * Raised when any selected column is classified as fixed; buildQuery reads it to pick
     * placeholders and the where condition.
     */
    boolean hasFixedField = false;
	
	/**
	 * Raised for every typed column that is not classified as fixed, even when its query text is
	 * empty.
	 */
	boolean hasAdditional = false;
	
	final ModelMapper mapper = new ModelMapper(); 
	
	/** The value as the text of a SQL string literal: backslashes and single quotes escaped. */
	static String sqlLiteral(Object value) {
		// Example: O'Brien becomes O''Brien and a\b becomes a\\b; a null value becomes the text
		// null.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Precondition: every column has a non-null display name. The names are counted
	 * case-sensitively, but renaming matches ignoring case. Example: two columns named Status with
	 * field ids 7 and 9 get the aliases Status7 and Status9.
	 */
	protected void change_duplicateDisplayName(List<E> selectedColumns) {
		List<String> uniqcolumnDisplayName = new ArrayList<>();
		List<String> duplicateColumnDisplayName = new ArrayList<>();
		if (!ObjectUtils.isEmpty(selectedColumns)) {
			for (E column : selectedColumns) {
				column.setAliasName(column.getColumnDisplayName().trim());
				uniqcolumnDisplayName.add(column.getColumnDisplayName());
			}
		}
		// distinct leaves each repeated name in the list once, so the renaming loop handles each
		// name a single time.
		duplicateColumnDisplayName = uniqcolumnDisplayName.stream()
				.filter(e -> Collections.frequency(uniqcolumnDisplayName, e)>1)
				.distinct()
				.collect(Collectors.toList());

		for (String s_name : duplicateColumnDisplayName) {
			if (!ObjectUtils.isEmpty(selectedColumns)) {
				for (E column : selectedColumns) {
					if (column.getColumnDisplayName().equalsIgnoreCase(s_name)){
						column.setAliasName(column.getColumnDisplayName().trim() + column.getFieldId());
					}						
				}
			} 
		}
	}
	
	// synchronized: the flags hasFixedField and hasAdditional of this shared bean hold one build's state
	protected synchronized String buildQuery(UiPublishMetadata<E> meta, RPTComponents<E> reportDto, ReportTemplateMeta templateMeta) throws PublishServiceException {
		// Reset on entry as well as at the end, because an exception thrown partway through a
		// build skips the reset at the end.
		hasFixedField = false;
		hasAdditional = false;
		if (ObjectUtils.isEmpty(templateMeta)) {
			final String userMsg = "No template found. Please check metadata configuration for " + meta.getTemplateBaseRpt();
			throw new PublishServiceException("No template found ", userMsg);
		}
		// The template must provide non-null default master columns, master table and query
		// format, since each is dereferenced without a check.
		String defaultMasterColumns = templateMeta.getDefaultMasterColumns().toUpperCase();
		String masterTableName = templateMeta.getMasterTable().toUpperCase();
		String defaultCustomColumns = "";
		// Only the value yes, in any case, turns on group-prefixed aliases such as "Asset Info_".
		boolean groupBasedField = "yes".equalsIgnoreCase(templateMeta.getGroupBasedField());
		meta.setGroupBasedField(templateMeta.getGroupBasedField());
		// Runs of whitespace collapse to one space and the text is upper-cased, so placeholder
		// tokens must be written in upper case to match.
		String queryFormat = templateMeta.getQueryFormat().replaceAll("\\s{2,}", " ").trim().toUpperCase();
		if(ObjectUtils.isEmpty(queryFormat)) {
			String userMsg = "No query format configured. Please check metadata configuration for " + meta.getTemplate();
			throw new PublishServiceException("No query format configured", userMsg);
		}
		
		String defaultColumns = templateMeta.getDefaultColumns();
		
		List<E> defaultMetaDataColumns = setDefaultColumnsList(defaultColumns);
		List<E> fixedFieldForMetaDataColumns = setDefaultColumnsList(defaultMasterColumns);
		
		// An empty string yields an empty list, which the classification step then fills.
		List<E> additionalFieldForMetaDataColumns = setDefaultColumnsList("");
		List<String> fixedJoinList = new ArrayList<>();
		List<String> additionalColumnNames = new ArrayList<>();
		List<String> fixedFieldColumnNames = new ArrayList<>();
		List<String> fixedFieldColumnIds = new ArrayList<>();
		List<E> selectedFields = new ArrayList<>();
		Set<String> customColumnNames = new HashSet<>();
		
		// The same DTO objects that meta holds are added here, so alias and name changes made
		// during classification show up in meta's lists and in reportDto. Duplicate display names
		// are detected across the merged list, so a name used once as a column and once as a
		// filter counts as a duplicate.
		if (!ObjectUtils.isEmpty(meta.getSelectedTableColumns()))
				selectedFields.addAll(meta.getSelectedTableColumns());
		if (!ObjectUtils.isEmpty(meta.getSelctedFilterColumns()))
				selectedFields.addAll(meta.getSelctedFilterColumns());	
		if (!ObjectUtils.isEmpty(meta.getSortByField()))
			selectedFields.addAll(meta.getSortByField());
		
		buildAdditionAndFixedFieldQuery(selectedFields, fixedJoinList, additionalColumnNames, fixedFieldColumnNames, fixedFieldForMetaDataColumns, additionalFieldForMetaDataColumns, groupBasedField, fixedFieldColumnIds,meta.getModule(),customColumnNames);
		
		String defaultWhereClause = "";
		String invisibleFilterQuery = "";
		
		// The trailing comma separates the template's default columns from whatever follows them
		// in the format.
		queryFormat = queryFormat.replaceAll(queryConstantsConfig.getReplaceDefaultColumns(), defaultColumns + ",");
		
		// The flags are copied here because they are cleared before buildQuery returns.
		if(!ObjectUtils.isEmpty(reportDto)) {
			reportDto.setFixedFieldsSelected(hasFixedField);
			reportDto.setAdditionalFieldsSelected(hasAdditional);
		}
		
		String requiredJoin = "LEFT JOIN ASSETITEMTYPE_MASTER ON (ASSETITEMTYPE_MASTER.ITEMTYPEID = AM.ITEMTYPEID)\n";
		if("CMDB".equals(meta.getModule()) && !fixedJoinList.contains(requiredJoin))
		{
			fixedJoinList.add(requiredJoin);
			// The joins placeholder is filled here, and this includes every join already collected
			// from fixed fields. The list text loses its brackets, and every comma becomes a
			// space, including commas inside a join.
			queryFormat = queryFormat.replaceAll(queryConstantsConfig.getReplaceFixedFieldJoins(), fixedJoinList.toString().replace("[", "").replace("]", "").replaceAll(",", " "));
			
		}
			
		if(hasFixedField) {
			// Only when fixed fields stand alone, and the template is not AssetAnalytical, are the
			// master columns inserted bare; in every other case they get a leading comma to follow
			// earlier select items.
			queryFormat = (!hasAdditional && !"AssetAnalytical".equalsIgnoreCase(meta.getTemplateBaseRpt()))
					? queryFormat.replaceAll(queryConstantsConfig.getReplaceDefaultMasterCoulmns(),
							defaultMasterColumns)
					: queryFormat.replaceAll(queryConstantsConfig.getReplaceDefaultMasterCoulmns(),
							", " + defaultMasterColumns); 
			String fixedFields = "";
			if(!fixedFieldColumnNames.isEmpty() )
				fixedFields = " , " + fixedFieldColumnNames.toString().replace("[", "").replace("]", "");
			if(!fixedFieldColumnIds.isEmpty() )
			{
				fixedFields = fixedFields + " , " + fixedFieldColumnIds.toString().replace("[", "").replace("]", "");
			}
			queryFormat = queryFormat.replaceAll(queryConstantsConfig.getReplaceFixedFieldColumns(), fixedFields);
			queryFormat = queryFormat.replaceAll(queryConstantsConfig.getReplaceFixedFieldJoins(), fixedJoinList.toString().replace("[", "").replace("]", "").replaceAll(",", " "));
		}
		
		if(hasAdditional) {
			// defaultCustomColumns is still empty at this point, so this only blanks the default
			// custom columns placeholder.
			queryFormat = queryFormat.replaceAll(queryConstantsConfig.getReplaceDefaultCustomCoulmns(), defaultCustomColumns);
			String customFields = "";
			if(!additionalColumnNames.isEmpty()) {
				if(!defaultCustomColumns.equalsIgnoreCase("")) {
					customFields = " , ";
				}
				// Each entry already ends with a newline. For CMDB every comma becomes a space,
				// including commas inside an expression.
				customFields = additionalColumnNames.toString().replace("[", "").replace("]", "");
				if("CMDB".equals(meta.getModule())) {
					customFields=customFields.replaceAll(",", " ");
				}
			}
				
			
			queryFormat = queryFormat.replaceAll(queryConstantsConfig.getReplaceCustomFieldColumns(), customFields);
			if(!customColumnNames.isEmpty() && "assetCallSummary".equalsIgnoreCase(meta.getTemplateBaseRpt())) {
				// The items come from a HashSet, so their order in the query is not defined.
				queryFormat = queryFormat.replaceAll(queryConstantsConfig.getReplaceSelectedFields(), customColumnNames.toString().replace("[", "").replace("]", ""));
			}
		} else {
			if(!hasAdditional && "assetCallSummary".equalsIgnoreCase(meta.getTemplateBaseRpt())) {
				queryFormat = queryFormat.replaceAll(queryConstantsConfig.getReplaceSelectedFields()," ");
			}
		}
		
		String secondaryWhere = templateMeta.getSecondaryWhereCondition();
		boolean combined = hasFixedField && hasAdditional;
		// Example: fixed fields only gives the upper-cased primary condition. Both kinds together
		// give the combined condition unchanged. Otherwise the upper-cased secondary condition is
		// used, or the no-where constant when the secondary condition is empty.
		defaultWhereClause = combined ? templateMeta.getCombinedWhereCondition() : hasFixedField ? templateMeta.getPrimaryWhereCondition().toUpperCase() : ObjectUtils.isEmpty(secondaryWhere) ? queryConstantsConfig.getNoWhereClause(): secondaryWhere.toUpperCase();
		
		// Because this stays empty, formatQuery never substitutes the no-where token in this path.
		invisibleFilterQuery = "";
		
		String query = formatQuery(new QueryTemplate(queryFormat, defaultWhereClause, combined, hasFixedField, invisibleFilterQuery), masterTableName);
		
		hasAdditional = false;
		hasFixedField=false;
		if(reportDto != null)
		{
			// reportDto receives meta's filter and table column lists after classification has
			// mutated them.
			setValuesForRpt(reportDto,fixedFieldForMetaDataColumns,additionalFieldForMetaDataColumns,meta.getSelctedFilterColumns(),meta.getSelectedTableColumns(),defaultMetaDataColumns);
		}
		return masterArchiveMapping(meta.getRequestType(), query);
		
	}
	
	private void setValuesForRpt(RPTComponents<E> reportDto,
			List<E> fixedFieldForMetaDataColumns, List<E> additionalFieldForMetaDataColumns,
			List<E> selectedFilters, List<E> selectedTableColumns, List<E> defaultMetaDataColumns) {
	
		reportDto.setAdditionalFieldForMetaDataColumns(additionalFieldForMetaDataColumns);
		reportDto.setFixedFieldForMetaDataColumns(fixedFieldForMetaDataColumns);
		reportDto.setSelectedFilters(selectedFilters);
		reportDto.setSelectedTableColumns(selectedTableColumns);
		reportDto.setDefaultMetaDataColumns(defaultMetaDataColumns);
	}

	/**
	 * Each call must return a new object, because setDefaultColumnsList configures and keeps every
	 * instance it receives.
	 */
	abstract E getTableColumnsDtoInstance();
	
	/**
	 * Splits on commas without trimming, so "A, B" gives a second column named " B". Null or empty
	 * input returns an empty list.
	 */
	protected List<E> setDefaultColumnsList(String defaultColumns) {
		List<E> defaultList = new ArrayList<>();
        if(!ObjectUtils.isEmpty(defaultColumns)) {
        	String[] defaultColumn = defaultColumns.split(",");
        	for(String columnName : defaultColumn) {
        		TableColumnsDto tableCol = getTableColumnsDtoInstance();
        		tableCol.setColumnName(columnName);
        		tableCol.setColumnType("normal");
        		tableCol.setColumnDisplayName(columnName);
        		tableCol.setAliasName(columnName);
        		// The cast is unchecked; it relies on getTableColumnsDtoInstance returning an E.
        		defaultList.add((E) tableCol);
        	}
        }
        return defaultList;
	}
	
	
	private void buildAdditionAndFixedFieldQuery(List<E> selectedColumns, List<String> fixedJoinList, List<String> additionalColumnNames, List<String> fixedFieldColumnNames, List<E> fixedFieldForMetaDataColumns, List<E> additionalFieldForMetaDataColumns, boolean groupBasedField, List<String> fixedFieldColumnIds, String module, Set<String> customColumnNames) {
		change_duplicateDisplayName(selectedColumns);
		if (!ObjectUtils.isEmpty(selectedColumns)) {
			for (E column : selectedColumns) {
				String tableType = column.getTableType();
				// Columns with an empty table type are skipped entirely and raise neither flag.
				if (!ObjectUtils.isEmpty(tableType)) {
					tableType = tableType.trim().toUpperCase();
					if (!"ADDITIONAL".equalsIgnoreCase(tableType) && !"CUSTOM".equalsIgnoreCase(tableType) && !"COMPUTED".equalsIgnoreCase(tableType)
							&& !"Contextual Custom Fields".equalsIgnoreCase(column.getFieldGroupType())) {
						hasFixedField = true;
						String groupName = groupBasedField ?  StringUtils.isEmpty(column.getFieldGroupType()) ? "" : column.getFieldGroupType().trim() + "_" : "";
						// Example: column AM.NAME with display name "Asset Name" and no group
						// gives the alias AM.NAME_AssetName.
						String alias = groupName + column.getColumnName() + "_" + column.getColumnDisplayName().trim().replaceAll(" ", "");
						if(!ObjectUtils.isEmpty(column.getColumnIdName()) && !fixedFieldColumnIds.contains(column.getColumnIdName().toUpperCase()))
						{
							// Precondition: the column id name contains a dot. An id is skipped
							// when any stored id contains the part after its first dot. For
							// example, a stored AM.ITEMID blocks X.ITEMID and also X.ID.
							boolean isDuplicateColumnId = fixedFieldColumnIds.stream().anyMatch(s -> s.contains((column.getColumnIdName().toUpperCase().split("\\."))[1]));
							if(!isDuplicateColumnId)
								fixedFieldColumnIds.add(column.getColumnIdName().toUpperCase());
						}
						String columnToAdd = "";
						if(!ObjectUtils.isEmpty(column.getColumnDisplayName()) && ("sd_encldetails.EnclComment".equalsIgnoreCase(column.getColumnName()) || "sdm1.Title".equalsIgnoreCase(column.getColumnName()) || "sdm1.ProbDescription".equalsIgnoreCase(column.getColumnName())))// rich-text columns are wrapped in UDF_strip_tags
						{
							// The alias is escaped by sqlLiteral because it is placed inside
							// single quotes.
							columnToAdd = " UDF_strip_tags("+column.getColumnName()+") AS '"+ sqlLiteral(alias) +"'";
						}
						else
						{
							columnToAdd = " " + column.getColumnName() + " AS '"+ sqlLiteral(alias) +"'";
						}
						// The alias is written back so the report metadata carries the same alias
						// as the SQL.
						column.setAliasName(alias);
						// An identical expression is neither repeated in the select list nor added
						// to the metadata list a second time.
						if (!fixedFieldColumnNames.contains(columnToAdd)) {
							fixedFieldColumnNames.add(columnToAdd);
							fixedFieldForMetaDataColumns.add(column);
						}
						
						String joinQuery = column.getJoinQuery();
						if(joinQuery != null &&joinQuery.trim().isEmpty() == false) {
							// Each non-empty line of a multi-line join is normalised (trimmed,
							// spaces collapsed, upper-cased, newline added) and kept once across
							// all columns.
							String[] joins = joinQuery.split("[\\r\\n]+");
							for(String join : joins) {
								if(!ObjectUtils.isEmpty(join)) {
									String tempJoin = join.trim().replaceAll("\\s{2,}", " ").toUpperCase() + "\n";
									if(!fixedJoinList.contains(tempJoin))	{
										fixedJoinList.add(tempJoin);
									}
								}
							}
						}
					} else {
						if("CMDB".equalsIgnoreCase(module))
						{
							// Example: the alias "Site--Name" becomes "Site_Name". The alias here
							// is the one set by change_duplicateDisplayName.
							column.setAliasName(column.getAliasName().replaceAll(" ", "_").replaceAll("--", "_"));
							char lastValue = column.getAliasName().charAt(column.getAliasName().length()-1);
							// The last character is compared with the whole field id text, so this
							// can only match single-character ids. Example: the alias Location
							// with field id 12 becomes Location12.
							if(!Character.toString(lastValue).equals(column.getFieldId().toString())) {
								if("COMPUTED".equalsIgnoreCase(tableType)&&("Department".equalsIgnoreCase(column.getAliasName())|| "Location".equalsIgnoreCase(column.getAliasName())))
								{
									column.setAliasName(column.getAliasName()+column.getFieldId());
								}
							}
						}
						boolean computed = "COMPUTED".equalsIgnoreCase(tableType);
						String groupName = groupBasedField ? StringUtils.isEmpty(column.getFieldGroupType()) ? "" : column.getFieldGroupType().trim() + "_" : "";
						// For ITSM computed columns, the query is wrapped in parentheses and
						// aliased with the group-prefixed alias. Other modules use the upper-cased
						// join query as it stands. Non-fixed columns must have a non-null join
						// query.
						String joinQuery= computed && "ITSM".equalsIgnoreCase(module) ? "(" + column.getJoinQuery().toUpperCase() + ")"+" as '"+sqlLiteral(groupName+column.getAliasName().trim())+"'": column.getJoinQuery().toUpperCase();
						String columnQuery = "";
						
						// quoteReplacement keeps $ and \ in the alias literal; the field id and
						// problem id tokens are read as regular expressions.
						columnQuery = joinQuery.replaceAll(queryConstantsConfig.getReplaceFieldid(), column.getFieldId().toString()).replaceAll(queryConstantsConfig.getReplaceFieldDisplayName(), Matcher.quoteReplacement(column.getAliasName().trim()))
											.replaceAll(queryConstantsConfig.getMacroProblemid(), queryConstantsConfig.getReplaceProblemid()) +"\n";
						
                        // Matching ignores case, so the token is found even though the join query
                        // was upper-cased.
                        columnQuery = replaceSubstring(columnQuery,queryConstantsConfig.getReplaceMinsToDay(), Integer.toString(commonConfig.getMinsToDay()));
                        
                        if(column.getFieldGroupType() != null && column.getFieldGroupType().contains("Preshipped Fixed Fields")) {
							// This recomputes the text from joinQuery with literal replacements,
							// so the field id, problem id and minutes substitutions made above do
							// not apply to preshipped fields.
							columnQuery = joinQuery.replace(queryConstantsConfig.getReplaceColumnName(), column.getColumnName().trim()).replace(queryConstantsConfig.getReplaceTableName(), column.getTableName()).replace(queryConstantsConfig.getReplaceFieldDisplayName(),column.getAliasName().trim());
							column.setColumnName(column.getColumnName().replace(queryConstantsConfig.getReplaceTableName(), column.getAliasName()));
						}else if("CMDB".equalsIgnoreCase(module)) {
							column.setColumnName(column.getColumnName().replace(queryConstantsConfig.getReplaceTableName(),column.getAliasName()));
						}else {
							// The select item built below then names this column by its trimmed
							// display name.
							column.setColumnName(column.getColumnDisplayName().trim());
						}
						
						// The group prefix is applied only after the query text was filled with
						// the unprefixed alias.
						column.setAliasName(groupName +column.getAliasName().trim());

						String customColumnName = " " + column.getColumnName()+ " AS '"+ sqlLiteral(column.getAliasName()) +"'" ;
						// These items are used only for the assetCallSummary selected fields
						// placeholder.
						customColumnNames.add(customColumnName);
				
						if(columnQuery != null &&columnQuery.trim().isEmpty() == false) {
							String[] joins = columnQuery.split("[\\r\\n]+");
							for(String join : joins) {
								if(!ObjectUtils.isEmpty(join)) {
									String tempJoin = join.trim().replaceAll("\\s{2,}", " ") + "\n";
									if(!additionalColumnNames.contains(tempJoin)){
										additionalColumnNames.add(tempJoin);
										// The column is added once for each new line of its query,
										// so a multi-line query adds the same column several
										// times.
										additionalFieldForMetaDataColumns.add(column);
									}
								}
							}
						}
						hasAdditional = true;
					}
				}
			}
		}	
	}
	
	protected String formatQuery(QueryTemplate queryTemplate, String masterTableName) {
		String queryFormat = queryTemplate.getQueryFormat();
		
		// A combined query keeps both sets of placeholders. Fixed-only blanks the custom
		// placeholders. Otherwise the master, fixed column and fixed join placeholders are
		// blanked.
		if(!queryTemplate.isCombinedQuery()) {
			if(queryTemplate.isOnlyFixedFieldQuery()) {
				queryTemplate.setQueryFormat(queryFormat.replaceAll(queryConstantsConfig.getReplaceDefaultCustomCoulmns(), "").replaceAll(queryConstantsConfig.getReplaceCustomFieldColumns(), ""));
			}else {
				queryTemplate.setQueryFormat(queryFormat.replaceAll(queryConstantsConfig.getReplaceDefaultMasterCoulmns(), "").replaceAll(queryConstantsConfig.getReplaceFixedFieldColumns(), "")
						.replaceAll(queryConstantsConfig.getReplaceFixedFieldJoins(), ""));
			}
		}
		// The default where token is replaced literally with replace, while the master table token
		// is read as a regular expression.
		queryFormat = queryTemplate.getQueryFormat().replace(queryConstantsConfig.getReplaceDefaultWhereClause(),
				queryTemplate.getDefaultWhereClause()).replaceAll(queryConstantsConfig.getReplaceMasterTable(), masterTableName);
		// The where clause chosen in buildQuery can itself be the no-where constant, and this
		// replacement would then overwrite it. The template object is also updated, so it holds
		// the final text.
		if(!"".equals(queryTemplate.getInvisibleFilterQuery())) {
			queryFormat = queryFormat.replaceAll(queryConstantsConfig.getNoWhereClause(),
					queryTemplate.getInvisibleFilterQuery());
		}
		queryTemplate.setQueryFormat(queryFormat);
		return queryFormat;
	}

	public String getInvisbleFilterQuery(UiPublishMetadata<E> meta) {
		List<E> selectedFilters = meta.getSelctedFilterColumns();
		String defaultWhere = "";
		// Returns an empty string when there are no filters or none of them is marked invisible.
		if(ObjectUtils.isEmpty(selectedFilters)) {
			return defaultWhere;
		}
		List<E> filterColumns = selectedFilters.stream().filter(filter -> "invisible".equalsIgnoreCase(filter.getVisibilityType())).collect(Collectors.toList());
		if(ObjectUtils.isEmpty(filterColumns)) {
			return defaultWhere;
		}
		StringBuilder whereClause = new StringBuilder(defaultWhere);
		whereClause.append(" WHERE ");
		boolean addAnd = false;
		for(TableColumnsDto filters : filterColumns) {
			// Example: column AM.NAME with display name "Asset Name" gives AM.NAME_AssetName, the
			// alias a fixed field gets when no group prefix is used. Additional filters use the
			// trimmed display name instead.
			String colName = "additional".equalsIgnoreCase(filters.getTableType()) ? filters.getColumnDisplayName().trim() : filters.getColumnName().trim() + "_" +  filters.getColumnDisplayName().trim().replaceAll(" ", "");
			String addCondition = addAnd ? " AND " : "";
			addAnd = true;
			whereClause.append(addCondition).append(" `"+ colName + "` ");
			if(filters.getFilterValues() != null && !filters.getFilterValues().isEmpty()) {
				List<FilterValueDto> filterDto = filters.getFilterValues();
				if("timeScale".equals(filters.getHtmlType())) {
					// For timeScale filters, the first value is appended as the whole condition
					// and the other values are ignored.
					whereClause.append(filters.getFilterValues().get(0).getValue());
					continue;
				}
				whereClause.append(" IN ( ");
				// Example: values a and b give " IN ( 'a', 'b'  )", because the last comma is
				// removed and its trailing space is kept.
				for(FilterValueDto value : filterDto) {
					// escaped so a value cannot close the SQL string literal
					whereClause.append("'" + sqlLiteral(value.getValue())).append("', ");
				}
				whereClause.deleteCharAt(whereClause.lastIndexOf(","));
				whereClause.append(" )");
			}
		}
		return whereClause.toString();
	}

	/*
	 * Masters and Archives Handling
	 */
	private String masterArchiveMapping(String requestType, String query) throws PublishServiceException {
		// Only archived requests are changed; any other request type returns the query unchanged
		// and in its original case. The query is trimmed and upper-cased first. Each key is
		// upper-cased and read as a regular expression, and keys are applied in the map's
		// iteration order, which matters when one replacement contains another key.
		if ("archived".equalsIgnoreCase(requestType)) {
			if (StringUtils.isEmpty(query))
				throw new PublishServiceException("Main Query cannot be null or empty");
		
			Map<String, String> activeArchiveMap = InitializeActiveArchiveTableMap.getActiveArchiveMapping();
			if (!ObjectUtils.isEmpty(activeArchiveMap)) {
				query = query.trim().toUpperCase();
				Iterator<Map.Entry<String, String>> itr = activeArchiveMap.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, String> entry = itr.next();
					query = query.replaceAll(entry.getKey().toUpperCase(), entry.getValue().toUpperCase());
				}
			}
		} 
		return query;

	}
	
	/**
	 * The match text is compiled as a case-insensitive regular expression with Unicode case
	 * folding, and the replacement is quoted so it is inserted literally. Input with no match
	 * comes back unchanged.
	 */
	private String replaceSubstring(final String inString,final String matchString, final String replacement)
	{
		Pattern pattern = Pattern.compile(matchString, Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE);
		Matcher matcher = pattern.matcher(inString);
		boolean match = matcher.find();
		if (match) {
			return matcher.replaceAll(Matcher.quoteReplacement(replacement));
		}
		return inString;
	}

}
