/*
 * JPA entity for a row of service_statistics, holding a version string, a start time and an
 * embedded Counters whose fields are stored as columns of the same row.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Statistics of a version of the service.
 */
@Entity
@Table(name = "service_statistics")
public class ServiceStatistics {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String version;
	/**
	 * The start time is a plain string, so its format is set by whoever writes it.
	 */
	private String starttime;
	@Embedded
	private Counters counters;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public Counters getCounters() {
		return counters;
	}

	public void setCounters(Counters counters) {
		this.counters = counters;
	}
}
