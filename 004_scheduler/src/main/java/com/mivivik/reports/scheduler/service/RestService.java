/*
 * Declares the scheduling operations: creating and editing a recurring job for a given tenant id,
 * listing scheduled jobs, looking one up by id, and removing jobs given as an id string.
 */
package com.mivivik.reports.scheduler.service;

import com.mivivik.reports.scheduler.model.JobInfo;

import java.text.ParseException;
import java.util.List;

import org.quartz.SchedulerException;

public interface RestService {
	public JobInfo schedule(JobInfo jobInfo, String x_tenant_id)
			throws ParseException, SchedulerException;

	public JobInfo updateSchedule(JobInfo jobInfo, String x_tenant_id)
			throws ParseException, SchedulerException; 

	public List<JobInfo> getAllJobsWithNextFileTime() throws SchedulerException;
	public JobInfo getJobDetailsById(Integer jobId);
	public String removeScheduler(String jobId) throws SchedulerException;	



}
