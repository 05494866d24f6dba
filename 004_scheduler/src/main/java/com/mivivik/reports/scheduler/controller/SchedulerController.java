/*
 * Exposes report scheduling over HTTP. Every handler first points TenantUtil at the tenant in
 * tenant_id. It then hands the work to RestService, or to SchedulerRepositoryCustom for the
 * report-reference check. schedule and updateSchedule also pass tenant_id on to RestService, and
 * setTenant always comes before the delegated call.
 */
package com.mivivik.reports.scheduler.controller;

import com.mivivik.reports.scheduler.model.JobInfo;
import com.mivivik.reports.scheduler.repository.SchedulerRepositoryCustom;
import com.mivivik.reports.scheduler.service.RestService;
import com.mivivik.reports.scheduler.utils.TenantUtil;

import java.text.ParseException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Offers the report schedules of RestService over HTTP, each call for the tenant in tenant_id.
 */
@CrossOrigin(origins = "*")
@RestController
public class SchedulerController {

	private static final Logger logger = LogManager.getLogger(SchedulerController.class);

	@Autowired
	private RestService restService;
	@Autowired
	private SchedulerRepositoryCustom schCustomRepo;
	@Autowired
	private TenantUtil tenantUtil;

	@PostMapping("/schedule")
	public JobInfo schedule(@RequestBody JobInfo jobInfo, @RequestParam String tenant_id)
			throws ParseException, SchedulerException {
		// The tenant is set on TenantUtil and also passed to RestService, which takes it as an
		// argument.
		tenantUtil.setTenant(tenant_id);
		return restService.schedule(jobInfo, tenant_id);
	}

	@PutMapping("/schedule")
	public JobInfo updateSchedule(@RequestBody JobInfo jobInfo, @RequestParam String tenant_id)
			throws ParseException, SchedulerException {
		// Set before the job lookup below, so both that lookup and the update run after the
		// switch.
		tenantUtil.setTenant(tenant_id);
		// updateSchedule works on the Quartz job and trigger names that getJobDetailsById stores
		restService.getJobDetailsById(jobInfo.getJobId());
		return restService.updateSchedule(jobInfo, tenant_id);
	}

	@GetMapping("/schedule")
	public List<JobInfo> getAllJobs(@RequestParam String tenant_id) throws SchedulerException {
		tenantUtil.setTenant(tenant_id);
		return restService.getAllJobsWithNextFileTime();
	}

	@GetMapping("/schedule/{jobId}")
	public JobInfo getJobDetails(@PathVariable Integer jobId, @RequestParam String tenant_id) {
		tenantUtil.setTenant(tenant_id);
		return restService.getJobDetailsById(jobId);
	}

	@DeleteMapping("/schedule")
	public String removeScheduler(@RequestParam String ids, @RequestParam String tenant_id) throws SchedulerException {
		tenantUtil.setTenant(tenant_id);
		// ids arrives as one string and is passed on unparsed; how it is split is up to
		// removeScheduler.
		return restService.removeScheduler(ids);
	}

	/** Asked before a report is deleted: the answer holds "Reference" when a scheduled job runs the report. */
	@GetMapping("/rprtRefInscheduler")
	public String getReportRefInScheduler(@RequestParam long id, @RequestParam String tenant_id) {
		tenantUtil.setTenant(tenant_id);
		// These are the jobs whose schedule refers to the report id; their count is logged only at
		// debug level.
		List<JobInfo> jobs = schCustomRepo.getJobsReferringReport(id);
		logger.debug("Scheduled jobs of report {}: {}", id, jobs.size());
		// An empty string means no scheduled job uses the report, so the caller may go on with the
		// delete.
		if (jobs.isEmpty()) {
			return "";
		}
		// Jobs named Daily and Weekly give "Reference in scheduled jobs: Daily, Weekly"; the names
		// keep the order the repository returned them in.
		return "Reference in scheduled jobs: "
				+ jobs.stream().map(JobInfo::getSchedulerName).collect(Collectors.joining(", "));
	}
}
