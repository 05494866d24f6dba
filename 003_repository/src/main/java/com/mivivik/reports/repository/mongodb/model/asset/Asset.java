/*
 * Mutable bean for an asset record with nested parts, each held as its own object. These cover
 * item type, filter, location, department, additional parameters, flow details, hardware and OS
 * components, make and manufacturer, purchase, AMC and warranty, cost details and status. Every
 * field is a wrapper or reference type, so any of them may be null when a value is absent. Each
 * field has a plain getter and setter with no validation.
 */
package com.mivivik.reports.repository.mongodb.model.asset;

import java.util.List;

public class Asset {

	/**
	 * Separate from assetId; both are Long and neither setter checks that they agree.
	 */
	private Long id;
	/**
	 * Boolean wrapper: null is distinct from false, so unboxing it in a condition throws
	 * NullPointerException when it is unset.
	 */
	private Boolean updated;
	private ItemType itemType;
	private Long assetId;
	private Long siteId;
	private String assetNumber;
	private Filter filter;
	private Long systemId;
	/**
	 * Refers to another asset by Long id rather than holding the object; childs and childAsset are
	 * set independently, so nothing here keeps the parent and child sides consistent.
	 */
	private Long parentAsset;
	private String systemName;
	private Location location;
	private Department department;
	private String extensionNumber;
	/**
	 * Typed Long, not Boolean, so any numeric value can be stored. Comparisons must use equals or
	 * longValue, because == on two Long objects compares references outside the small cached range
	 * of -128 to 127.
	 */
	private Long isArchived;
	/**
	 * mappingKeyValueOne and mappingKeyValueTwo are free strings; the setters check no format.
	 */
	private String mappingKeyValueOne;
	private String mappingKeyValueTwo;
	private Long tempSystemID;
	private Long assetImportTempID;
	/**
	 * status, userApproveStatus and auditStatus are Long codes with no allowed range enforced
	 * here; the setters accept null or any value.
	 */
	private Long status;
	/**
	 * Held as a Long with no unit fixed in this class; lastUpdatedTime has the same type.
	 */
	private Long assetCreationTime;
	private Long userApproveStatus;
	private Long lastUpdatedTime;
	private String assetDenyRemarks;
	private Long auditStatus;
	private AdditionalParams additionalParams;
	private FlowDetails flowDetails;
	private AssetHardwareOsComponents assetHardwareOsComponents;
	private AssetmakeManufacturer assetmakeManufacturer;
	private Assetpurchase assetpurchase;
	private AssetamcWarranty assetamcWarranty;
	private AssetcostDetails assetcostDetails;
	/**
	 * Explicitly null rather than an empty list, so getChilds returns null until setChilds is
	 * called and callers must check before iterating. The element type is Object, so entries need
	 * a cast.
	 */
	private List<Object> childs = null;
	private AssetStatus assetStatus;
	/**
	 * Long wrapper with no default; it stays null until set.
	 */
	private Long iteration;
	/**
	 * Boolean wrapper, null until set, and independent of parentAsset and childs.
	 */
	private Boolean childAsset;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getUpdated() {
		return updated;
	}

	public void setUpdated(Boolean updated) {
		this.updated = updated;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	public Long getAssetId() {
		return assetId;
	}

	public void setAssetId(Long assetId) {
		this.assetId = assetId;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getAssetNumber() {
		return assetNumber;
	}

	public void setAssetNumber(String assetNumber) {
		this.assetNumber = assetNumber;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public Long getSystemId() {
		return systemId;
	}

	public void setSystemId(Long systemId) {
		this.systemId = systemId;
	}

	public Long getParentAsset() {
		return parentAsset;
	}

	public void setParentAsset(Long parentAsset) {
		this.parentAsset = parentAsset;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public String getExtensionNumber() {
		return extensionNumber;
	}

	public void setExtensionNumber(String extensionNumber) {
		this.extensionNumber = extensionNumber;
	}

	public Long getIsArchived() {
		return isArchived;
	}

	public void setIsArchived(Long isArchived) {
		this.isArchived = isArchived;
	}

	public String getMappingKeyValueOne() {
		return mappingKeyValueOne;
	}

	public void setMappingKeyValueOne(String mappingKeyValueOne) {
		this.mappingKeyValueOne = mappingKeyValueOne;
	}

	public String getMappingKeyValueTwo() {
		return mappingKeyValueTwo;
	}

	public void setMappingKeyValueTwo(String mappingKeyValueTwo) {
		this.mappingKeyValueTwo = mappingKeyValueTwo;
	}

	public Long getTempSystemID() {
		return tempSystemID;
	}

	public void setTempSystemID(Long tempSystemID) {
		this.tempSystemID = tempSystemID;
	}

	public Long getAssetImportTempID() {
		return assetImportTempID;
	}

	public void setAssetImportTempID(Long assetImportTempID) {
		this.assetImportTempID = assetImportTempID;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getAssetCreationTime() {
		return assetCreationTime;
	}

	public void setAssetCreationTime(Long assetCreationTime) {
		this.assetCreationTime = assetCreationTime;
	}

	public Long getUserApproveStatus() {
		return userApproveStatus;
	}

	public void setUserApproveStatus(Long userApproveStatus) {
		this.userApproveStatus = userApproveStatus;
	}

	public Long getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public void setLastUpdatedTime(Long lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public String getAssetDenyRemarks() {
		return assetDenyRemarks;
	}

	public void setAssetDenyRemarks(String assetDenyRemarks) {
		this.assetDenyRemarks = assetDenyRemarks;
	}

	public Long getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Long auditStatus) {
		this.auditStatus = auditStatus;
	}

	public AdditionalParams getAdditionalParams() {
		return additionalParams;
	}

	public void setAdditionalParams(AdditionalParams additionalParams) {
		this.additionalParams = additionalParams;
	}

	public FlowDetails getFlowDetails() {
		return flowDetails;
	}

	public void setFlowDetails(FlowDetails flowDetails) {
		this.flowDetails = flowDetails;
	}

	public AssetHardwareOsComponents getAssetHardwareOsComponents() {
		return assetHardwareOsComponents;
	}

	public void setAssetHardwareOsComponents(AssetHardwareOsComponents assetHardwareOsComponents) {
		this.assetHardwareOsComponents = assetHardwareOsComponents;
	}

	public AssetmakeManufacturer getAssetmakeManufacturer() {
		return assetmakeManufacturer;
	}

	public void setAssetmakeManufacturer(AssetmakeManufacturer assetmakeManufacturer) {
		this.assetmakeManufacturer = assetmakeManufacturer;
	}

	public Assetpurchase getAssetpurchase() {
		return assetpurchase;
	}

	public void setAssetpurchase(Assetpurchase assetpurchase) {
		this.assetpurchase = assetpurchase;
	}

	public AssetamcWarranty getAssetamcWarranty() {
		return assetamcWarranty;
	}

	public void setAssetamcWarranty(AssetamcWarranty assetamcWarranty) {
		this.assetamcWarranty = assetamcWarranty;
	}

	public AssetcostDetails getAssetcostDetails() {
		return assetcostDetails;
	}

	public void setAssetcostDetails(AssetcostDetails assetcostDetails) {
		this.assetcostDetails = assetcostDetails;
	}

	/**
	 * Returns the stored reference, which is null unless setChilds was called with a list.
	 */
	public List<Object> getChilds() {
		return childs;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to that list show through
	 * getChilds.
	 */
	public void setChilds(List<Object> childs) {
		this.childs = childs;
	}

	public AssetStatus getAssetStatus() {
		return assetStatus;
	}

	public void setAssetStatus(AssetStatus assetStatus) {
		this.assetStatus = assetStatus;
	}

	public Long getIteration() {
		return iteration;
	}

	public void setIteration(Long iteration) {
		this.iteration = iteration;
	}

	public Boolean getChildAsset() {
		return childAsset;
	}

	public void setChildAsset(Boolean childAsset) {
		this.childAsset = childAsset;
	}
}
