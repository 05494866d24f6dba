/*
 * Maps a customermaster row to where that customer's server answers. The class has only getters,
 * so code reads these values but never sets them.
 */
package com.mivivik.ims.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A customer of the MSP installation (table customermaster): where its server answers.
 */
@Entity
@Table(name = "customermaster")
public class CustomerMaster {

	@Id
	@Column(name = "CustomerID")
	private int customerId;

	@Column(name = "IPAddress")
	private String ipaddress;

	@Column(name = "Port")
	private String port;

	/**
	 * A Byte wrapper, so a NULL column reads as null rather than 0.
	 */
	@Column(name = "IsSSLEnabled")
	private Byte isSslenabled;

	public String getIpaddress() {
		return ipaddress;
	}

	public String getPort() {
		return port;
	}

	public Byte getIsSslenabled() {
		return isSslenabled;
	}
}
