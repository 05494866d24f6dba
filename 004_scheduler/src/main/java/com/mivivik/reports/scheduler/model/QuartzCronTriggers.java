/*
 * Read-only JPA view of Quartz's cron trigger table. JPA fills the fields directly because the
 * identifier annotation sits on a field, and code reads them through getters only. The trigger
 * name alone is the identifier.
 */
package com.mivivik.reports.scheduler.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "QRTZ_CRON_TRIGGERS")
public class QuartzCronTriggers {

	@Column
	protected String schedName;
	@Id
	@Column
	protected String triggerName;
	@Column
	protected String triggerGroup;
	@Column
	protected String cronExpression;
	@Column
	protected String timeZoneId;

	public String getSchedName() {
		return schedName;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}

}
