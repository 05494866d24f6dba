/*
 * Stores one permission entry as a row of report_permissions, holding text identifiers (role,
 * user, e-mail and accessor fields), numeric permission values, and project and tenant keys.
 * PublishMisMetadata links to these rows through a join table, so the entity needs no
 * back-reference. It has no logic beyond accessors and toString.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity
@Table(name = "report_permissions")
public class ReportPermission {
	
	/**
	 * Database-assigned identity; it reads 0 before the row is inserted.
	 */
	@Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column
    private long id;
	
	@Column
    private String accessType;
	
	/**
	 * Lob, as are emailIds and userId, so these fields can hold text longer than a plain string
	 * column allows.
	 */
	@Lob
    @Column
    private String roleId;
	
	@Column
    private String accessorName;
	
	/**
	 * These five permission values are primitive long, so an unset one is 0 and never null.
	 * csvDownloadPermission below is a boxed Long and can be null, so code that reads it must
	 * check for null before unboxing.
	 */
	@Column
    private long viewPermission;
	
	@Column
    private long editPermission;
	
	@Column
    private long deletePermission;
	
	@Column
    private long copyPermission;
	
	@Column
    private long allPermission;
	
	@Column
    private Long csvDownloadPermission;
	
	@Lob
	@Column
	private String emailIds;
	
	@Lob
    @Column
    private String userId;
	
	/**
	 * Boxed Long, so a missing project id is stored as null rather than 0, whereas
	 * PublishMisMetadata keeps its projectId as text.
	 */
	@Column
	private Long projectId;
	
	@Column 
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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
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

	public Long getCsvDownloadPermission() {
		return csvDownloadPermission;
	}

	public void setCsvDownloadPermission(Long csvDownloadPermission) {
		this.csvDownloadPermission = csvDownloadPermission;
	}

	public String getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	/**
	 * Prints every field in declaration order, including the e-mail and user fields.
	 */
	@Override
	public String toString() {
		return "ReportPermission [id=" + id + ", accessType=" + accessType + ", roleId=" + roleId + ", accessorName="
				+ accessorName + ", viewPermission=" + viewPermission + ", editPermission=" + editPermission
				+ ", deletePermission=" + deletePermission + ", copyPermission=" + copyPermission + ", allPermission="
				+ allPermission + ", csvDownloadPermission=" + csvDownloadPermission + ", emailIds=" + emailIds
				+ ", userId=" + userId + ", projectId=" + projectId + ", tenantId=" + tenantId + "]";
	}
}
