/*
 * Contract for publishing report documents and RPT files. It covers reading filters and the data
 * source from an RPT file, generating an RPT from components, and saving publish and MIS metadata.
 * It also covers deleting reports and looking up a report's references in MIS and in the
 * scheduler. Tenant-scoped lookups and generation take a tenant id alongside the file or report
 * id.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.CustomDataSource;
import com.mivivik.reports.publish.dto.PublishMetadataDto;
import com.mivivik.reports.publish.dto.PublishMisMetadataDto;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.PublishMetadata;

import org.springframework.web.multipart.MultipartFile;

public interface BirtService {
	Document publishDocument(Document doc);

	RPTComponents getFilters(String fileName, String templateType);

	void savePublishReport(PublishMetadataDto publishMetadataDto);

	PublishMetadata getById(long reportId);

	Long getMaxId();

	void savePublishMisReport(PublishMisMetadataDto misMetaDto);

	String deleteMisReport(long reportId);

	String getReportRefInMis(long reportId, String tenantId);

	String getReportRefInScheduler(long reportId, String tenantId);

	String deleteReport(long reportId);

	boolean checkRptProcedureParameters(String mainQuery);

	CustomDataSource getDataSource(String rptFile, String tenant_id);

	String generatedRPT(String rptFile, RPTComponents component, String tenant_id);

	/**
	 * The dependent file is passed with the main RPT file, together with the label, template type
	 * and tenant.
	 */
	void saveUploadedRpt(String docLabel, MultipartFile mainFile, String templateType, MultipartFile dependentFile,
			String tenantId);
}
