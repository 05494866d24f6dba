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

	RPTComponents getFilters(String templateName, String tenantId);

	void savePublishReport(PublishMetadataDto publishMetadataDto);

	PublishMetadata getById(long reportId);

	Long getMaxId();

	void savePublishMisReport(PublishMisMetadataDto misMetaDto);

	String deleteMisReport(long reportId);

	String getReportRefInMis(long reportId, String serviceType);

	String getReportRefInScheduler(long reportId, String serviceType);

	String deleteReport(long reportId);

	boolean checkRptProcedureParameters(String pthtofile);

	CustomDataSource getDataSource(String rptFile, String tenant_id);

	String generatedRPT(String rptFile, RPTComponents component, String tenant_id);

	void saveUploadedRpt(String templateName, MultipartFile rptFile, String makefilepath, MultipartFile imageFile,
			String tenantId);
}
