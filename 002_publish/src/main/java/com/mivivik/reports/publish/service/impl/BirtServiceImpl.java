/*
 * Saves report metadata, MIS report metadata and documents through three repositories, converting
 * DTOs to entities with ModelMapper first. Work done by the remote report service, such as reading
 * filters and data sources, generating designs and checking scheduler references, goes through
 * RestAPICall. Design files are written and removed through SaveFile under the two YAMLConfig
 * directories, named label plus .rptdesign, which ties database rows to files by label. A separate
 * check decides whether a main query is a procedure call with simple arguments.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.constants.QueryConstants;
import com.mivivik.reports.publish.dto.CustomDataSource;
import com.mivivik.reports.publish.dto.PublishMetadataDto;
import com.mivivik.reports.publish.dto.PublishMisMetadataDto;
import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.PublishMetadata;
import com.mivivik.reports.publish.model.PublishMisMetadata;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.publish.repository.DocumentRepository;
import com.mivivik.reports.publish.repository.PublishMetadataRepository;
import com.mivivik.reports.publish.repository.PublishMisRepository;
import com.mivivik.reports.publish.service.BirtService;
import com.mivivik.reports.publish.utils.RestAPICall;
import com.mivivik.reports.publish.utils.SaveFile;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Keeps published reports, MIS reports and documents, and has the BIRT service build and read their rptdesign files.
 */
@Service
public class BirtServiceImpl implements BirtService {

	private static final Logger logger = LogManager.getLogger(BirtServiceImpl.class);

	private static final String RPTDESIGN = ".rptdesign";

	/**
	 * Allows an optional opening brace, the keyword call in any case, and a name made of word
	 * characters, dots or backticks. Group 1 captures everything between the first ( and the last
	 * ), and DOTALL lets the arguments span lines. For example, {call db.proc(?, 'x', 5)}; gives
	 * group 1 as ?, 'x', 5.
	 */
	private static final Pattern PROCEDURE_CALL = Pattern.compile("^\\s*\\{?\\s*call\\s+[\\w.`]+\\s*\\((.*)\\)\\s*\\}?\\s*;?\\s*$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Each argument is lower-cased before it is compared with these constants, so they match only
	 * if they are themselves lower case.
	 */
	private static final List<String> PROCEDURE_PLACEHOLDERS = Arrays.asList(QueryConstants.replaceTimeFilter,
			QueryConstants.replaceFromTime, QueryConstants.replaceToTime);

	private final PublishMetadataRepository repo;
	private final PublishMisRepository misRepository;
	private final DocumentRepository documentRepository;
	private final RestAPICall restAPICall;
	private final SaveFile saveFile;
	private final YAMLConfig yamlConfig;
	private final ModelMapper mapper;

	public BirtServiceImpl(PublishMetadataRepository repo, PublishMisRepository misRepository,
			DocumentRepository documentRepository, RestAPICall restAPICall, SaveFile saveFile, YAMLConfig yamlConfig, ModelMapper mapper) {
		this.repo = repo;
		this.misRepository = misRepository;
		this.documentRepository = documentRepository;
		this.restAPICall = restAPICall;
		this.saveFile = saveFile;
		this.yamlConfig = yamlConfig;
		this.mapper = mapper;
	}

	@Override
	public Document publishDocument(Document doc) {
		return documentRepository.save(doc);
	}

	@Override
	public RPTComponents getFilters(String fileName, String templateType) {
		return restAPICall.getFilters(fileName, templateType);
	}

	@Override
	public void savePublishReport(PublishMetadataDto publishMetadataDto) {
		repo.save(mapper.map(publishMetadataDto, PublishMetadata.class));
	}

	@Override
	public PublishMetadata getById(long reportId) {
		return repo.getById(reportId);
	}

	@Override
	public Long getMaxId() {
		return repo.getMaxDocId();
	}

	@Override
	public void savePublishMisReport(PublishMisMetadataDto misMetaDto) {
		misRepository.save(mapper.map(misMetaDto, PublishMisMetadata.class));
	}

	@Override
	public String deleteMisReport(long reportId) {
		if (!misRepository.existsById(reportId)) {
			return "Document not found";
		}
		misRepository.deleteById(reportId);
		return "Document Deleted";
	}

	@Override
	public String getReportRefInMis(long reportId, String tenantId) {
		List<String> misReports = misRepository.getReportRefInMis(reportId);
		// Returns an empty string when no MIS report refers to the id. Otherwise, for example,
		// references A and B give "Reference in MIS reports: A, B". The tenantId parameter is not
		// used.
		return misReports.isEmpty() ? "" : "Reference in MIS reports: " + String.join(", ", misReports);
	}

	@Override
	public String getReportRefInScheduler(long reportId, String tenantId) {
		return restAPICall.getReportRefInScheduler(reportId, tenantId);
	}

	@Override
	public String deleteReport(long reportId) {
		PublishMetadata report = repo.getById(reportId);
		if (report == null) {
			return "Document not found";
		}
		// The row is deleted first and the generated design file second, at generatedRptPath +
		// label + .rptdesign; for example, /gen/ with SALES gives /gen/SALES.rptdesign.
		repo.delete(report);
		saveFile.deleteFile(yamlConfig.getGeneratedRptPath() + report.getReportLabel() + RPTDESIGN);
		return "Document Deleted";
	}

	/** True when the query calls a procedure with only ?, literals or the time placeholders as arguments. */
	@Override
	public boolean checkRptProcedureParameters(String mainQuery) {
		// A null query becomes an empty string, which fails the pattern, so the method returns
		// false.
		Matcher call = PROCEDURE_CALL.matcher(mainQuery == null ? "" : mainQuery);
		if (!call.matches()) {
			return false;
		}
		for (String param : call.group(1).split(",")) {
			String arg = param.trim();
			// Empty arguments pass, so call p() is accepted. Every other argument must be ?, a
			// single-quoted text, an optionally negative integer or decimal such as -3 or 2.5, or
			// one of the time placeholders.
			if (!arg.isEmpty() && !arg.matches("\\?|'.*'|-?\\d+(\\.\\d+)?")
					&& !PROCEDURE_PLACEHOLDERS.contains(arg.toLowerCase())) {
				logger.info("Invalid procedure parameter {} in {}", arg, mainQuery);
				return false;
			}
		}
		return true;
	}

	@Override
	public CustomDataSource getDataSource(String rptFile, String tenantId) {
		return restAPICall.getDataSource(rptFile, tenantId);
	}

	@Override
	public String generatedRPT(String rptFile, RPTComponents component, String tenantId) {
		return restAPICall.generateRPT(rptFile, component, tenantId);
	}

	/** Saves the uploaded design (and its dependent design, as label_BASE) of a document and records their names. */
	@Override
	public void saveUploadedRpt(String docLabel, MultipartFile mainFile, String templateType, MultipartFile dependentFile,
			String tenantId) {
		Document doc = documentRepository.getByLabel(docLabel);
		// Each file is optional and is written only when present and non-empty. The document must
		// already exist for the label, because its metadata is changed whenever a file or type is
		// given.
		if (mainFile != null && !mainFile.isEmpty()) {
			saveFile.saveFile(mainFile, yamlConfig.getUserBaseRptPath() + docLabel + RPTDESIGN);
			doc.getMetaData().setTemplateName(docLabel + RPTDESIGN);
			doc.getMetaData().setTemplateOriginalName(mainFile.getOriginalFilename());
		}
		if (dependentFile != null && !dependentFile.isEmpty()) {
			// The dependent design takes the same label with _BASE appended, so SALES gives
			// SALES_BASE.rptdesign next to SALES.rptdesign in userBaseRptPath.
			saveFile.saveFile(dependentFile, yamlConfig.getUserBaseRptPath() + docLabel + "_BASE" + RPTDESIGN);
			doc.getMetaData().setDependentTemplateName(docLabel + "_BASE" + RPTDESIGN);
			doc.getMetaData().setDependentTemplateOriginalName(dependentFile.getOriginalFilename());
		}
		if (templateType != null) {
			doc.getMetaData().setReportType(templateType);
		}
		documentRepository.save(doc);
	}
}
