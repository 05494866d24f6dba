package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A service of the service catalogue (table sd_services).
 */
@Entity
@Table(name = "sd_services")
public class SdService {

	@Id
	@Column(name = "ServiceID")
	private int serviceId;

	public int getServiceId() {
		return serviceId;
	}
}
