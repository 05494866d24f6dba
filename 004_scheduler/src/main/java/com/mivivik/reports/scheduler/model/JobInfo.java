/*
 * Holds one row of job_info as a mutable JPA bean. JPA reads and writes the fields directly
 * because @Id sits on a field, while callers go through the getter and setter pairs. The
 * constructor fills the schedule and ownership fields a caller supplies. The Quartz job, trigger
 * and fire-time fields stay null until setters copy them in.
 */
package com.mivivik.reports.scheduler.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A scheduled report job: its schedule, the URL its trigger calls back, and the
 * Quartz job and trigger it runs as.
 */
@Entity
@Table(name = "job_info")
public class JobInfo {

	/**
	 * The database's identity column assigns this on insert, so a new object has null here until
	 * it is saved. SchedulerRepository.getMaxId reads the largest of these values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer jobId;
	/**
	 * Start and end dates are kept as plain strings, and no format is checked here.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Maps to the repeat_value column rather than to a column named after the field.
	 */
	@Column(name = "repeat_value")
	private String repeat;
	private String logInUserId;
	private String schedulerName;
	/**
	 * Boxed, so a row with no value loads as null even though the constructor only accepts a
	 * primitive boolean.
	 */
	private Boolean editFlag;
	private String callBackUrl;
	private String status;
	/**
	 * The column name is given explicitly, and the getter and setter keep the underscore form of
	 * the field name.
	 */
	@Column(name = "tenant_id")
	private String tenant_id;
	/**
	 * None of the Quartz job and trigger fields from here down is set by the constructor; each
	 * starts null and is filled through its setter.
	 */
	private String jobName;
	private String jobGroup;
	private String triggerName;
	private String triggerGroup;
	private String triggerState;
	private String triggerType;
	/**
	 * Fire times are strings here, while QuartzTriggers holds them as Long values, so copying
	 * between the two needs a conversion.
	 */
	private String nextFireTime;
	private String previousFireTime;
	/**
	 * Boxed, so it stays null until a value is set.
	 */
	private Integer misFireInstr;

	/**
	 * JPA needs this no-argument constructor to build instances when it loads rows.
	 */
	public JobInfo() {
	}

	/**
	 * Leaves jobId null so the identity column assigns it on save, and autoboxes editFlag from the
	 * primitive argument.
	 */
	public JobInfo(String startDate, String endDate, String repeat, String logInUserId, String schedulerName,
			boolean editFlag, String callBackUrl, String status, String tenant_id) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.repeat = repeat;
		this.logInUserId = logInUserId;
		this.schedulerName = schedulerName;
		this.editFlag = editFlag;
		this.callBackUrl = callBackUrl;
		this.status = status;
		this.tenant_id = tenant_id;
	}

	public Integer getJobId() {
		return jobId;
	}

	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getLogInUserId() {
		return logInUserId;
	}

	public void setLogInUserId(String logInUserId) {
		this.logInUserId = logInUserId;
	}

	public String getSchedulerName() {
		return schedulerName;
	}

	public void setSchedulerName(String schedulerName) {
		this.schedulerName = schedulerName;
	}

	public Boolean getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(Boolean editFlag) {
		this.editFlag = editFlag;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public void setJobGroup(String jobGroup) {
		this.jobGroup = jobGroup;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public void setTriggerGroup(String triggerGroup) {
		this.triggerGroup = triggerGroup;
	}

	public String getTriggerState() {
		return triggerState;
	}

	public void setTriggerState(String triggerState) {
		this.triggerState = triggerState;
	}

	public String getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public String getNextFireTime() {
		return nextFireTime;
	}

	public void setNextFireTime(String nextFireTime) {
		this.nextFireTime = nextFireTime;
	}

	public String getPreviousFireTime() {
		return previousFireTime;
	}

	public void setPreviousFireTime(String previousFireTime) {
		this.previousFireTime = previousFireTime;
	}

	public Integer getMisFireInstr() {
		return misFireInstr;
	}

	public void setMisFireInstr(Integer misFireInstr) {
		this.misFireInstr = misFireInstr;
	}
}
