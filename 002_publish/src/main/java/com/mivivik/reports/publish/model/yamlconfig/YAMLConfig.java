/*
 * Holds the service's settings, which Spring Boot binds from top-level keys because the annotation
 * names no prefix. They cover a version string, service URLs, repository user details, directories
 * for uploaded and generated design files, a record offset, and a nested common section.
 * ConfigurationProperties alone does not create a bean, so this class becomes injectable only
 * through separate registration. BirtServiceImpl builds file paths by appending names directly to
 * the directory values.
 */
package com.mivivik.reports.publish.model.yamlconfig;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Service settings: version, URLs of the services called, report file directories.
 */
@ConfigurationProperties
public class YAMLConfig {

	private String version;
	private String birtServiceUrl;
	private String reportRepositoryUrl;
	private String reportGetFilters;
	private String removeRptFilter;
	private String repoUserID;
	private String repoUserEmail;
	private String getScheduleRepoPath;
	/**
	 * Both this path and generatedRptPath are used as raw prefixes with no separator added, so
	 * each must end with one. For example, /data/rpt/ with label SALES gives
	 * /data/rpt/SALES.rptdesign.
	 */
	private String userBaseRptPath;
	private String generatedRptPath;
	/**
	 * Because this is a primitive int, it reads 0 when the key is absent, and a non-numeric value
	 * fails binding at startup.
	 */
	private int recordOffSet;
	/** Bound from the commonproperties keys. */
	private CommonConfig commonConfig;

	public CommonConfig getCommonConfig() {
		return commonConfig;
	}

	/**
	 * The setter and getter names differ, so binding writes this field through the property name
	 * commonproperties while callers read it back with getCommonConfig. Renaming either method
	 * changes the key or the accessor independently of the other.
	 */
	public void setCommonproperties(CommonConfig commonConfig) {
		this.commonConfig = commonConfig;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBirtServiceUrl() {
		return birtServiceUrl;
	}

	public void setBirtServiceUrl(String birtServiceUrl) {
		this.birtServiceUrl = birtServiceUrl;
	}

	public String getReportRepositoryUrl() {
		return reportRepositoryUrl;
	}

	public void setReportRepositoryUrl(String reportRepositoryUrl) {
		this.reportRepositoryUrl = reportRepositoryUrl;
	}

	public String getReportGetFilters() {
		return reportGetFilters;
	}

	public void setReportGetFilters(String reportGetFilters) {
		this.reportGetFilters = reportGetFilters;
	}

	public String getRemoveRptFilter() {
		return removeRptFilter;
	}

	public void setRemoveRptFilter(String removeRptFilter) {
		this.removeRptFilter = removeRptFilter;
	}

	public String getRepoUserID() {
		return repoUserID;
	}

	public void setRepoUserID(String repoUserID) {
		this.repoUserID = repoUserID;
	}

	public String getRepoUserEmail() {
		return repoUserEmail;
	}

	public void setRepoUserEmail(String repoUserEmail) {
		this.repoUserEmail = repoUserEmail;
	}

	public String getGetScheduleRepoPath() {
		return getScheduleRepoPath;
	}

	public void setGetScheduleRepoPath(String getScheduleRepoPath) {
		this.getScheduleRepoPath = getScheduleRepoPath;
	}

	public String getUserBaseRptPath() {
		return userBaseRptPath;
	}

	public void setUserBaseRptPath(String userBaseRptPath) {
		this.userBaseRptPath = userBaseRptPath;
	}

	public String getGeneratedRptPath() {
		return generatedRptPath;
	}

	public void setGeneratedRptPath(String generatedRptPath) {
		this.generatedRptPath = generatedRptPath;
	}

	public int getRecordOffSet() {
		return recordOffSet;
	}

	public void setRecordOffSet(int recordOffSet) {
		this.recordOffSet = recordOffSet;
	}
}
