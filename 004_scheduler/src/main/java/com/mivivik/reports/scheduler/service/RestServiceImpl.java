/*
 * Turns JobInfo requests into Quartz jobs and triggers on a per-tenant scheduler, and keeps a
 * matching JobInfo row in the scheduler repository. Each tenant gets its own Quartz scheduler,
 * built lazily against that tenant's data source and cached in a shared map; the default tenant
 * reuses the Spring-managed scheduler. Creating and editing split the repeat field into a kind and
 * a value and build a cron trigger from them, or a two-week calendar interval trigger for
 * BiWeekly, then schedule the job and save the row. Lookups and removals join the repository row
 * to the Quartz tables by using the scheduler name as the job name.
 */
package com.mivivik.reports.scheduler.service;

import com.mivivik.reports.scheduler.config.AutowiringSpringBeanJobFactory;
import com.mivivik.reports.scheduler.config.MultitenantConfig;
import com.mivivik.reports.scheduler.config.SchedulerConfig;
import com.mivivik.reports.scheduler.model.InfoYAMLConfig;
import com.mivivik.reports.scheduler.model.JobInfo;
import com.mivivik.reports.scheduler.model.QuartzJobDetails;
import com.mivivik.reports.scheduler.model.QuartzTriggers;
import com.mivivik.reports.scheduler.repository.QuartzCronTriggerRepository;
import com.mivivik.reports.scheduler.repository.QuartzJobDetailRepository;
import com.mivivik.reports.scheduler.repository.QuartzTriggersRepository;
import com.mivivik.reports.scheduler.repository.SchedulerRepository;
import com.mivivik.reports.scheduler.repository.SchedulerRepositoryCustom;
import com.mivivik.reports.scheduler.utils.CronExpressionGenerator;
import com.mivivik.reports.scheduler.utils.DateFormater;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.CalendarIntervalScheduleBuilder;
import org.quartz.CalendarIntervalTrigger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.DateBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.triggers.CalendarIntervalTriggerImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.web.client.RestTemplate;

@Service
@Component
public class RestServiceImpl implements RestService {
	

	@Autowired
	RestTemplate restTemplate;
	@Autowired
	@Qualifier("infoYAMLConfig")
	private InfoYAMLConfig info;

	/**
	 * Status written on every row this class creates or edits, and the value
	 * getAllJobsWithNextFileTime filters on.
	 */
	private static final String SCHEDULESTATUS = "Scheduled";

	@Autowired
	SchedulerFactoryBean mySchedularFactoryBean;
	@Autowired
	private PlatformTransactionManager transactionManager;
	@Autowired
	QuartzCronTriggerRepository cronTriggerRepo;

	@Autowired
	QuartzJobDetailRepository jobDetailRepo;

	@Autowired
	QuartzTriggersRepository triggersRepo;

	@Autowired
	SchedulerRepository schedulerRepo;

	@Autowired
	SchedulerRepositoryCustom schCustomRepo;

	@Autowired
	SchedulerConfig schConfig;

	@Autowired
	MultitenantConfig multiTenant;
	@Autowired
	private ApplicationContext applicationContext;
	

	private static final Logger logger = LogManager.getLogger(RestServiceImpl.class);
	DateFormater formater = new DateFormater();
	/**
	 * Scheduler per tenant id; it is only written inside the synchronized getTenantScheduler, so
	 * two first calls for one tenant cannot build two schedulers.
	 */
	private final Map<String, Scheduler> tenantSchedulers = new ConcurrentHashMap<>();

	/** The tenant's scheduler, made once: the default tenant's is the one Spring started. */
	private synchronized Scheduler getTenantScheduler(String tenant_id) throws SchedulerException {
		// Runs on every call, but putIfAbsent changes the map only the first time, so the lookup
		// below finds Spring's scheduler for the default tenant.
		tenantSchedulers.putIfAbsent(MultitenantConfig.DEFAULT_TENANT, mySchedularFactoryBean.getScheduler());
		Scheduler scheduler = tenantSchedulers.get(tenant_id);
		// A factory of its own points the scheduler, named after the tenant, at the tenant's data source
		DataSourceTransactionManager transactionManager = new DataSourceTransactionManager();
		if (scheduler == null) {
			try {
				DataSource sd = multiTenant.getCurrentDataSource(tenant_id);
				SchedulerFactoryBean tenantFactory = new SchedulerFactoryBean();
				tenantFactory.setJobFactory(new AutowiringSpringBeanJobFactory());
				tenantFactory.setApplicationContext(applicationContext);
				tenantFactory.setSchedulerName(tenant_id);
				tenantFactory.setDataSource(sd);
				transactionManager.setDataSource(sd);
				tenantFactory.setTransactionManager(transactionManager);
				// This factory is created with new rather than as a Spring bean, so its lifecycle
				// callback is called here by hand to build the Quartz scheduler before
				// getScheduler reads it.
				tenantFactory.afterPropertiesSet();
				scheduler = tenantFactory.getScheduler();
				// Cached only after a successful build; a failure is wrapped below and nothing is
				// stored, so the next call for that tenant tries again.
				tenantSchedulers.put(tenant_id, scheduler);
			} catch (Exception e) {
				throw new SchedulerException("Could not make the scheduler of tenant " + tenant_id, e);
			}
		}
		return scheduler;
	}

	@Override
	public JobInfo schedule(JobInfo jobInfo, String tenant_id) throws ParseException, SchedulerException {
		JobDetail job = null;
		Trigger trigger = null;
		Scheduler scheduler = getTenantScheduler(tenant_id);

		logger.info("SchedulerName: " + scheduler.getSchedulerName());
		logger.debug("-----------Inside schedule mehtod------------");
		// A null largest id, as from an empty table, counts as 0, so the first job gets suffix 1.
		Integer maxId = (schedulerRepo.getMaxId() == null ? 0 : schedulerRepo.getMaxId());
		maxId = maxId + 1;
		String scheduleName = "";
		// The repeat field is split on a literal pipe into a kind and an optional value; a string
		// with no pipe yields the whole string as the kind and an empty value.
		String[] repeatArray = jobInfo.getRepeat().split("\\|");
		String startDateStr = jobInfo.getStartDate();
		Date startDate = formater.formatDate(startDateStr);
		String repeatValue = "";
		String repeat = "";
		if (repeatArray != null && repeatArray.length > 1) {
			repeatValue = repeatArray[1];
		}
		if (repeatArray != null) {
			repeat = repeatArray[0];
		}

		CronExpressionGenerator expression = new CronExpressionGenerator(startDate);
		scheduleName = jobInfo.getSchedulerName() + "-" + jobInfo.getLogInUserId() + "-" + maxId;
		jobInfo.setSchedulerName(scheduleName);
		JobDataMap jobData = new JobDataMap();
		// The tenant id travels in the job's data map, where RestServiceJobImpl reads it when the
		// job fires.
		jobData.put("tenant_id", tenant_id); 
		// Durable, so Quartz keeps the stored job even while it has no trigger.
		job = JobBuilder.newJob(RestServiceJobImpl.class).withIdentity(scheduleName, repeat + "-" + maxId)
				.setJobData(jobData)
				.storeDurably(true) 
				.build();

		// Creating separate trigger for bi weekly repeat
		if ("BiWeekly".equalsIgnoreCase(repeat)) {
			return createByWeeklyJob(job, scheduleName, jobInfo, repeat, maxId, startDate, scheduler, tenant_id);
		}
		// Ignore-misfires is Quartz's policy of firing all missed times as soon as the scheduler
		// can, then carrying on with the normal schedule.
		TriggerBuilder<CronTrigger> tempTrigger = TriggerBuilder.newTrigger().forJob(job)
				.withIdentity(scheduleName, repeat + "-" + maxId).startAt(startDate).withSchedule(CronScheduleBuilder
						.cronSchedule(expression.cronExpression(repeat, repeatValue))
						.withMisfireHandlingInstructionIgnoreMisfires());

		// An end date is applied only when it is present, non-empty, not the literal "0" and
		// editFlag is false; otherwise the trigger has no end.
		if (jobInfo.getEndDate() != null && !jobInfo.getEndDate().isEmpty() && !"0".equals(jobInfo.getEndDate())
				&& !jobInfo.getEditFlag()) {
			tempTrigger.endAt(formater.formatDate(jobInfo.getEndDate()));
		}
		trigger = tempTrigger.build();
		scheduler.scheduleJob(job, trigger);

		// getTenantScheduler builds tenant schedulers without starting them, so this call is what
		// starts them.
		scheduler.start();

		// The row stores the generated name rather than the caller's, so RestServiceJobImpl and
		// the Quartz tables can later find it by job name.
		return schedulerRepo.save(new JobInfo(startDateStr, jobInfo.getEndDate(), jobInfo.getRepeat(),
				jobInfo.getLogInUserId(), scheduleName, jobInfo.getEditFlag(), jobInfo.getCallBackUrl(),
				SCHEDULESTATUS,tenant_id));
	}

	@Override
	public JobInfo updateSchedule(JobInfo job, String tenant_id) throws ParseException, SchedulerException { 

		JobDetail newJob = null;
		Trigger newTrigger = null;
		JobInfo jobInfo = schedulerRepo.getByJobId(job.getJobId());
		JobInfo responseJob = null;
		if (jobInfo.getJobId() > 0) {
			String[] repeatArray = job.getRepeat().split("\\|");
			String startDateStr = job.getStartDate();
			Date startDate = formater.formatDate(startDateStr);
			CronExpressionGenerator expression = new CronExpressionGenerator(startDate);
			// The existing id replaces a new one: "sales" by "u1" for job 8 stays "sales-u1-8".
			String scheduleName = job.getSchedulerName() + "-" + job.getLogInUserId() + "-" + job.getJobId();
			Scheduler scheduler = getTenantScheduler(tenant_id);
			String repeatValue = "";
			String repeat = "";
			if (repeatArray != null && repeatArray.length > 1) {
				repeatValue = repeatArray[1];
			}
			if (repeatArray != null) {
				repeat = repeatArray[0];
			}
			logger.debug("------------------Edit trigger-------------------");
			String oldTriggerName = jobInfo.getTriggerName();
			JobDetail oldJob = scheduler
					.getJobDetail(new JobKey(jobInfo.getJobName(), jobInfo.getJobGroup()));
			Trigger oldTrigger = scheduler
					.getTrigger(new TriggerKey(oldTriggerName, jobInfo.getTriggerGroup()));
			logger.debug("After Trigger Builder----------->");
			// The new job is built from the old job's builder, so its class and its data map,
			// including tenant_id, carry over; only the identity changes.
			JobBuilder jb = oldJob.getJobBuilder();
			oldTrigger.getTriggerBuilder();
			newJob = jb.storeDurably(true).withIdentity(scheduleName, repeat + "-" + job.getJobId()).build();

			// Editing for bi weekly repeat
			if ("BiWeekly".equalsIgnoreCase(repeat)) {
				return updateBiWeeklyJob(newJob, jobInfo, job, repeat, startDate, startDateStr, scheduler, tenant_id);
			}

			TriggerBuilder<CronTrigger> tempTrigger = TriggerBuilder.newTrigger()
					.withIdentity(scheduleName, repeat + "-" + job.getJobId()).startAt(startDate)
					.forJob(newJob)
					.withSchedule(CronScheduleBuilder.cronSchedule(expression.cronExpression(repeat, repeatValue))
							.withMisfireHandlingInstructionIgnoreMisfires());
			// Unlike schedule, editFlag is not checked here, so a given end date is always
			// applied.
			if (job.getEndDate() != null && !job.getEndDate().isEmpty() && !"0".equals(job.getEndDate())) {
				tempTrigger.endAt(formater.formatDate(job.getEndDate()));
			}
			newTrigger = tempTrigger.build();
			logger.debug("new Trigger and new Job------------------------->");
			logger.debug("start new Trigger-------------->");
			JobInfo editJob = schedulerRepo.getByJobId(jobInfo.getJobId());
			editJob.setStartDate(startDateStr);
			editJob.setEndDate(job.getEndDate());
			editJob.setRepeat(job.getRepeat());
			editJob.setStatus(SCHEDULESTATUS);
			editJob.setSchedulerName(job.getSchedulerName() + "-" + job.getLogInUserId() + "-" + job.getJobId());
			editJob.setLogInUserId(job.getLogInUserId());
			editJob.setEditFlag(job.getEditFlag());
			editJob.setCallBackUrl(job.getCallBackUrl());
			// Deleting first frees the key and, in Quartz, removes the old job's triggers too;
			// with an unchanged name and group, scheduleJob would otherwise fail because the job
			// already exists.
			scheduler.deleteJob(new JobKey(jobInfo.getJobName(), jobInfo.getJobGroup()));
			scheduler.scheduleJob(newJob, newTrigger);
			scheduler.start();
			logger.debug("new Trigger and new Job------------------------->");
			responseJob = schedulerRepo.save(editJob);
			
		}
		return responseJob;
	}

	/**
	 * BiWeekly branch of updateSchedule: the trigger repeats every two weeks from the start date.
	 * Its name is built from the stored, already suffixed scheduler name, so stored "sales-u1-8"
	 * for user "u1" and job 8 gives trigger "sales-u1-8-u1-8", while the job keeps the name given
	 * to it in updateSchedule.
	 */
	private JobInfo updateBiWeeklyJob(JobDetail newJob, JobInfo jobInfo, JobInfo job, String repeat, Date startDate,
			String startDateStr, Scheduler scheduler,String tenant_id) throws SchedulerException {

		Trigger newTrigger = null;

		TriggerBuilder<CalendarIntervalTrigger> calTrigger = TriggerBuilder.newTrigger().forJob(newJob)
				.withIdentity(
						jobInfo.getSchedulerName() + "-" + jobInfo.getLogInUserId() + "-" + job.getJobId(),
						repeat + "-" + job.getJobId())
				.startAt(startDate)
				.withSchedule(CalendarIntervalScheduleBuilder.calendarIntervalSchedule().withIntervalInWeeks(2)
						.withMisfireHandlingInstructionIgnoreMisfires());
		if (job.getEndDate() != null && !job.getEndDate().isEmpty() && !"0".equals(job.getEndDate())) {
			calTrigger.endAt(formater.formatDate(job.getEndDate()));
		}
		newTrigger = calTrigger.build();
		logger.debug("start new Trigger-------------->");
		JobInfo editJob = schedulerRepo.getByJobId(jobInfo.getJobId());
		editJob.setStartDate(startDateStr);
		editJob.setEndDate(job.getEndDate());
		editJob.setRepeat(job.getRepeat());
		editJob.setStatus(SCHEDULESTATUS);
		editJob.setSchedulerName(job.getSchedulerName() + "-" + job.getLogInUserId() + "-" + job.getJobId());
		editJob.setLogInUserId(job.getLogInUserId());
		editJob.setEditFlag(job.getEditFlag());
		editJob.setCallBackUrl(job.getCallBackUrl());
		// Of the two edit paths, only this one also writes the tenant id onto the row.
		editJob.setTenant_id(tenant_id);
		
		scheduler.deleteJob(new JobKey(jobInfo.getJobName(), jobInfo.getJobGroup()));
		scheduler.scheduleJob(newJob, newTrigger);
		scheduler.start();
		return schedulerRepo.save(editJob);
	}
 
	/**
	 * Schedules a new BiWeekly job with a CalendarIntervalTriggerImpl named after the job and
	 * firing every two weeks from startDate; the constructor takes no group, so Quartz's default
	 * trigger group applies.
	 */
	private JobInfo createByWeeklyJob(JobDetail job, String scheduleName, JobInfo jobInfo, String repeat, Integer maxId,
			Date startDate, Scheduler scheduler,String tenant_id) throws SchedulerException {

		String startDateStr = jobInfo.getStartDate();

		TriggerBuilder<CalendarIntervalTrigger> calTrigger = TriggerBuilder.newTrigger().forJob(job)
				.modifiedByCalendar(scheduleName)
				.withIdentity(jobInfo.getSchedulerName(), repeat + "-" + maxId)
				.startAt(startDate)
				.withSchedule(CalendarIntervalScheduleBuilder.calendarIntervalSchedule().withIntervalInWeeks(2)
						.withMisfireHandlingInstructionIgnoreMisfires().preserveHourOfDayAcrossDaylightSavings(true)
						.skipDayIfHourDoesNotExist(true));

		CalendarIntervalTriggerImpl biWeeklyTrigger = new CalendarIntervalTriggerImpl(
				scheduleName, startDate, null, DateBuilder.IntervalUnit.WEEK, 2);
		// Same end-date rule as in schedule; the end time is set on biWeeklyTrigger, the trigger
		// passed to scheduleJob.
		if (jobInfo.getEndDate() != null && !jobInfo.getEndDate().isEmpty() && !"0".equals(jobInfo.getEndDate())
				&& !jobInfo.getEditFlag()) {
			calTrigger.endAt(formater.formatDate(jobInfo.getEndDate()));
			biWeeklyTrigger.setEndTime(formater.formatDate(jobInfo.getEndDate()));
		}

		// scheduleJob(job, trigger) points the trigger at this job, so the directly built trigger
		// needs no job key of its own.
		scheduler.scheduleJob(job, biWeeklyTrigger);

		scheduler.start();

		return schedulerRepo.save(new JobInfo(startDateStr, jobInfo.getEndDate(), jobInfo.getRepeat(),
				jobInfo.getLogInUserId(), scheduleName, jobInfo.getEditFlag(), jobInfo.getCallBackUrl(),
				SCHEDULESTATUS,tenant_id));
	}

	@Override
	public List<JobInfo> getAllJobsWithNextFileTime() throws SchedulerException {
		// Reads repository rows only; Quartz is not queried here.
		return schedulerRepo.getByStatus(SCHEDULESTATUS);
	}

	@Override
	public JobInfo getJobDetailsById(Integer jobId) {
		String quartzScheduleKey = null;
		logger.debug("<-----------JobDetailsByName Service Impl-------------->");

		// Get Job Info
		JobInfo jobInfo = schedulerRepo.getByJobId(jobId);
		if (jobInfo != null) {
			// Get Quartz Schedule Key
			quartzScheduleKey = jobInfo.getSchedulerName();
			if(quartzScheduleKey == null || quartzScheduleKey.isEmpty()) {
				return null;
			}
			// Get Trigger Info
			QuartzTriggers triggerInfo = triggersRepo.getByJobName(quartzScheduleKey);
			if (triggerInfo != null) {
				// Building pojo
				jobInfo.setJobGroup(triggerInfo.getJobGroup());
				jobInfo.setJobName(triggerInfo.getJobName());
				jobInfo.setMisFireInstr(triggerInfo.getMisfireInstr());
				jobInfo.setNextFireTime(formater.convertToDate(triggerInfo.getNextFireTime()));
				jobInfo.setPreviousFireTime(formater.convertToDate(triggerInfo.getPrevFireTime()));
				jobInfo.setTriggerGroup(triggerInfo.getTriggerGroup());
				jobInfo.setTriggerName(triggerInfo.getTriggerName());
				jobInfo.setTriggerState(triggerInfo.getTriggerState());
				jobInfo.setTriggerType(triggerInfo.getTriggerType());
				schedulerRepo.save(jobInfo);
				return jobInfo;
			}
		}
		return null;
	}

	@Override
	public String removeScheduler(String jobIds) throws SchedulerException {
		String deleteKeyForQuartz = null;

		String[] jobIdsArr = jobIds.split(",");
		logger.debug("jobIds-------------- " + jobIds);
		if (jobIdsArr != null) { 
			for (String key : jobIdsArr) {
				JobInfo jobIn = schedulerRepo.getByJobId(Integer.valueOf(key));
				logger.debug("JobInfo-------------> " + jobIn.getJobId());
				deleteKeyForQuartz = jobIn.getSchedulerName();
				if (deleteKeyForQuartz != null) {
					QuartzTriggers quartzTriggers = triggersRepo.getByJobName(deleteKeyForQuartz);
					QuartzJobDetails quartzJobDetail = jobDetailRepo.getByJobName(deleteKeyForQuartz);
					if (quartzTriggers != null) {
						// Uses the tenant stored on the row, not one from the caller, so each id
						// is removed from its own tenant's scheduler.
						getTenantScheduler(jobIn.getTenant_id())
								.deleteJob(new JobKey(quartzJobDetail.getJobName(), quartzJobDetail.getJobGroup()));
					}
				}
				// The row is deleted even when it has no scheduler name or no matching Quartz
				// trigger.
				schedulerRepo.delete(jobIn);
			}
			return info.getScheduleSuccess();
		}
		return info.getScheduleFail();
	}
}
