/*
 * Maps one sd_servicereqmaster ticket row through getters only. Project and service come as
 * entities through their id columns, while every other column stays a plain int or String.
 */
package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A service desk ticket (table sd_servicereqmaster).
 */
@Entity
@Table(name = "sd_servicereqmaster")
public class SdServiceReqMaster {

	@Id
	@Column(name = "ProblemID")
	private int problemId;

	/**
	 * ManyToOne fetches eagerly by default in JPA, so loading a ticket also loads its
	 * SdProjectMaster.
	 */
	@ManyToOne
	@JoinColumn(name = "ProjectID")
	private SdProjectMaster sdProjectMaster;

	/**
	 * The same holds for the service: ServiceID is resolved to an SdService when the ticket loads.
	 */
	@ManyToOne
	@JoinColumn(name = "ServiceID")
	private SdService sdService;

	/**
	 * ParentID is kept as a plain id, not as a link to another ticket entity.
	 */
	@Column(name = "ParentID")
	private int parentId;

	@Column(name = "SubmittedBy")
	private int submittedBy;

	/**
	 * A plain LocationID, which ServicedeskLocationMasterDAO.get turns into the location row.
	 */
	@Column(name = "LocationID")
	private int locationId;

	/**
	 * A plain DepartmentID, which DepartmentMasterDAO.get turns into the department row.
	 */
	@Column(name = "DepartmentID")
	private int departmentId;

	@Column(name = "SubmittedThrough")
	private int submittedThrough;

	@Column(name = "AssetNumber")
	private int assetNumber;

	@Column(name = "Category")
	private int category;

	@Column(name = "SubCategory")
	private int subCategory;

	@Column(name = "DerivedField1")
	private int derivedField1;

	@Column(name = "DerivedField2")
	private int derivedField2;

	@Column(name = "DerivedField3")
	private int derivedField3;

	/**
	 * Urgency, impact and priority are kept as separate raw values, and nothing here derives one
	 * from the others.
	 */
	@Column(name = "UrgencyID")
	private int urgencyId;

	@Column(name = "ImpactID")
	private int impactId;

	@Column(name = "Priority")
	private int priority;

	@Column(name = "IncidentType")
	private int incidentType;

	@Column(name = "Title")
	private String title;

	@Column(name = "ProbDescription")
	private String probDescription;

	/**
	 * The copy-to addresses are held as one string, exactly as stored.
	 */
	@Column(name = "CCMailID")
	private String ccMailId;

	@Column(name = "ContactNumber")
	private String contactNumber;

	/**
	 * Kept as the column's text, since no date parsing happens in this class.
	 */
	@Column(name = "ExpectedClosureTime")
	private String expectedClosureTime;

	public SdProjectMaster getSdProjectMaster() {
		return sdProjectMaster;
	}

	public SdService getSdService() {
		return sdService;
	}

	public int getParentId() {
		return parentId;
	}

	public int getSubmittedBy() {
		return submittedBy;
	}

	public int getLocationId() {
		return locationId;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public int getSubmittedThrough() {
		return submittedThrough;
	}

	public int getAssetNumber() {
		return assetNumber;
	}

	public int getCategory() {
		return category;
	}

	public int getSubCategory() {
		return subCategory;
	}

	public int getDerivedField1() {
		return derivedField1;
	}

	public int getDerivedField2() {
		return derivedField2;
	}

	public int getDerivedField3() {
		return derivedField3;
	}

	public int getUrgencyId() {
		return urgencyId;
	}

	public int getImpactId() {
		return impactId;
	}

	public int getPriority() {
		return priority;
	}

	public int getIncidentType() {
		return incidentType;
	}

	public String getTitle() {
		return title;
	}

	public String getProbDescription() {
		return probDescription;
	}

	public String getCcMailId() {
		return ccMailId;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getExpectedClosureTime() {
		return expectedClosureTime;
	}
}
