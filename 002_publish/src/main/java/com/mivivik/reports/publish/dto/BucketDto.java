/*
 * Serializable bean for one bucket: an operator with from and to bounds kept as text, and the text
 * shown for it.
 */
package com.mivivik.reports.publish.dto;

import java.io.Serializable;

/**
 * A bucket of a crosstab column; mirrors model BucketRange.
 */
public class BucketDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so an unset id reads 0 rather than null.
	 */
	private long id;
	private String operator;
	/**
	 * Bounds stay strings; comparing them as numbers or dates is up to the reader.
	 */
	private String from;
	private String to;
	private String displayText;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
}
