/*
 * Plain class with no JPA mapping, holding one time scale: a serial number, a template, a query
 * and a numeric type.
 */
package com.mivivik.reports.publish.model;

/**
 * A time scale of the ITSM time_table, as the repository service answers it.
 */
public class TimeTable {

	/**
	 * serialNum and type are wrappers, so both read as null until they are set.
	 */
	private Integer serialNum;
	private String template;
	private String query;
	private Long type;

	public Integer getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(Integer serialNum) {
		this.serialNum = serialNum;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}
}
