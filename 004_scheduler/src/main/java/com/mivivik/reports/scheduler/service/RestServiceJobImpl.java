/*
 * Runs when a Quartz trigger fires. It reads the tenant id from the job's data map and sets it as
 * the current tenant before anything else, then loads the JobInfo row whose scheduler name equals
 * the job name and calls that row's callback URL with the job id and tenant appended. A failed
 * callback is logged and swallowed, so Quartz records the run as finished.
 */
package com.mivivik.reports.scheduler.service;

import com.mivivik.reports.scheduler.model.InfoYAMLConfig;
import com.mivivik.reports.scheduler.model.JobInfo;
import com.mivivik.reports.scheduler.repository.SchedulerRepository;
import com.mivivik.reports.scheduler.utils.TenantUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.retry.support.RetryTemplate;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
@Component
public class RestServiceJobImpl implements Job {

	@Autowired
	@Qualifier("infoYAMLConfig")
	private InfoYAMLConfig info;
	@Autowired
	RetryTemplate retryTemplate;

	private static final Logger logger = LogManager.getLogger(RestServiceJobImpl.class);
	RestTemplate restTemplate = new RestTemplate();

	@Autowired
	SchedulerRepository schedulerRepo;

	@Autowired
    private TenantUtil tenantUtil;

	public void execute(JobExecutionContext context) throws JobExecutionException {

		String tenant_id = context.getJobDetail().getJobDataMap().getString("tenant_id");
		logger.info("Setting current Tenant{}{} "+tenant_id);
		tenantUtil.setTenant(tenant_id);
        logger.info("Current Tenant Updated to {}{}"+tenant_id);

		String jobName = context.getJobDetail().getKey().getName();
		JobInfo job = schedulerRepo.findAllBySchedulerName(jobName);
		Integer jobId = job.getJobId();
		logger.debug("\nSchedule triggered  : " + job.getSchedulerName() + "\n");

		try {
			 // The id and "&tenant_id=" are appended as plain text: a callback ending in
			 // "reportId=" with id 8 and tenant "t1" becomes "...reportId=8&tenant_id=t1", so the
			 // stored URL must end where the id belongs.
			 restTemplate.getForEntity(job.getCallBackUrl() + jobId+"&tenant_id="+job.getTenant_id(), String.class);
			logger.info("\nTrigger  : " + job.getSchedulerName() + " SUCCESS \n");
		} catch (Exception e) {
			logger.error("\n\n\nTrigger  : " + job.getSchedulerName() + " FAILED \n\n\n");
			logger.error(e.getMessage(),e);
		}
	}

}
