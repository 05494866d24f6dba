/*
 * JPA mapping of Quartz's table for triggers whose extra properties sit in generic slots: string,
 * int, long, decimal and boolean, two or three of each. Unlike the other Quartz entities here, it
 * has a setter for every field, so code can build or change rows as well as read them. JPA uses
 * field access because the identifier annotation sits on a field.
 */
package com.mivivik.reports.scheduler.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "QRTZ_SIMPROP_TRIGGERS")
public class QuartzSimpropTriggers implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column
	protected String schedName;

	/**
	 * The trigger name alone is the identifier. JPA does not support changing it on an entity that
	 * is already managed.
	 */
	@Id
	@Column
	protected String triggerName;
	@Column
	protected String triggerGroup;
	@Column
	protected String strProp_1;
	@Column
	protected String strProp_2;
	@Column
	protected String strProp_3;
	/**
	 * A NULL in a primitive column cannot be stored in an int, long, double or boolean field, so
	 * loading such a row fails.
	 */
	@Column
	protected int intProp_1;
	@Column
	protected int intProp_2;
	@Column
	protected long longProp_1;
	@Column
	protected long longProp_2;
	/**
	 * Decimal slots are held as double, so their values are subject to binary floating-point
	 * rounding.
	 */
	@Column
	protected double decProp_1;
	@Column
	protected double decProp_2;
	@Column
	protected boolean boolProp_1;
	@Column
	protected boolean boolProp_2;

	public String getSchedName() {
		return schedName;
	}

	public void setSchedName(String schedName) {
		this.schedName = schedName;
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

	public String getStrProp_1() {
		return strProp_1;
	}

	public void setStrProp_1(String strProp_1) {
		this.strProp_1 = strProp_1;
	}

	public String getStrProp_2() {
		return strProp_2;
	}

	public void setStrProp_2(String strProp_2) {
		this.strProp_2 = strProp_2;
	}

	public String getStrProp_3() {
		return strProp_3;
	}

	public void setStrProp_3(String strProp_3) {
		this.strProp_3 = strProp_3;
	}

	public int getIntProp_1() {
		return intProp_1;
	}

	public void setIntProp_1(int intProp_1) {
		this.intProp_1 = intProp_1;
	}

	public int getIntProp_2() {
		return intProp_2;
	}

	public void setIntProp_2(int intProp_2) {
		this.intProp_2 = intProp_2;
	}

	public long getLongProp_1() {
		return longProp_1;
	}

	public void setLongProp_1(long longProp_1) {
		this.longProp_1 = longProp_1;
	}

	public long getLongProp_2() {
		return longProp_2;
	}

	public void setLongProp_2(long longProp_2) {
		this.longProp_2 = longProp_2;
	}

	public double getDecProp_1() {
		return decProp_1;
	}

	public void setDecProp_1(double decProp_1) {
		this.decProp_1 = decProp_1;
	}

	public double getDecProp_2() {
		return decProp_2;
	}

	public void setDecProp_2(double decProp_2) {
		this.decProp_2 = decProp_2;
	}

	public boolean isBoolProp_1() {
		return boolProp_1;
	}

	public void setBoolProp_1(boolean boolProp_1) {
		this.boolProp_1 = boolProp_1;
	}

	public boolean isBoolProp_2() {
		return boolProp_2;
	}

	public void setBoolProp_2(boolean boolProp_2) {
		this.boolProp_2 = boolProp_2;
	}

	/**
	 * Static accessor for the serialization version constant, which JPA does not map.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
