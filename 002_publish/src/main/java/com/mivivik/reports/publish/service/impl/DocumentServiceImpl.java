/*
 * Stores and looks up report Documents through DocumentRepository, and most lookups only return
 * documents whose access user list contains the caller's id wrapped in pipes. Remote work goes
 * through RestAPICall: user ids and emails, project roles and users, native queries and parameter
 * edits. The two filter builders turn a report's selected filter columns into TableColumnsDto
 * entries. Dynamic columns are filled by running their stored query with its placeholders
 * replaced, and RPT reports get two extra time columns from addTimeScale placed first.
 * deleteGeneratedFiles removes a report's generated .rptdesign file under the configured path.
 */
package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.dto.CustomDataSource;
import com.mivivik.reports.publish.dto.FilterValueDto;
import com.mivivik.reports.publish.dto.ReportsByProjectId;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.InputData;
import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.FilterValue;
import com.mivivik.reports.publish.model.PublishMetadata;
import com.mivivik.reports.publish.model.ReportTemplateMeta;
import com.mivivik.reports.publish.model.TableColumns;
import com.mivivik.reports.publish.model.yamlconfig.CommonConfig;
import com.mivivik.reports.publish.model.yamlconfig.MessagesError;
import com.mivivik.reports.publish.model.yamlconfig.MessagesInfo;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.publish.repository.DocumentRepository;
import com.mivivik.reports.publish.repository.ReportTemplateMetaRepository;
import com.mivivik.reports.publish.service.DocumentService;
import com.mivivik.reports.publish.utils.RestAPICall;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class DocumentServiceImpl implements DocumentService {
	private static final Logger logger = LogManager.getLogger(DocumentServiceImpl.class);
	
	private final RestAPICall restAPICall;
	private DocumentRepository repository;
	
	@Autowired
	@Qualifier("messagesInfo")	
	private MessagesInfo msgInfo;
	
	@Autowired
	@Qualifier("messagesError")	
	private MessagesError msgError;
	
	private final YAMLConfig yamlConfig;
	
	@Autowired
	private ReportTemplateMetaRepository reMetaRepository;

	@Autowired
	private CommonConfig commonConfig;
	
	/**
	 * Only these three collaborators come through the constructor; the annotated fields are
	 * injected after construction, so they cannot be used inside this constructor.
	 */
	public DocumentServiceImpl(YAMLConfig yamlConfig,RestAPICall restAPICall,DocumentRepository repository){
		this.yamlConfig = yamlConfig;
		this.restAPICall=restAPICall;
		this.repository =  repository;
	}

	@Override
	public void save(Document entity) {
		repository.save(entity);
	}

	@Override
	public Document getById(Serializable id) {
		return null;
	}
	
	@Override
	public Document getById(Long id) {
		// findById yields an Optional, so get() throws NoSuchElementException when no document has
		// this id.
		return repository.findById(id).get();
	}

	@Override
	public List<Document> getAll() {
		List<Document> list = new ArrayList<>();
		repository.findAll().iterator().forEachRemaining(list::add);
		return list;
	}

	@Override
	public void delete(Serializable id) {
		// The cast unboxes through Long, so an id of any other type, such as an Integer, fails
		// with ClassCastException.
		repository.deleteById((long) id);		
	}

	@Override
	public Document getBy(String value) {
		return null;
	}

	@Override
	public Page<Document> getAllPageableDoc(Pageable pageable) {
		return repository.findAll(pageable);
	}
	
	@Override
	public String getUserId(String accessid,boolean platform,String tenant_id){
	        return restAPICall.getUserID(accessid,platform,tenant_id).getBody().toString();
	    }

	@Override
	public String getUserEmail(String ids,String tenant_id){
	        return restAPICall.getUserEmails(ids,tenant_id).getBody();
	    }
	
	@Override
	public List<ReportsByProjectId> getReportsByProjectId(long id, long userid){
		List<ReportsByProjectId> reportsByProjectIds = new ArrayList<>();
		// Wrapping the id in pipes makes the contains match a whole id: "|42|" is found in
		// "|7|42|" but not in "|142|", provided the stored list separates ids with pipes.
		List<Document> list = repository.findByMetaDataProjectIdAndReportAccessAccessUserIdContains(id,"|"+userid+"|");
		for (Document d : list) {
			ReportsByProjectId reportsByProjectId = new ReportsByProjectId();
			reportsByProjectId.setId(d.getId());
			reportsByProjectId.setName(d.getMetaData().getReportName());
			reportsByProjectIds.add(reportsByProjectId);
		}
		return reportsByProjectIds;
	}
	
	@Override
	 public InputData getScheduleViewData(boolean platform,long projectId,long userid, String tenant_id,String usersId)
	 {   
	     ResponseEntity<InputData> response = restAPICall.getProjectRolesUsers(platform,projectId,tenant_id,usersId);
	     InputData uiData=response.getBody();
	     // The call counts as successful only when the status text equals that of 200 OK, compared
	     // ignoring case.
	     boolean success=HttpStatus.OK.toString().equalsIgnoreCase(
	            response.getStatusCode().toString());
	     
	     if(success)
	     {
	        if (platform) {
	            // In platform mode reports are read from project id 0 and grouped by report;
	            // otherwise the project id comes from the remote response.
	            uiData.setGroupReports(uiData.groupByReports(repository.findByMetaDataProjectIdAndReportAccessAccessUserIdContains(0L,"|"+userid+"|")));
	        } else {
	            uiData.setReports(repository.findByMetaDataProjectIdAndReportAccessAccessUserIdContains(uiData.getProjectId(),"|"+userid+"|"));
	        }
	    }
	    
	     // The platform and success flags are set even when the call failed, so callers can test
	     // success.
	     uiData.setPlatform(platform);
	   uiData.setSuccess(success);
	     return uiData;           
	 }
	
	@Override
	public Page<Document> getProjectBasedPageableDoc(Pageable pageable, String typeFilter,boolean inbuilt,String id) {
		// "all" means every project except 0; any other value is parsed as a project id, and
		// non-numeric text throws NumberFormatException.
		if(typeFilter.equalsIgnoreCase("all")){
			return repository.findByMetaDataProjectIdNotAndMetaDataInbuiltAndReportAccessAccessUserIdContains(pageable,0L,inbuilt,"|"+id+"|");
			}
		return repository.findByMetaDataProjectIdAndMetaDataInbuiltAndReportAccessAccessUserIdContains(pageable,Long.parseLong(typeFilter),inbuilt,"|"+id+"|"); 
	}

	
	@Override
	public Page<Document> getGroupBasedPageableDoc(Pageable pageable, String groupName,boolean inbuilt,String id) {
		// Here "all" picks project 0 documents, while any other value is matched as a report group
		// name.
		if(groupName.equalsIgnoreCase("all")){
			return repository.findAllByMetaDataProjectIdAndMetaDataInbuiltAndReportAccessAccessUserIdContains(pageable,0L,inbuilt,"|"+id+"|");
		}
		return repository.findAllByMetaDataReportGroupAndMetaDataInbuiltAndReportAccessAccessUserIdContains(pageable, groupName,inbuilt,"|"+id+"|");
	}

	@Override
	public boolean checkDocument(String label) {
		// Returns true when no document has this label, so the label is free to use.
		return repository.getByLabel(label) == null;
	}
	
	@Override
	public Long getMaxDocId() {
		return repository.getMaxDocId();
	}

	@Override
	public String editParameters(String selectedParameters, String fileName,CustomDataSource cds) {
		return restAPICall.editParameters(selectedParameters, fileName,cds);
	}

	@Override
	public Document getDocByLabel(String label) {
		return repository.getByLabel(label);
	}

	@Override
	public CustomDataSource getCustomDataSource(Document document) {
		// Copies the document's own data source name and credentials so that editParameters can
		// connect with them.
		CustomDataSource cds = new CustomDataSource();
		cds.setDataSourceName(document.getMetaData().getCustomDataSource());
		cds.setUserName(document.getMetaData().getCustomUserId());
		cds.setUserPassword(document.getMetaData().getCustomUserPassword());
		return cds;
	}
	
	@Override
	public List<FilterValue> execQuery(String query,String tenant_id){
		return restAPICall.executeNativeQuery(query,tenant_id);
	
	}
	
	@Override
	public List<TableColumnsDto> getFiltersByDocId(Long docId , String tenant_id){
		Document doc = repository.findById(docId).get();
		List<TableColumns> filterColumns = doc.getMetaData().getSelctedFilterColumns();
		final ModelMapper modelMapper = new ModelMapper();
		List<TableColumnsDto> filters = new ArrayList<>();
		
		// Time filters are added first, so they come before the report's own filter columns in the
		// result.
		if ("RPT".equalsIgnoreCase(doc.getMetaData().getReportType())) {
			// Adding time filter
			List<TableColumnsDto> temp = this.addTimeScale(modelMapper, doc.getMetaData().getTimeField(),tenant_id);
			if (temp != null && !temp.isEmpty()) {
				filters.addAll(temp);
			}
		}
		
		filterColumns.forEach(column -> {
			TableColumnsDto tableDto = modelMapper.map(column, TableColumnsDto.class);
			List<FilterValueDto> filterValueDto = new ArrayList<>();
			
			List<FilterValue> filter;
			if ("dynamic".equalsIgnoreCase(column.getFilterType())){
				// replaceAll reads each placeholder as a regex, which works because they contain
				// no special characters. With a search limit of 50 the query ends in " limit
				// 0,50", and the search text is emptied.
				filter = execQuery(column.getFilterQuery()
						.replaceAll("REPLACE_PROJECTID", ""+doc.getMetaData().getProjectId())
						.replaceAll("REPLACE_FIELDID" , ""+column.getFieldId())
						.replaceAll("REPLACE_SEARCHTEXT", "")
						.replaceAll("REPLACE_LIMIT", " limit 0," + commonConfig.getUsersearchlimit()),tenant_id);
				
			}else{
				// Static columns use the values stored with the column and run no query.
				filter = column.getFilterValues();
			}
			
			filter.forEach(filterDto -> {
				filterValueDto.add(modelMapper.map(filterDto, FilterValueDto.class));
			});
			tableDto.setFilterValues(filterValueDto);
			filters.add(tableDto);
		});
		
		return filters;
	}

	/**
	 * Builds two fixed columns: "Time Fields" (id -100), whose values come from timeFields, and
	 * "Time Scale" (id -101), whose values come from time_table. timeFields is split on "_:_" and
	 * then each part on ":", so "a:b_:_c:d" gives two values, (a,b) and (c,d). A part without
	 * exactly one colon, such as "x", gives ("","").
	 */
	private List<TableColumnsDto> addTimeScale(final ModelMapper modelMapper, final String timeFields, String tenant_id) {
		// Add time scale and list by for report template, these filter values need to fetch from DB
		List<TableColumnsDto> addList = new ArrayList<>();
		List<String> eachTimeField = new ArrayList<>();
		
		// A null or blank timeFields still yields the list-by column, with no values.
		if (timeFields != null && !timeFields.trim().isEmpty()) {
			eachTimeField = Arrays.asList(timeFields.split("_:_"));
		}

		// Add list by
		TableColumnsDto listBy = new TableColumnsDto();
		listBy.setColumnId(-100L);
		listBy.setColumnDisplayName("Time Fields");
		listBy.setColumnDatatype("String");
		listBy.setVisibilityType("visible");
		listBy.setColumnName("arListBy");
		listBy.setHtmlType("simple");
		listBy.setFilterType("static");
		listBy.setMandatory("optional");

		List<FilterValueDto> filterValueDto = new ArrayList<>();

		eachTimeField.forEach(timeField -> {
			if (timeField != null && !timeField.trim().isEmpty()) {
				String[] fields = timeField.split(":");
				filterValueDto.add((fields.length == 2) ? (new FilterValueDto(fields[0], fields[1]))
						: (new FilterValueDto("", "")));
			}
				});
		
		listBy.setFilterValues(filterValueDto);
		addList.add(listBy);

		// Add time scale
		TableColumnsDto timescale = new TableColumnsDto();
		timescale.setColumnId(-101L);
		timescale.setColumnDisplayName("Time Scale");
		timescale.setColumnName("arTimeScale");
		timescale.setColumnDatatype("date-time");
		timescale.setVisibilityType("visible");
		timescale.setHtmlType("timeScale");
		timescale.setFilterType("dynamic");
		timescale.setMandatory("optional");

		List<FilterValueDto> timeScalefilterValueDto = new ArrayList<>();
		timescale.setFilterValues(timeScalefilterValueDto);
		// The time scale values are queried again on every call; nothing is cached.
		List<FilterValue> filter = execQuery("select query,templete from time_table where type = 0",tenant_id);
		filter.forEach(filterDto -> {
			timeScalefilterValueDto.add(modelMapper.map(filterDto, FilterValueDto.class));
		});
		
		addList.add(timescale);
		return addList;
	}

	public void deleteGeneratedFiles(final String label) {
		File generatedFile = new File(yamlConfig.getGeneratedRptPath() + File.separator + label + ".rptdesign");

		if (generatedFile.exists()) {
			try {
				// The boolean that delete() returns is not checked, so the debug line is written
				// whenever a delete was attempted.
				generatedFile.delete();
				logger.debug("Deleted : " + generatedFile);
			} catch (Exception e) {
				logger.error("Error deleting generated file...." + e.getMessage(),e);
			}
		}
	}

	/**
	 * Works like getFiltersByDocId but starts from metadata instead of a stored document. The RPT
	 * check reads getTemplate, and the time field comes from the first template meta of the
	 * template type; get(0) throws if none exists.
	 */
	public List<TableColumnsDto> getFiltersByReportId(PublishMetadata metadata, String tenant_id) {
		List<TableColumns> filterColumns = metadata.getSelctedFilterColumns();
		final ModelMapper modelMapper = new ModelMapper();
		List<TableColumnsDto> filters = new ArrayList<>();
		
		
		if ("RPT".equalsIgnoreCase(metadata.getTemplate())) {
			// Adding time filter
			List<TableColumnsDto> temp = this.addTimeScale(modelMapper, reMetaRepository.getByTemplateType(metadata.getTemplateType()).get(0).getTimeField(),tenant_id);
			if (temp != null && !temp.isEmpty()) {
				filters.addAll(temp);
			}
		}
		
		filterColumns.forEach(column -> {
			TableColumnsDto tableDto = modelMapper.map(column, TableColumnsDto.class);
			List<FilterValueDto> filterValueDto = new ArrayList<>();
			
			List<FilterValue> filter;
			if ("dynamic".equalsIgnoreCase(column.getFilterType())){
				filter = execQuery(column.getFilterQuery()
						.replaceAll("REPLACE_PROJECTID", ""+metadata.getProjectId())
						.replaceAll("REPLACE_FIELDID" , ""+column.getFieldId())
						.replaceAll("REPLACE_SEARCHTEXT", "")
						.replaceAll("REPLACE_LIMIT", " limit 0," + commonConfig.getUsersearchlimit()),tenant_id);
			}else{
				filter = column.getFilterValues();
			}
			
			filter.forEach(filterDto -> {
				filterValueDto.add(modelMapper.map(filterDto, FilterValueDto.class));
			});
			tableDto.setFilterValues(filterValueDto);
			filters.add(tableDto);
		});
		return filters;
	}
	
}
