/*
 * Contract for document storage and lookup, adding to the generic CRUD operations. It covers paged
 * listing, whether overall, by project type filter or by group, and user id and email resolution
 * per tenant. It also covers document lookup by label, the custom data source of a document, and
 * running filter queries or reading a document's filter columns for a tenant.
 */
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

	/**
	 * Overloads getById(Serializable): a call with a Long argument binds to this method at compile
	 * time, and other id types go to the inherited one.
	 */
	Document getById(Long id);

	Page<Document> getAllPageableDoc(Pageable pageable);

	String getUserId(String accessid, boolean platform, String tenant_id);

	String getUserEmail(String ids, String tenant_id);

	List<ReportsByProjectId> getReportsByProjectId(long projectId, long userId);

	InputData getScheduleViewData(boolean platform, long projectId, long userId, String tenantId, String usersId);

	/**
	 * The inbuilt flag and user id narrow the paged result alongside the type filter; the group
	 * variant below takes a group name in its place.
	 */
	Page<Document> getProjectBasedPageableDoc(Pageable pageable, String typeFilter, boolean inbuilt, String userId);

	Page<Document> getGroupBasedPageableDoc(Pageable pageable, String groupName, boolean inbuilt, String userId);

	boolean checkDocument(String label);

	Long getMaxDocId();

	String editParameters(String selectedParameters, String fileName, CustomDataSource cds);

	Document getDocByLabel(String label);

	CustomDataSource getCustomDataSource(Document document);

	List<FilterValue> execQuery(String query, String tenantId);

	List<TableColumnsDto> getFiltersByDocId(Long docId, String tenantId);

}
