/*
 * Holds a project's page data: untyped lists of access roles and users, a map from string keys to
 * nested InputData, the user's accessible reports, a list of report documents and a map of
 * documents by report group. groupByReports reads no instance state and returns a fresh map
 * without storing it, so groupReports changes only through setGroupReports.
 */
package com.mivivik.reports.publish.dto.ui;

import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.UserAccessibleReport;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Data of a page: the roles and users a report can be shared with and the reports the user can see.
 */
public class InputData {

	private long projectId;
	private boolean platform;
	private boolean success;
	private List<Object> accessRoles;
	private List<Object> userList;
	/**
	 * Each value is itself an InputData, so one instance can carry a further InputData per key.
	 */
	private Map<String, InputData> rolesUserList;
	private List<UserAccessibleReport> userAccessibleReports;
	private List<Document> reports;
	private Map<String, List<Document>> groupReports;

	/** The documents by their report group. */
	public Map<String, List<Document>> groupByReports(List<Document> documents) {
		// Keys come from String.valueOf, so a null group becomes the key "null" instead of a null
		// key, which Collectors.groupingBy rejects; a null list or a document without metadata
		// throws NullPointerException. Example: A(Sales), B(Ops), C(Sales) gives Sales to [A, C]
		// and Ops to [B], each list in input order.
		return documents.stream().collect(Collectors.groupingBy(doc -> String.valueOf(doc.getMetaData().getReportGroup())));
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public boolean getPlatform() {
		return platform;
	}

	public void setPlatform(boolean platform) {
		this.platform = platform;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<Object> getAccessRoles() {
		return accessRoles;
	}

	public void setAccessRoles(List<Object> accessRoles) {
		this.accessRoles = accessRoles;
	}

	public List<Object> getUserList() {
		return userList;
	}

	public void setUserList(List<Object> userList) {
		this.userList = userList;
	}

	public Map<String, InputData> getRolesUserList() {
		return rolesUserList;
	}

	public void setRolesUserList(Map<String, InputData> rolesUserList) {
		this.rolesUserList = rolesUserList;
	}

	public List<UserAccessibleReport> getUserAccessibleReports() {
		return userAccessibleReports;
	}

	public void setUserAccessibleReports(List<UserAccessibleReport> userAccessibleReports) {
		this.userAccessibleReports = userAccessibleReports;
	}

	public List<Document> getReports() {
		return reports;
	}

	public void setReports(List<Document> reports) {
		this.reports = reports;
	}

	public Map<String, List<Document>> getGroupReports() {
		return groupReports;
	}

	public void setGroupReports(Map<String, List<Document>> groupReports) {
		this.groupReports = groupReports;
	}
}
