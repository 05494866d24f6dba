/*
 * Mutable data holder for one access permission: who is granted access, which actions they may
 * take, and the tenant, project and role it applies to. Each getter returns its field as stored
 * and each setter replaces it, with no checking or conversion between fields.
 */
package com.mivivik.reports.publish.dto.ui;

/**
 * An access permission as the publish page sends it; mirrors ReportPermissionDto.
 */
public class UiReportPermissionsDto {

	/**
	 * A primitive long, so an entry sent without an id reads as 0 rather than null.
	 */
	private long id;
	private String accessType;
	private String userId;
	private String accessorName;
	/**
	 * Each permission flag is a primitive long, so an unset flag defaults to 0; what each value
	 * means is decided by the code that reads it.
	 */
	private long viewPermission;
	private long editPermission;
	private long deletePermission;
	private long copyPermission;
	private long allPermission;
	/**
	 * All email addresses are held in one string; any separator between them is whatever the
	 * sender used.
	 */
	private String emailIds;
	private long csvDownloadPermission;
	/**
	 * A single string kept next to the numeric flags above; nothing here keeps the two in step.
	 */
	private String permissions;
	private String roleId;
	/**
	 * The only wrapper among the ids, so it alone can be null when no project is given.
	 */
	private Long projectId;
	private String tenantId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessorName() {
		return accessorName;
	}

	public void setAccessorName(String accessorName) {
		this.accessorName = accessorName;
	}

	public long getViewPermission() {
		return viewPermission;
	}

	public void setViewPermission(long viewPermission) {
		this.viewPermission = viewPermission;
	}

	public long getEditPermission() {
		return editPermission;
	}

	public void setEditPermission(long editPermission) {
		this.editPermission = editPermission;
	}

	public long getDeletePermission() {
		return deletePermission;
	}

	public void setDeletePermission(long deletePermission) {
		this.deletePermission = deletePermission;
	}

	public long getCopyPermission() {
		return copyPermission;
	}

	public void setCopyPermission(long copyPermission) {
		this.copyPermission = copyPermission;
	}

	public long getAllPermission() {
		return allPermission;
	}

	public void setAllPermission(long allPermission) {
		this.allPermission = allPermission;
	}

	public String getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}

	public long getCsvDownloadPermission() {
		return csvDownloadPermission;
	}

	public void setCsvDownloadPermission(long csvDownloadPermission) {
		this.csvDownloadPermission = csvDownloadPermission;
	}

	public String getPermissions() {
		return permissions;
	}

	public void setPermissions(String permissions) {
		this.permissions = permissions;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
