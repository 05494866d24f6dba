/*
 * Spring Data queries over job_info, each derived from its method name except getMaxId, which uses
 * explicit JPQL.
 */
package com.mivivik.reports.scheduler.repository;

import com.mivivik.reports.scheduler.model.JobInfo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SchedulerRepository extends JpaRepository<JobInfo, Integer> {

	/**
	 * Returns null when the table has no rows.
	 */
	@Query("select max(j.jobId) from JobInfo j")
	Integer getMaxId();

	JobInfo getByJobId(Integer jobId);

	List<JobInfo> getByStatus(String status);

	/**
	 * Returns a single JobInfo, so a second matching row makes Spring Data throw.
	 */
	JobInfo findAllBySchedulerName(String schedulerName);
}
