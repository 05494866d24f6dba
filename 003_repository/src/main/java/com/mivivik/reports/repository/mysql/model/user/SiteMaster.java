/*
 * Read-only JPA entity of the sitemaster table, with the site id as primary key, a site name and a
 * numeric status, exposed through getters only.
 */
package com.mivivik.reports.repository.mysql.model.user;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sitemaster")
public class SiteMaster {

	@Id
	@Column(name = "SiteID")
	private Integer siteId;

	@Column(name = "SiteName")
	private String siteName;

	@Column(name = "Status")
	private int status;

	public Integer getSiteId() {
		return siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public int getStatus() {
		return status;
	}
}
