package com.mivivik.reports.scheduler.repository;

import com.mivivik.reports.scheduler.model.JobInfo;

import java.util.List;

public interface SchedulerRepositoryCustom {

	/** The scheduled jobs whose callback URL names the report ("reportId=<id>&"). */
	List<JobInfo> getJobsReferringReport(long reportId);
}
