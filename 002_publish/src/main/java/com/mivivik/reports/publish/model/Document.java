/*
 * JPA entity for a row of the document table. Besides its own columns it embeds MetaData and
 * ReportAccess, whose fields are stored as columns of the same row, so saving or loading a
 * Document also saves or loads both. Through MetaData, the selected columns and filters are kept
 * as TableColumns rows that point back to it through foreign key columns.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A report document published to the BIRT report server, with its metadata and access.
 */
@Entity
@Table(name = "document")
public class Document {

	/**
	 * Generated by the identity column on insert; being a primitive long, an unsaved Document
	 * reports 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;
	private String label;
	private String name;
	private String description;
	/**
	 * The creation date is a plain string, so its format and any ordering on it depend on whoever
	 * writes it.
	 */
	private String creationDate;
	/**
	 * visible and docpublic are primitive booleans, so a row built without setting them is saved
	 * as false.
	 */
	private boolean visible;
	private String stateCode;
	private String creationUser;
	private String tenant;
	private String parametersRegion;
	private boolean docpublic;
	private String engine;
	private String dataSourceLabel;
	/**
	 * Embedded, so the fields of MetaData are columns of this row; no separate table or key is
	 * involved.
	 */
	@Embedded
	private MetaData metaData;
	/**
	 * Embedded the same way: the access fields live in this row too.
	 */
	@Embedded
	private ReportAccess reportAccess;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getCreationUser() {
		return creationUser;
	}

	public void setCreationUser(String creationUser) {
		this.creationUser = creationUser;
	}

	public String getTenant() {
		return tenant;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	public String getParametersRegion() {
		return parametersRegion;
	}

	public void setParametersRegion(String parametersRegion) {
		this.parametersRegion = parametersRegion;
	}

	public boolean getDocpublic() {
		return docpublic;
	}

	public void setDocpublic(boolean docpublic) {
		this.docpublic = docpublic;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getDataSourceLabel() {
		return dataSourceLabel;
	}

	public void setDataSourceLabel(String dataSourceLabel) {
		this.dataSourceLabel = dataSourceLabel;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	public void setMetaData(MetaData metaData) {
		this.metaData = metaData;
	}

	public ReportAccess getReportAccess() {
		return reportAccess;
	}

	public void setReportAccess(ReportAccess reportAccess) {
		this.reportAccess = reportAccess;
	}
}
