/*
 * Describes one grant of access to a report for a user or role. Each right is held both as a
 * numeric 0/1 flag and within a comma-separated permissions string. setPermissions parses that
 * string into the flags, and getPermissions rebuilds the string from the flags, so the two views
 * agree only when one of these methods ran last. The individual flag setters write the flags
 * directly and leave the stored string alone.
 */
package com.mivivik.reports.publish.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.springframework.util.ObjectUtils;

public class ReportPermissionDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Jackson skips this field, so the id is neither written to nor read from JSON.
	 */
	@JsonIgnore
	private long id;

	private String accessType;

	private String userId;

	private String accessorName;

	/**
	 * The permission flags are longs that setPermissions only ever sets to 0 or 1; getPermissions
	 * treats any value above 0 as granted.
	 */
	private long viewPermission;

	private long editPermission;

	private long deletePermission;

	private long copyPermission;

	private long allPermission;

	private String emailIds;
	
	private long csvDownloadPermission;

    /**
     * all permissions as a comma separated string, e.g. view,edit,copy,delete,csv or all
     */
    private String permissions;
	
	private String roleId;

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

	public String getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}


    /**
     * Derives the string from the flags and also overwrites the permissions field with it, so a
     * read changes state. Example: copyPermission=1, editPermission=1 and the rest 0 yield
     * "view,copy,edit".
     */
    public String getPermissions() {
        // view is always listed first, whatever viewPermission holds.
        String access = "view";
        // allPermission wins outright: the result is just "all" and the other flags are not
        // examined.
        if(allPermission > 0) {
            access = "all";
        }
        else {
            // Extra rights are appended in the fixed order copy, delete, edit, csv, regardless of
            // the order in which they were granted.
            if(copyPermission > 0) {
                access += "," + "copy";
            }
            if(deletePermission > 0) {
                access += "," + "delete";
            }
            if(editPermission > 0) {
                access += "," + "edit";
            }
            if(csvDownloadPermission > 0) {
                access += "," + "csv";
            }
        }
        this.permissions = access;
        return permissions;
    }

    /**
     * Based on the incoming comma separated permission string, the individual
     * permission fields are set to 1
     * @param permissions as comma separated
     */
    public void setPermissions(String permissions) {
        // The raw string is stored as given, before parsing. Null or empty input clears all six
        // flags; any other input only raises flags to 1 and never clears one already set.
        this.permissions = permissions;
        if(ObjectUtils.isEmpty(permissions)) {
            this.deletePermission = 0;
            this.editPermission = 0;
            this.allPermission = 0;
            this.copyPermission = 0;
            this.viewPermission = 0;
            this.csvDownloadPermission = 0;
        }
        else {
            // Tokens are not trimmed, so "view, edit" yields " edit", which matches no branch and
            // is ignored like any unknown word; matching is case-insensitive.
            String[] perms = permissions.split(",");
            for(String i : perms) {
                if("view".equalsIgnoreCase(i)) {
                    this.viewPermission = 1;
                }
                else if("edit".equalsIgnoreCase(i)) {
                    // Each recognised right also implies view. Example: "Edit,csv" sets edit, csv
                    // and view to 1, and getPermissions then returns "view,edit,csv".
                    this.editPermission = 1;
                    this.viewPermission = 1;
                }
                else if("copy".equalsIgnoreCase(i)) {
                    this.copyPermission = 1;
                    this.viewPermission = 1;
                }
                else if("delete".equalsIgnoreCase(i)) {
                    this.deletePermission = 1;
                    this.viewPermission = 1;
                }
                else if("all".equalsIgnoreCase(i)) {
                    // all sets every one of the six flags, so getPermissions afterwards reports
                    // just "all".
                    this.csvDownloadPermission = 1;
                    this.deletePermission = 1;
                    this.editPermission = 1;
                    this.allPermission = 1;
                    this.copyPermission = 1;
                    this.viewPermission = 1;
                }
                else if("csv".equalsIgnoreCase(i)) {
                    this.csvDownloadPermission = 1;
                    this.viewPermission = 1;
                }
            }
        }
    }

	public String getAccessorName() {
		return accessorName;
	}

	public void setAccessorName(String accesserName) {
		this.accessorName = accesserName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public long getViewPermission() {
		return viewPermission;
	}

	/**
	 * The direct flag setters bypass parsing and leave the permissions field stale until
	 * getPermissions is next called.
	 */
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

	public long getCsvDownloadPermission() {
		return csvDownloadPermission;
	}

	public void setCsvDownloadPermission(long csvDownloadPermission) {
		this.csvDownloadPermission = csvDownloadPermission;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * Prints the permissions field as last stored, which can differ from the flags when they were
	 * set individually.
	 */
	@Override
	public String toString() {
		return "ReportPermissionDto [id=" + id + ", accessType=" + accessType + ", userId=" + userId + ", accessorName="
				+ accessorName + ", viewPermission=" + viewPermission + ", editPermission=" + editPermission
				+ ", deletePermission=" + deletePermission + ", copyPermission=" + copyPermission + ", allPermission="
				+ allPermission + ", emailIds=" + emailIds + ", csvDownloadPermission=" + csvDownloadPermission
				+ ", permissions=" + permissions + ", roleId=" + roleId + ", projectId=" + projectId + ", tenantId="
				+ tenantId + "]";
	}



}
