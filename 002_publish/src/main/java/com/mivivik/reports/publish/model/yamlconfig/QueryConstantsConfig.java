/*
 * Supplies the tokens that query-building code finds in query templates and swaps for real values,
 * such as a project id or a column list. Each field starts with a built-in default, and Spring
 * Boot overrides it only when a matching key under the queryconstants prefix is set, so the
 * configuration may omit all of them. Callers read the tokens through the getters. At least one
 * caller passes a token to String.replaceAll, so the value is used there as a regular expression
 * and not as literal text.
 */
package com.mivivik.reports.publish.model.yamlconfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Placeholder tokens of the query formats and filter queries (upper case, regex-safe; replace_limit is upper-cased by its users).
 */
@Component
@ConfigurationProperties(prefix = "queryconstants")
public class QueryConstantsConfig {

	/**
	 * TabularReportServiceImpl.buildReportQuery replaces every match of this token with the
	 * report's project id. Because it is passed to replaceAll as a pattern, a configured value
	 * containing regex metacharacters would change what matches.
	 */
	private String replaceProjectid = "REPLACE_PROJECTID";
	private String replaceFieldid = "REPLACE_FIELDID";
	private String replaceSearchtext = "REPLACE_SEARCHTEXT";
	private String replaceAssetModuleId = "REPLACE_ASSETMODULEID";
	private String replaceLimit = "replace_limit";
	private String replaceGroupby = "REPLACE_GROUPBY";
	private String noWhereClause = "NO_WHERE_CLAUSE";
	private String replaceSelectedFields = "REPLACE_SELECTED_FIELDS";
	private String replaceDefaultColumns = "REPLACE_DEFAULTCOLUMNS";
	/**
	 * Binds from the key replace-default-master-coulmns, which follows the field's own spelling. A
	 * key spelled replace-default-master-columns would not bind and would leave this default in
	 * place.
	 */
	private String replaceDefaultMasterCoulmns = "REPLACE_DEFAULTMASTERCOLUMNS";
	private String replaceFixedFieldColumns = "REPLACE_FIXEDFIELDCOLUMNS";
	private String replaceFixedFieldJoins = "REPLACE_FIXEDFIELDJOINS";
	/**
	 * The same spelling rule applies here: only replace-default-custom-coulmns, or its camel-case
	 * form, overrides this default.
	 */
	private String replaceDefaultCustomCoulmns = "REPLACE_DEFAULTCUSTOMCOLUMNS";
	private String replaceCustomFieldColumns = "REPLACE_CUSTOMFIELDCOLUMNS";
	private String replaceDefaultWhereClause = "REPLACE_DEFAULT_WHERE_CLAUSE";
	private String replaceMasterTable = "REPLACE_MASTERTABLE";
	private String replaceSiteid = "REPLACE_SITEID";
	private String replaceItemdetailsid = "REPLACE_ITEMDETAILSID";
	private String replaceUserAccessid = "REPLACE_USERACCESSID";
	private String replaceInnerQuery = "REPLACE_INNERQUERY";
	private String replaceColumnName = "REPLACE_COLUMNNAME";
	private String replaceTableName = "REPLACE_TABLENAME";
	private String replaceBucketcolumns = "REPLACE_BUCKETCOLUMNS";
	private String replaceChartInnerFilter = "REPLACE_CHARTINNERFILTER";
	private String replaceFieldDisplayName = "REPLACE_FIELDDISPLAYNAME";
	private String macroProblemid = "MACRO_PROBLEMID";
	private String replaceProblemid = "SDA.PROBLEMID";
	private String replaceMinsToDay = "REPLACE_MINSTODAY";
	private String replaceQuery = "REPLACE_QUERY";
	/**
	 * This is not a token but a regular expression that matches one or more consecutive
	 * carriage-return or line-feed characters. Splitting with it leaves no empty pieces between
	 * adjacent line breaks; for example, "a\r\n\r\nb" splits into a and b.
	 */
	private String splitJoinQuery = "[\\r\\n]+";

	/**
	 * Each getter returns the shared field directly. Strings are immutable, so a caller cannot
	 * alter a token through the returned value.
	 */
	public String getReplaceProjectid() {
		return replaceProjectid;
	}

	/**
	 * Spring Boot calls these setters during binding to replace a default. A later call changes
	 * the token for every user of this single shared component.
	 */
	public void setReplaceProjectid(String replaceProjectid) {
		this.replaceProjectid = replaceProjectid;
	}

	public String getReplaceFieldid() {
		return replaceFieldid;
	}

	public void setReplaceFieldid(String replaceFieldid) {
		this.replaceFieldid = replaceFieldid;
	}

	public String getReplaceSearchtext() {
		return replaceSearchtext;
	}

	public void setReplaceSearchtext(String replaceSearchtext) {
		this.replaceSearchtext = replaceSearchtext;
	}

	public String getReplaceAssetModuleId() {
		return replaceAssetModuleId;
	}

	public void setReplaceAssetModuleId(String replaceAssetModuleId) {
		this.replaceAssetModuleId = replaceAssetModuleId;
	}

	public String getReplaceLimit() {
		return replaceLimit;
	}

	/**
	 * A configured value replaces the lower-case default exactly as given, so its case matters to
	 * any case-sensitive search for it.
	 */
	public void setReplaceLimit(String replaceLimit) {
		this.replaceLimit = replaceLimit;
	}

	public String getReplaceGroupby() {
		return replaceGroupby;
	}

	public void setReplaceGroupby(String replaceGroupby) {
		this.replaceGroupby = replaceGroupby;
	}

	public String getNoWhereClause() {
		return noWhereClause;
	}

	public void setNoWhereClause(String noWhereClause) {
		this.noWhereClause = noWhereClause;
	}

	public String getReplaceSelectedFields() {
		return replaceSelectedFields;
	}

	public void setReplaceSelectedFields(String replaceSelectedFields) {
		this.replaceSelectedFields = replaceSelectedFields;
	}

	public String getReplaceDefaultColumns() {
		return replaceDefaultColumns;
	}

	public void setReplaceDefaultColumns(String replaceDefaultColumns) {
		this.replaceDefaultColumns = replaceDefaultColumns;
	}

	public String getReplaceDefaultMasterCoulmns() {
		return replaceDefaultMasterCoulmns;
	}

	public void setReplaceDefaultMasterCoulmns(String replaceDefaultMasterCoulmns) {
		this.replaceDefaultMasterCoulmns = replaceDefaultMasterCoulmns;
	}

	public String getReplaceFixedFieldColumns() {
		return replaceFixedFieldColumns;
	}

	public void setReplaceFixedFieldColumns(String replaceFixedFieldColumns) {
		this.replaceFixedFieldColumns = replaceFixedFieldColumns;
	}

	public String getReplaceFixedFieldJoins() {
		return replaceFixedFieldJoins;
	}

	public void setReplaceFixedFieldJoins(String replaceFixedFieldJoins) {
		this.replaceFixedFieldJoins = replaceFixedFieldJoins;
	}

	public String getReplaceDefaultCustomCoulmns() {
		return replaceDefaultCustomCoulmns;
	}

	public void setReplaceDefaultCustomCoulmns(String replaceDefaultCustomCoulmns) {
		this.replaceDefaultCustomCoulmns = replaceDefaultCustomCoulmns;
	}

	public String getReplaceCustomFieldColumns() {
		return replaceCustomFieldColumns;
	}

	public void setReplaceCustomFieldColumns(String replaceCustomFieldColumns) {
		this.replaceCustomFieldColumns = replaceCustomFieldColumns;
	}

	public String getReplaceDefaultWhereClause() {
		return replaceDefaultWhereClause;
	}

	public void setReplaceDefaultWhereClause(String replaceDefaultWhereClause) {
		this.replaceDefaultWhereClause = replaceDefaultWhereClause;
	}

	public String getReplaceMasterTable() {
		return replaceMasterTable;
	}

	public void setReplaceMasterTable(String replaceMasterTable) {
		this.replaceMasterTable = replaceMasterTable;
	}

	public String getReplaceSiteid() {
		return replaceSiteid;
	}

	public void setReplaceSiteid(String replaceSiteid) {
		this.replaceSiteid = replaceSiteid;
	}

	public String getReplaceItemdetailsid() {
		return replaceItemdetailsid;
	}

	public void setReplaceItemdetailsid(String replaceItemdetailsid) {
		this.replaceItemdetailsid = replaceItemdetailsid;
	}

	public String getReplaceUserAccessid() {
		return replaceUserAccessid;
	}

	public void setReplaceUserAccessid(String replaceUserAccessid) {
		this.replaceUserAccessid = replaceUserAccessid;
	}

	public String getReplaceInnerQuery() {
		return replaceInnerQuery;
	}

	public void setReplaceInnerQuery(String replaceInnerQuery) {
		this.replaceInnerQuery = replaceInnerQuery;
	}

	public String getReplaceColumnName() {
		return replaceColumnName;
	}

	public void setReplaceColumnName(String replaceColumnName) {
		this.replaceColumnName = replaceColumnName;
	}

	public String getReplaceTableName() {
		return replaceTableName;
	}

	public void setReplaceTableName(String replaceTableName) {
		this.replaceTableName = replaceTableName;
	}

	public String getReplaceBucketcolumns() {
		return replaceBucketcolumns;
	}

	public void setReplaceBucketcolumns(String replaceBucketcolumns) {
		this.replaceBucketcolumns = replaceBucketcolumns;
	}

	public String getReplaceChartInnerFilter() {
		return replaceChartInnerFilter;
	}

	public void setReplaceChartInnerFilter(String replaceChartInnerFilter) {
		this.replaceChartInnerFilter = replaceChartInnerFilter;
	}

	public String getReplaceFieldDisplayName() {
		return replaceFieldDisplayName;
	}

	public void setReplaceFieldDisplayName(String replaceFieldDisplayName) {
		this.replaceFieldDisplayName = replaceFieldDisplayName;
	}

	public String getMacroProblemid() {
		return macroProblemid;
	}

	public void setMacroProblemid(String macroProblemid) {
		this.macroProblemid = macroProblemid;
	}

	public String getReplaceProblemid() {
		return replaceProblemid;
	}

	public void setReplaceProblemid(String replaceProblemid) {
		this.replaceProblemid = replaceProblemid;
	}

	public String getReplaceMinsToDay() {
		return replaceMinsToDay;
	}

	public void setReplaceMinsToDay(String replaceMinsToDay) {
		this.replaceMinsToDay = replaceMinsToDay;
	}

	public String getReplaceQuery() {
		return replaceQuery;
	}

	public void setReplaceQuery(String replaceQuery) {
		this.replaceQuery = replaceQuery;
	}

	public String getSplitJoinQuery() {
		return splitJoinQuery;
	}

	public void setSplitJoinQuery(String splitJoinQuery) {
		this.splitJoinQuery = splitJoinQuery;
	}
}
