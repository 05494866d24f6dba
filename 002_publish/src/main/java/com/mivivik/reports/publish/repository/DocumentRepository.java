/*
 * Reads Document records by project, report group, built-in flag and a user id held in their
 * access data, paging the wider searches. The derived method names walk nested properties, such as
 * metaData.projectId and reportAccess.accessUserId.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.Document;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DocumentRepository extends PagingAndSortingRepository<Document, Long> {

	
	List<Document> findByMetaDataProjectId(long projectId);

	/**
	 * Limits the project's documents to those whose access data contains the given user id.
	 */
	List<Document> findByMetaDataProjectIdAndReportAccessAccessUserIdContains(long projectId, String userId);

	Page<Document> findByMetaDataProjectIdAndMetaDataInbuiltAndReportAccessAccessUserIdContains(Pageable pageable,
			long projectId, Boolean inbuiltOrNot, String userId);
	
	/**
	 * Uses the same filters as the method above, but with the project id negated, so it returns
	 * documents from every other project.
	 */
	Page<Document> findByMetaDataProjectIdNotAndMetaDataInbuiltAndReportAccessAccessUserIdContains(Pageable pageable,
			long projectId, Boolean inbuiltOrNot, String userId);

	Page<Document> findAllByMetaDataReportGroupAndMetaDataInbuiltAndReportAccessAccessUserIdContains(
			Pageable pageable, String reportGroup, Boolean inbuiltOrNot, String userId);

	Page<Document> findAllByMetaDataProjectIdAndMetaDataInbuiltAndReportAccessAccessUserIdContains(
			Pageable pageable, long projectId, Boolean inbuiltOrNot, String userId);

	Document getByLabel(String label);
	
	/**
	 * The primitive long parameter makes this an overload that returns the Document itself, not an
	 * Optional.
	 */
	Document findById (long id);
	
	/**
	 * coalesce turns the max of an empty table into 0, so callers get 0 and not null when no
	 * Document exists.
	 */
	@Query("SELECT coalesce(max(dt.id), 0) FROM Document dt")
	Long getMaxDocId();

}
