/*
 * Contract for the main report publishing workflow. It covers listing and paging the reports a
 * user can access, optionally limited to inbuilt reports or to a template. It also covers edit
 * metadata for standard and MIS reports, filter values and parameters, and schedule and MIS view
 * data. Further parts handle uploaded RPT files, duplicate-name checks, the inbuilt script for a
 * new project, and exporting and importing a project's reports as files. Most lookups are scoped
 * by a tenant id, and user scoping uses a user id string.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.CrosstabDto;
import com.mivivik.reports.publish.dto.ExecutionParamsDto;
import com.mivivik.reports.publish.dto.MisExecutionDto;
import com.mivivik.reports.publish.dto.PublishMetadataDto;
import com.mivivik.reports.publish.dto.PublishMisMetadataDto;
import com.mivivik.reports.publish.dto.ReportChartSeriesDto;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.dto.ui.PageableDocument;
import com.mivivik.reports.publish.dto.ui.UiPublishMetaEditDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.dto.ui.UiPublishMisMetaEditDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMisMetadataDto;
import com.mivivik.reports.publish.exception.PublishServiceException;
import com.mivivik.reports.publish.model.FilterValue;
import com.mivivik.reports.publish.model.PublishMetadata;
import com.mivivik.reports.publish.model.UserAccessibleReport;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface PublishService {

	/**
	 * Runs a filter query against the tenant's database and returns the values as FilterValue
	 * items.
	 */
	List<FilterValue> execQuery(String filterQuery, String tenant_id);

	List<TableColumnsDto> getFiltersByReportId(Long reportId, String tenant_id, String userId, Integer assetModuleId);

	Object getUserId(String accessid, boolean platform, String tenant_id, String module);

	String getUserEmail(String ids, String tenant_id);

	void setRolesAndUser(PublishMetadataDto publishMetadataDto, boolean platform, String tenant_id);

	/**
	 * Pages by page number and limit, narrowed by project, inbuilt flag, user, module, search text
	 * and asset module id.
	 */
	PageableDocument<UserAccessibleReport> getUserAccessibleReports(final int pageNum, final int limit, long projectID,
			boolean inbuilt, String userId, String module, String searchTxt, int assetModuleId);

	PageableDocument<UserAccessibleReport> getInbuiltReportsByUserAccessbyTemplatename(
			final int pageNum, final int limit, long projectID,
			boolean inbuilt, String userId, String module, String searchTxt, String templateName);

	/**
	 * The isCopy flag asks for metadata meant for a copy of the report rather than an edit of it;
	 * lookup failures are thrown as PublishServiceException.
	 */
	UiPublishMetaEditDto getPublishEditMeta(Long reportId, boolean isCopy, String tenant_id, Integer assetModuleId) throws PublishServiceException;

	List<UserAccessibleReport> getUserAccessibleReportByprojectId(List<String> projectId, boolean inbuilt,
			String userId, List<String> module, List<String> siteId, String tenant_id);

	InputData getScheduleInitViewData(boolean platform, boolean inbuilt, String projectId, String userId,
			String module, String siteId, String tenantId, String usersId);

	InputData getMISInitViewData(boolean platform, boolean inbuilt, String projectId, String userId, String module,
			String siteId, String tenantId, String usersId);

	String publishMisReport(UiPublishMisMetadataDto misMetaDto);

	PageableDocument<UserAccessibleReport> getUserAccessableMisReports(int pageNum, int limit, String projectID,
			boolean inbuilt, String userId, String searchTxt, String module);

	void setRolesAndUserMis(PublishMisMetadataDto publishMisMetadataDto, boolean platform, String tenant_id);

	MisExecutionDto getMisById(long docId);

	UiPublishMisMetaEditDto getPublishMisEditMeta(Long docId, String tenant_id) throws PublishServiceException;

	String clearAllMisReports();

	String getReportNameById(Long reportId);

	List<PublishMisMetadataDto> getMisOfProject(String projectId);

	/**
	 * Reports through a boolean whether the uploaded main RPT file was saved for the given label
	 * and metadata.
	 */
	boolean saveUploadedRpt(String docLabel, MultipartFile mainFile, String tenant_id, PublishMetadata metadata);

	List<Object> getUsersBySearch(String userName, Long projectId, String tenantId);

	PublishMetadataDto getPublishReportById(Long reportId);

	Object getTemplateTypeById(Long reportId);

	void getLoggedInUserRoleDetailsAndUpdate(String userId, String userName, boolean platform, String tenantId, String module);

	List<ReportChartSeriesDto> getChartSeriesByChartGroup(String chartGroup);

	List<ExecutionParamsDto> getParamsList(Long reportId, String template, Integer projectId, String tenantId,
			String userId, Integer assetModuleId) throws PublishServiceException;

	void setParamMap(PublishMetadataDto metaDto);

	String getTemplate(Long reportId);

	/**
	 * Returns a wildcard list, so callers cannot rely on a specific element type for the exported
	 * rows.
	 */
	List<?> getUserAccessibleReportsToExportExcel(long projectID, String userId, String searchTxt, String type, String module, int assetModuleId);
	
	/**
	 * Same export as above, with a template name in place of the asset module id.
	 */
	List<?> getUserAccessibleReportsToExportExcelInbuiltBasedOntemplate(long projectID, String userId, String searchTxt, String type, String module, String templateName);

	List<UserAccessibleReport> getReportsForSchedule(boolean platform, boolean inbuilt, String projectId, String userId, String module,
			String siteId, String tenant_id);

	String removeBackslashFromFileName(String fileName);

	/**
	 * Matches filter values by search text, from a query here and from a document's column by id
	 * in the next method.
	 */
	List<FilterValue> getFilterValuesBySearch(String query, String tenantId, String searchText);

	List<FilterValue> getFilterValuesByDocIdandSearchText(Long docId, Long columnId, String tenantId, String searchText);

	boolean checkFilterIsContextual(Long docId, Long columnId);

	boolean updateRptInfo(PublishMetadata publishMetadata, String mainFileName, String tenantId);

	String replicateRptFile(PublishMetadata publishMetadata);

	/**
	 * Takes a report name and returns a list of strings for it; the MIS variant below does the
	 * same for MIS reports.
	 */
	List<String> checkDuplicateReport(String reportName);

	List<String> misCheckDuplicateReport(String reportName);

	List<String> getMisReportName(long reportId);

	List<String> getReportName(long reportId);

	/**
	 * Takes the id of the new project and the tenant whose database the script runs against.
	 */
	void InbuiltScriptforNewProject(int projectId,String tenantId);

	PublishMetadata getTemplateName(long reportId);

	InputData getRolesUserList(boolean platform, String module, int projectId, String tenant_id, String usersId);

	/**
	 * Takes crosstab metadata and a tenant id, and returns nothing, so any result must land in the
	 * passed metadata object.
	 */
	void setColumnDisplayNameWithFieldId(UiPublishMetadata<CrosstabDto> uiPublishMetadata, String tenantId);

	/**
	 * Declares IOException, as do the import and download methods below, so file handling failures
	 * reach the caller.
	 */
	String exportProjectReports(long projectId, String tenantId) throws IOException;

	/**
	 * Imports from an uploaded file into the given project, taking the logged-in user's id and
	 * name.
	 */
	String importProjectReports(MultipartFile importFile, long projectId, String tenantId, String loggedUserId,
			String loggedUserName) throws IOException;

	/**
	 * Takes a zip file name and the HttpServletResponse, which carries the result back to the
	 * client.
	 */
	void downloadZipFile(String zipFileName, HttpServletResponse response) throws IOException;

	void deleteFile(String filePath);

	List<FilterValue> getSpFilterValuesOnSearch(Long reportId, String fieldColumnDisplayName, int userId, Long columnId,
			String tenantId, String searchText);


}
