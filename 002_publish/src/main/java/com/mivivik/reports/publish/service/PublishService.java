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

	List<FilterValue> execQuery(String filterQuery, String tenant_id);

	List<TableColumnsDto> getFiltersByReportId(Long reportId, String group, String tenantId, Integer templateId);

	Object getUserId(String override, boolean decryptedOverride, String platform, String tenant_id);

	String getUserEmail(String override, String tenant_id);

	void setRolesAndUser(PublishMetadataDto publishMetadataDto, boolean decryptedOverride, String tenant_id);

	PageableDocument<UserAccessibleReport> getUserAccessibleReports(final int projecId, final int pageNumber, long userId,
			boolean decryptedOverride, String platform, String group, String tenant_id, int rolesSize);

	PageableDocument<UserAccessibleReport> getInbuiltReportsByUserAccessbyTemplatename(
			final int projecId, final int pageNumber, long userId,
			boolean decryptedOverride, String platform, String templateName, String group, String tenant_id);

	UiPublishMetaEditDto getPublishEditMeta(Long reportId, boolean parseClient, String withRoles, Integer isParallelScheduler) throws PublishServiceException;

	List<UserAccessibleReport> getUserAccessibleReportByprojectId(List<String> projectId, boolean override,
			String module, List<String> roles, List<String> projects, String tenant_id);

	InputData getScheduleInitViewData(boolean parseClient, boolean platform, String override, String subscribed,
			String roles, String hasAdd, String tenantId, String currentDate);

	InputData getMISInitViewData(boolean parseClient, boolean override, String load, String platform, String paramName,
			String tenantId, String documentName, String docName);

	String publishMisReport(UiPublishMisMetadataDto misMetaDto);

	PageableDocument<UserAccessibleReport> getUserAccessableMisReports(int projectId, int pageNumber, String userId,
			boolean override, String platform, String hasInite, String tenantId);

	void setRolesAndUserMis(PublishMisMetadataDto publishMisMetadataDto, boolean override, String tenant_id);

	MisExecutionDto getMisById(long docId);

	UiPublishMisMetaEditDto getPublishMisEditMeta(Long docId, String withRoles) throws PublishServiceException;

	String clearAllMisReports();

	String getReportNameById(Long reportId);

	List<PublishMisMetadataDto> getMisOfProject(String projectId);

	boolean saveUploadedRpt(String docName, MultipartFile jrxmlFile, String projectId, PublishMetadata pubDoc);

	List<Object> getUsersBySearch(String userName, Long projectId, String tenantId);

	PublishMetadataDto getPublishReportById(Long reportId);

	Object getTemplateTypeById(Long templateId);

	void getLoggedInUserRoleDetailsAndUpdate(String docName, String tenantId, boolean override, String platform, String paramName);

	List<ReportChartSeriesDto> getChartSeriesByChartGroup(String chartGroup);

	List<ExecutionParamsDto> getParamsList(Long projectId, String paramType, Integer isRptFileUpdated, String tenantId,
			String platform, Integer timeZoneOffset) throws PublishServiceException;

	void setParamMap(PublishMetadataDto misMetaDto);

	String getTemplate(Long templateId);

	List<?> getUserAccessibleReportsToExportExcel(long userId, String module, String tenantId, String folder, String noOffset, int rolesSize);
	
	List<?> getUserAccessibleReportsToExportExcelInbuiltBasedOntemplate(long userId, String module, String tenantId, String folder, String noOffset, String tempName);

	List<UserAccessibleReport> getReportsForSchedule(boolean override, boolean platform, String subscribed, String projectPlatform, String projectName,
			String roles, String parseClient);

	String removeBackslashFromFileName(String fileName);

	List<FilterValue> getFilterValuesBySearch(String searchText, String tenantId, String filterName);

	List<FilterValue> getFilterValuesByDocIdandSearchText(Long docId, Long groupId, String query, String filterName);

	boolean checkFilterIsContextual(Long docId, Long groupId);

	boolean updateRptInfo(PublishMetadata publishMetadata, String parseClient, String tenantId);

	String replicateRptFile(PublishMetadata publishMetadata);

	List<String> checkDuplicateReport(String parseClient);

	List<String> misCheckDuplicateReport(String parseClient);

	List<String> getMisReportName(long reportId);

	List<String> getReportName(long reportId);

	void InbuiltScriptforNewProject(int projectId,String tenantId);

	PublishMetadata getTemplateName(long reportId);

	InputData getRolesUserList(boolean override, String platform, int page, String tenant_id, String user);

	void setColumnDisplayNameWithFieldId(UiPublishMetadata<CrosstabDto> project, String tenantId);

	String exportProjectReports(long projectId, String tenantId) throws IOException;

	String importProjectReports(MultipartFile importFile, long projectId, String tenantId, String userName,
			String notes) throws IOException;

	void downloadZipFile(String zipFileName, HttpServletResponse response) throws IOException;

	void deleteFile(String filePath);

	List<FilterValue> getSpFilterValuesOnSearch(Long filterId, String spQuery, int size, Long reportId,
			String searchText, String tenantId);


}
