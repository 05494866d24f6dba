/*
 * Read-only JPA view of Quartz's job detail table, with field access and getters only. The flag
 * columns and the serialized job data stay in their stored forms.
 */
package com.mivivik.reports.scheduler.model;

import java.io.Serializable;
import java.sql.Blob;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "QRTZ_JOB_DETAILS")
public class QuartzJobDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column
	protected String schedName;
	/**
	 * The job name alone is the entity identifier.
	 */
	@Id
	@Column
	protected String jobName;
	@Column
	protected String jobGroup;
	@Column
	protected String description;
	@Column
	protected String jobClassName;
	@Column
	protected String isDurable;
	@Column
	protected String isNonconcurrent;
	@Column
	protected String isUpdateData;
	@Column
	protected String requestsRecovery;
	/**
	 * transient keeps the Blob out of Java serialization of this Serializable entity.
	 */
	@Column
	protected transient Blob jobData;

	public String getSchedName() {
		return schedName;
	}

	public String getIsNonconcurrent() {
		return isNonconcurrent;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public String getDescription() {
		return description;
	}

	public String getJobClassName() {
		return jobClassName;
	}

	/**
	 * Despite the is prefix, these methods return the stored flag string, not a boolean.
	 */
	public String isDurable() {
		return isDurable;
	}

	public String isUpdateData() {
		return isUpdateData;
	}

	public String isRequestsRecovery() {
		return requestsRecovery;
	}

	public Blob getJobData() {
		return jobData;
	}
}
