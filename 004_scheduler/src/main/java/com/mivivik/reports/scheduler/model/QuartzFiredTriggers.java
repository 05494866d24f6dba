/*
 * Read-only JPA view of Quartz's fired-trigger table. JPA uses field access because the identifier
 * annotation sits on a field, so there are no setters. Column names come from the field names
 * through the configured naming strategy.
 */
package com.mivivik.reports.scheduler.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "QRTZ_FIRED_TRIGGERS")
public class QuartzFiredTriggers implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column
	protected String schedName;
	/**
	 * The entry id alone identifies a row within a persistence context.
	 */
	@Id
	@Column
	protected String entryId;
	@Column
	protected String triggerName;
	@Column
	protected String triggerGroup;
	@Column
	protected String instanceName;
	/**
	 * These primitive fields cannot hold a database NULL, so loading a row with NULL here fails.
	 */
	@Column
	protected long firedTime;
	@Column
	protected long schedTime;
	@Column
	protected int priority;
	@Column
	protected String state;
	@Column
	protected String jobName;
	@Column
	protected String jobGroup;
	/**
	 * Flag columns are read as raw strings, not converted to booleans.
	 */
	@Column
	protected String isNonconcurrent;
	@Column
	protected String requestsRecovery;

	public String getSchedName() {
		return schedName;
	}

	public String getIsNonconcurrent() {
		return isNonconcurrent;
	}

	public String getRequestsRecovery() {
		return requestsRecovery;
	}

	public String getEntryId() {
		return entryId;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public long getFiredTime() {
		return firedTime;
	}

	public long getSchedTime() {
		return schedTime;
	}

	public int getPriority() {
		return priority;
	}

	public String getState() {
		return state;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

}
