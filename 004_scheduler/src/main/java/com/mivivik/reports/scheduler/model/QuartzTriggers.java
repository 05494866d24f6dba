/*
 * Maps rows of Quartz's QRTZ_TRIGGERS table for reading only. The fields have getters and no
 * setters, so JPA fills them directly and callers cannot change an instance.
 */
package com.mivivik.reports.scheduler.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "QRTZ_TRIGGERS")
public class QuartzTriggers {

	@Column
	protected String schedName;
	/**
	 * The entity's identity is the trigger name alone, which is why the repository's key type is a
	 * single String.
	 */
	@Id
	@Column
	protected String triggerName;
	@Column
	protected String triggerGroup;
	@Column
	protected String jobName;
	@Column
	protected String jobGroup;
	/**
	 * Fire times are Long values, as the columns store them.
	 */
	@Column
	protected Long nextFireTime;
	@Column
	protected Long prevFireTime;
	@Column
	protected String triggerState;
	@Column
	protected String triggerType;
	@Column
	protected Integer misfireInstr;

	public String getSchedName() {
		return schedName;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public Long getNextFireTime() {
		return nextFireTime;
	}

	public Long getPrevFireTime() {
		return prevFireTime;
	}

	public String getTriggerState() {
		return triggerState;
	}

	public String getTriggerType() {
		return triggerType;
	}

	public Integer getMisfireInstr() {
		return misfireInstr;
	}
}
