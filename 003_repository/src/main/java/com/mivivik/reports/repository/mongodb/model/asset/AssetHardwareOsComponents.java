/*
 * Mutable bean of hardware and operating-system details for one asset, covering processor, memory,
 * disk, battery, display, storage, OS version, IMEI, ports, connectivity and printer settings.
 * Every descriptive value, sizes and counts included, is a String, so no unit, number format or
 * range is enforced. All fields stay null until their setters run. The nested
 * AssethardwareOscomponentsId object is held by reference alongside the separate id and assetId
 * Long fields.
 */
package com.mivivik.reports.repository.mongodb.model.asset;

public class AssetHardwareOsComponents {

	private Long id;
	/**
	 * Boolean wrapper, so null, true and false are three distinct states; unboxing it while null
	 * throws NullPointerException.
	 */
	private Boolean updated;
	/**
	 * Plain Long copy of an asset id; nothing here checks that it matches the Asset this object is
	 * attached to.
	 */
	private Long assetId;
	private String processor;
	/**
	 * Sizes such as ramsize and hardDiskSize are free text; any arithmetic or comparison needs
	 * parsing by the caller, which fails on non-numeric strings.
	 */
	private String ramsize;
	private String hardDiskSize;
	private String operatingSystem;
	private String batterySerialNumber;
	private String displaySize;
	private String internalStorage;
	private String externalStorageMake;
	private String externalStorageCapacity;
	private String osversion;
	/**
	 * Kept as a String, which preserves any leading zeros that a numeric type would drop.
	 */
	private String imeinumber;
	/**
	 * A count stored as a String, so ordering compares text, and "10" sorts before "9".
	 */
	private String totalPorts;
	private String connectivityType;
	private String printerType;
	private String printMode;
	private AssethardwareOscomponentsId assethardwareOscomponentsId;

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

	public Long getAssetId() {
		return assetId;
	}

	public void setAssetId(Long assetId) {
		this.assetId = assetId;
	}

	public String getProcessor() {
		return processor;
	}

	public void setProcessor(String processor) {
		this.processor = processor;
	}

	public String getRamsize() {
		return ramsize;
	}

	public void setRamsize(String ramsize) {
		this.ramsize = ramsize;
	}

	public String getHardDiskSize() {
		return hardDiskSize;
	}

	public void setHardDiskSize(String hardDiskSize) {
		this.hardDiskSize = hardDiskSize;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public String getBatterySerialNumber() {
		return batterySerialNumber;
	}

	public void setBatterySerialNumber(String batterySerialNumber) {
		this.batterySerialNumber = batterySerialNumber;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public String getInternalStorage() {
		return internalStorage;
	}

	public void setInternalStorage(String internalStorage) {
		this.internalStorage = internalStorage;
	}

	public String getExternalStorageMake() {
		return externalStorageMake;
	}

	public void setExternalStorageMake(String externalStorageMake) {
		this.externalStorageMake = externalStorageMake;
	}

	public String getExternalStorageCapacity() {
		return externalStorageCapacity;
	}

	public void setExternalStorageCapacity(String externalStorageCapacity) {
		this.externalStorageCapacity = externalStorageCapacity;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getImeinumber() {
		return imeinumber;
	}

	public void setImeinumber(String imeinumber) {
		this.imeinumber = imeinumber;
	}

	public String getTotalPorts() {
		return totalPorts;
	}

	public void setTotalPorts(String totalPorts) {
		this.totalPorts = totalPorts;
	}

	public String getConnectivityType() {
		return connectivityType;
	}

	public void setConnectivityType(String connectivityType) {
		this.connectivityType = connectivityType;
	}

	public String getPrinterType() {
		return printerType;
	}

	public void setPrinterType(String printerType) {
		this.printerType = printerType;
	}

	public String getPrintMode() {
		return printMode;
	}

	public void setPrintMode(String printMode) {
		this.printMode = printMode;
	}

	public AssethardwareOscomponentsId getAssethardwareOscomponentsId() {
		return assethardwareOscomponentsId;
	}

	/**
	 * Assigns the given object itself, so later changes made to it through another reference show
	 * up here.
	 */
	public void setAssethardwareOscomponentsId(AssethardwareOscomponentsId assethardwareOscomponentsId) {
		this.assethardwareOscomponentsId = assethardwareOscomponentsId;
	}

}
