package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.CustomDataSource;
import com.mivivik.reports.publish.dto.ReportsByProjectId;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.FilterValue;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public interface DocumentService extends CRUDService<Document> {

	Document getById(Long id);

	Page<Document> getAllPageableDoc(Pageable pageable);

	String getUserId(String module, boolean override, String tenant_id);

	String getUserEmail(String module, String tenant_id);

	List<ReportsByProjectId> getReportsByProjectId(long projectId, long userId);

	InputData getScheduleViewData(boolean override, long roleId, long userId, String projects, String tenantId);

	Page<Document> getProjectBasedPageableDoc(Pageable pageable, String module, boolean override, String tenant_id);

	Page<Document> getGroupBasedPageableDoc(Pageable pageable, String module, boolean override, String tenant_id);

	boolean checkDocument(String toDecryptAndBase64Decode);

	Long getMaxDocId();

	String editParameters(String docName, String query, CustomDataSource ds);

	Document getDocByLabel(String docName);

	CustomDataSource getCustomDataSource(Document document);

	List<FilterValue> execQuery(String query, String tenantId);

	List<TableColumnsDto> getFiltersByDocId(Long docId, String tenantId);

}
